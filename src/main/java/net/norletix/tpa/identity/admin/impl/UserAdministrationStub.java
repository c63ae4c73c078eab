package net.norletix.tpa.identity.admin.impl;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

import net.norletix.tpa.identity.admin.IUserAdministration;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.IRole;
import net.norletix.tpa.objects.identity.admin.IUserHistory;
import net.norletix.tpa.objects.identity.admin.impl.Role;
import net.norletix.tpa.objects.identity.admin.impl.UserFilter;
import net.norletix.tpa.objects.identity.admin.impl.UserHistory;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.identity.impl.UserHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

/**
 * Client-side proxy for IUserAdministration. Each call posts to a path on the host given to the
 * constructor and decodes the reply. Inputs must be the concrete impl classes, because the codecs
 * are built only for those.
 */
public class UserAdministrationStub implements IUserAdministration
{
    /**
     * Each codec is fixed at construction to one MIME type and to the concrete types it may encode
     * or decode.
     */
    Codec userFilterCodec;
    Codec userCodec;
    Codec userHandleCodec;
    Codec userListCodec;
    Codec userHistoryListCodec;
    Codec roleListCodec;
    ConnectionHandler handler;

    public UserAdministrationStub(String url)
    {
        // Uses the factory's default MIME type for both request and reply bodies.
        this(CodecFactory.DEFAULT_MIMETYPE, url);
    }

    /**
     * Sets up the stub to talk to a host that exposes an
     * IUserAdministration service which serves up and expects messages using
     * the given MIMEType. The host's service end-point is given as a URL.
     *
     * @param MIMEType the MIMEType that the client and server use to
     *                 communicate.
     * @param url      the URL of the service host.
     */
    public UserAdministrationStub(String MIMEType, String url)
    {
        // One connection handler serves every call. All codecs below share the same MIME type, so
        // request and reply formats match.
        handler = new ConnectionHandler(url);
        userFilterCodec = CodecFactory.create(MIMEType,
                new Type[] { UserFilter.class });
        userCodec = CodecFactory.create(MIMEType,
                new Type[] { User.class });
        // This codec is given both UserHandle and User. It encodes handles in requests and decodes
        // UserHandle replies.
        userHandleCodec = CodecFactory.create(MIMEType,
                new Type[] { UserHandle.class, User.class });
        userListCodec = CodecFactory.create(MIMEType,
                new Type[] { User.Array.class });
        userHistoryListCodec = CodecFactory.create(MIMEType,
                new Type[] { UserHistory.Array.class });
        roleListCodec = CodecFactory.create(MIMEType,
                new Type[] { Role.Array.class });
    }

    /**
     * Pass-through to host to create a new user in the system.
     *
     * @param user the user to be added to system.
     * @return a user handle for the new user, or null if the host does not
     * answer with 200.
     * @throws net.norletix.tpa.router.ServiceException (400) if the user is
     * illegal, (500) for other unexpected exceptions.
     */
    @Override
    public IUserHandle createUser(IIdentityToken uToken, IUser user)
            throws ServiceException
    {
        // The instanceof test also rejects null, so the null clause only picks the message text.
        // Other IUser implementations are refused with 400 because userCodec only knows User.
        if (user == null || !(user instanceof User))
            throw new ServiceException(400, "Illegal user: " +
                    (user == null ? "<null>" : user.getClass().getSimpleName()));

        try {
            HttpURLConnection con = handler.getConnection(uToken, "/createuser", "POST");
            // The body is written before the status is asked for, because once the response is
            // read the request can no longer be written.
            userCodec.encode(user, con.getOutputStream());
            if (handler.getResponseCode(con) != 200)
                return null;
            else
                return userHandleCodec.decode(UserHandle.class, con.getInputStream());

        }
        catch (ServiceException ex) {
            // Rethrown unchanged so that codes set by the handler or by the checks above are not
            // turned into 500 by the clause below.
            throw ex;
        }
        catch (Throwable t) {
            // Any other failure, including IO and decode errors, is reported as 500 with the cause
            // attached.
            throw new ServiceException(500, t);
        }
    }

    /**
     * Pass-through to host to search for a user meeting specified filter
     * criteria. The filter is also written to standard output.
     *
     * @param searchFilter the filter to use for the search.
     * @return the matching user, or null if the host does not answer with 200.
     * @throws net.norletix.tpa.router.ServiceException (400) if the filter is
     * illegal, (500) for other unexpected exceptions.
     */
    @Override
    public IUser getUser(IIdentityToken uToken, IFilter<IUser> searchFilter)
            throws ServiceException
    {
        if (searchFilter == null || !(searchFilter instanceof UserFilter))
            throw new ServiceException(400, "Illegal filter: " +
                    (searchFilter == null ? "<null>" : searchFilter.getClass().getSimpleName()));

        try {
            userFilterCodec.encode(searchFilter, System.out);
            HttpURLConnection con = handler.getConnection(uToken, "/getuser", "POST");
            userFilterCodec.encode(searchFilter, con.getOutputStream());
            if (handler.getResponseCode(con) != 200)
                return null;
            else
                return userCodec.decode(User.class, con.getInputStream());

        }
        catch (ServiceException ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw new ServiceException(500, t);
        }
    }

    /**
     * Pass-through to host to search for users meeting specified filter
     * criteria. The filter is also written to standard output.
     *
     * @param searchFilter the filter to use for the search.
     * @return a list of user handles for the users that match the search
     *         criteria, or null if the host does not answer with 200.
     * @throws net.norletix.tpa.router.ServiceException (400) if the filter is
     * illegal, (500) for other unexpected exceptions.
     */
    @Override
    public List<IUserHandle> getUsers(IIdentityToken uToken, IFilter<IUser> searchFilter)
            throws ServiceException
    {
        if (searchFilter == null || !(searchFilter instanceof UserFilter))
            throw new ServiceException(400, "Illegal filter: " +
                    (searchFilter == null ? "<null>" : searchFilter.getClass().getSimpleName()));

        try {
            userFilterCodec.encode(searchFilter, System.out);
            HttpURLConnection con = handler.getConnection(uToken, "/getusers", "POST");
            userFilterCodec.encode(searchFilter, con.getOutputStream());
            if (handler.getResponseCode(con) != 200)
                return null;
            else
                return userListCodec.decode(User.Array.class, con.getInputStream()).asList();
        }
        catch (ServiceException ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw new ServiceException(500, t);
        }

    }

    /**
     * Pass-through to host to update demographics of specified user.
     *
     * @param user the updated user
     * @throws net.norletix.tpa.router.ServiceException (400) if the user is
     * illegal, (500) for other unexpected exceptions.
     */
    @Override
    public void updateUser(IIdentityToken uToken, IUser user)
            throws ServiceException
    {
        if (user == null || !(user instanceof User))
            throw new ServiceException(400, "Illegal user: " +
                    (user == null ? "<null>" : user.getClass().getSimpleName()));

        try {
            HttpURLConnection con = handler.getConnection(uToken, "/updateuser", "POST");
            userCodec.encode(user, con.getOutputStream());
            // On 200 the reply body is skipped. Any other status returns normally, without an
            // exception.
            if (handler.getResponseCode(con) == 200)
                handler.skip(con.getInputStream());
        }
        catch (ServiceException ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw new ServiceException(500, t);
        }
    }

    /**
     * Allows administrators to perform operations on
     * user handles through remoting layers.
     *
     * @param uToken   the caller's identity token.
     * @param uHand    the handle to the user to be acted on.
     * @param userAction the administrative action to take.
     * @throws net.norletix.tpa.router.ServiceException (500) if a system error occurs.
     */
    @Override
    public void userAction(IIdentityToken uToken, IUserHandle uHand, IUserAdministration.UserAction userAction)
            throws ServiceException
    {
        // Same check as for users: userHandleCodec can only encode UserHandle instances.
        if (uHand == null || !(uHand instanceof UserHandle))
            throw new ServiceException(400, "Illegal user: " +
                    (uHand == null ? "<null>" : uHand.getClass().getSimpleName()));

        try {
            // The action goes into the query as its tag value. A null action fails here and is
            // reported as 500.
            HttpURLConnection con = handler.getConnection(uToken,
                    "/useraction?" + userAction.getTagValue(), "POST");
            userHandleCodec.encode(uHand, con.getOutputStream());
            if (handler.getResponseCode(con) == 200)
                handler.skip(con.getInputStream());
        }
        catch (ServiceException ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw new ServiceException(500, t);
        }
    }

    /**
     *
     * @param uToken the caller's identity token.
     * @param uHand  the handle to the user whose history is desired.
     * @return the requested user's history, or null if the host does not
     * answer with 200.
     * @throws net.norletix.tpa.router.ServiceException
     */
    @Override
    public List<IUserHistory> getUserHistory(IIdentityToken uToken,
                                             IUserHandle uHand,
                                             int startRowIndex,
                                             int maxRows)
            throws ServiceException
    {
        if (uHand == null || !(uHand instanceof UserHandle))
            throw new ServiceException(400, "Illegal user: " +
                    (uHand == null ? "<null>" : uHand.getClass().getSimpleName()));

        try {
            // Paging values are passed through unchecked. For example, 20 and 10 give
            // "/getuserhistory?startRowIndex=20&maxRows=10".
            HttpURLConnection con = handler.getConnection(uToken,
                    "/getuserhistory?startRowIndex=" + startRowIndex +
                            "&maxRows=" + maxRows, "POST");
            userHandleCodec.encode(uHand, con.getOutputStream());
            if (handler.getResponseCode(con) != 200)
                return null;
            else
                return userHistoryListCodec.decode(UserHistory.Array.class, con.getInputStream()).asList();

        }
        catch (ServiceException ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw new ServiceException(500, t);
        }
    }

    /**
     * Pass-through to host to delete a user from the system.
     *
     * @throws net.norletix.tpa.router.ServiceException (400) if the user
     * handle is illegal, (500) for other unexpected exceptions.
     */
    @Override
    public void deleteUser(IIdentityToken uToken, IUserHandle uHand)
            throws ServiceException
    {
        if (uHand == null || !(uHand instanceof UserHandle))
            throw new ServiceException(400, "Illegal user: " +
                    (uHand == null ? "<null>" : uHand.getClass().getSimpleName()));

        try {
            HttpURLConnection con = handler.getConnection(uToken, "/deleteuser", "POST");
            userHandleCodec.encode(uHand, con.getOutputStream());
            if (handler.getResponseCode(con) == 200)
                handler.skip(con.getInputStream());
        }
        catch (ServiceException ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw new ServiceException(500, t);
        }
    }

    /**
     * Not supported by this stub; always fails with 501.
     */
    @Override
    public void approveUser(IIdentityToken uToken, IUserHandle uHand) throws ServiceException {
        throw new ServiceException(501, getClass().getSimpleName() + ".approveUser");
    }

    /**
     * Not supported by this stub.
     *
     * @throws net.norletix.tpa.router.ServiceException (501) always.
     */
    @Override
    public void updateRole(IIdentityToken uToken, IUserHandle uHand, IRole role, boolean enable)
            throws ServiceException
    {
        throw new ServiceException(501, getClass().getSimpleName() + ".updateRole");
    }

    /**
     * Pass-through to host to create a new user in the system, telling the
     * host whether the user's location and company are new.
     *
     * @param user          the user to be added to system.
     * @param isNewLocation the company's location will need to be created.
     * @param isNewCompany  the user's company is new
     * @return a user handle for the new user, or null if the host does not
     * answer with 200.
     * @throws net.norletix.tpa.router.ServiceException (400) if the user is
     * illegal, (500) for other unexpected exceptions.
     */
    @Override
    public IUserHandle createUser(IIdentityToken uToken, IUser user, boolean isNewLocation, boolean isNewCompany)
            throws ServiceException
    {
        if (user == null || !(user instanceof User))
            throw new ServiceException(400, "Illegal user: " +
                    (user == null ? "<null>" : user.getClass().getSimpleName()));

        try {
            // Booleans render as "true" or "false", e.g.
            // "/createcompanylocationuser?isNewLocation=true&isNewCompany=false".
            HttpURLConnection con = handler.getConnection(uToken,
                    "/createcompanylocationuser?" +
                            "isNewLocation=" + isNewLocation +
                            "&isNewCompany=" + isNewCompany,
                    "POST");
            userCodec.encode(user, con.getOutputStream());
            if (handler.getResponseCode(con) != 200)
                return null;
            else
                return userHandleCodec.decode(UserHandle.class, con.getInputStream());

        }
        catch (ServiceException ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw new ServiceException(500, t);
        }

    }

    /**
     * Pass-through to host to get list of roles assigned to user.
     *
     * @return the user's roles, or null if the host does not answer with 200.
     * @throws net.norletix.tpa.router.ServiceException (400) if the user
     * handle is illegal, (500) for other unexpected exceptions.
     */
    @Override
    public List<IRole> getUserRoles(IIdentityToken uToken, IUserHandle uHand)
            throws ServiceException
    {
        if (uHand == null || !(uHand instanceof UserHandle))
            throw new ServiceException(400, "Illegal user: " +
                    (uHand == null ? "<null>" : uHand.getClass().getSimpleName()));

        try {
            HttpURLConnection con = handler.getConnection(uToken, "/getuserroles", "POST");
            userHandleCodec.encode(uHand, con.getOutputStream());
            if (handler.getResponseCode(con) != 200)
                return null;
            else
                return roleListCodec.decode(Role.Array.class, con.getInputStream()).asList();
        }
        catch (ServiceException ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw new ServiceException(500, t);
        }
    }

    /**
     * Returns a list of roles that the caller can assign to other users.
     *
     * @param uToken the caller's identity token.
     * @return a list of roles that the caller can assign to other users, or
     * null if the host does not answer with 200.
     * @throws net.norletix.tpa.router.ServiceException if getting the list causes
     *                                             the system to throw an exception.
     */
    @Override
    public List<IRole> getRolesUserCanAssign(IIdentityToken uToken)
            throws ServiceException
    {
        try {
            // No request body is written; the caller's token is the only input.
            HttpURLConnection con = handler.getConnection(uToken, "/getrolesusercanassign", "POST");
            if (handler.getResponseCode(con) != 200)
                return null;
            else
                return roleListCodec.decode(Role.Array.class, con.getInputStream()).asList();
        }
        catch (ServiceException ex) {
            throw ex;
        }
        catch (Throwable t) {
            throw new ServiceException(500, t);
        }
    }

}
