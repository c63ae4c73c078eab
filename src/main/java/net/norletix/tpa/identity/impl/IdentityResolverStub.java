/*
 * Implements the identity resolver as an HTTP client: each lookup builds a path from the handle's
 * name, opens a connection through the shared ConnectionHandler with the caller's token, and
 * decodes the response body with the codec the handler gives for the expected type. A response
 * code other than 200 makes the method return null instead of throwing, unlike NullResolver, which
 * returns empty lists or throws 501. ServiceExceptions from the handler or codec pass through
 * unchanged; any other Throwable, including a NullPointerException from a null handle, becomes a
 * ServiceException with status 500. The methods share only the handler and change no fields of the
 * stub.
 */
package net.norletix.tpa.identity.impl;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.IRemoteService;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.objects.identity.ICompany;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocation;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMembershipGroup;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.ICommunity;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.IDepartment;
import net.norletix.tpa.objects.identity.admin.IProduct;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.objects.identity.admin.impl.Community;
import net.norletix.tpa.objects.identity.admin.impl.LocationFilter;
import net.norletix.tpa.objects.identity.impl.Location;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = IRemoteService.class, value = "1")
public class IdentityResolverStub implements IIdentityResolver, IRemoteService {

	/**
	 * Every method goes through this handler. The protected no-argument constructor leaves it
	 * null, and any lookup made before it is set fails with a NullPointerException, which the
	 * catch-all turns into a 500 ServiceException.
	 */
	@Tag(0)
	ConnectionHandler identityResolverURL;

	protected IdentityResolverStub() {
	}

	public IdentityResolverStub(String URL) {
		this(CodecFactory.DEFAULT_MIMETYPE, URL);
	}

	public IdentityResolverStub(String mimeType, String URL) {
		this.identityResolverURL = new ConnectionHandler(mimeType, URL);
	}

	/**
	 * Asks for all members in one page: startRecord 0 and maxRecords 2147483647, which equals
	 * Integer.MAX_VALUE, the same limit getUsersOfCompany appends as a number. For a community
	 * named c1 the path is
	 * /community/getusersofcommunity?startRecord=0&maxRecords=2147483647&communityUniqueId=c1.
	 */
	@Override
	public List<? extends IUserHandle> getUsersOfCommunity(
			IIdentityToken token, INamed communityHandle)
			throws ServiceException {
		try {

			HttpURLConnection con = identityResolverURL.getConnection(token,
					new StringBuilder(
							"/community/getusersofcommunity?startRecord=0&maxRecords=2147483647&communityUniqueId=")
							.append(communityHandle.getName().asString())
							.toString(), "GET");
			// Any status other than 200, including other success codes such as 204, yields null,
			// so callers must check for null as well as for an empty list.
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			User.Array ret = identityResolverURL.getCodec(User.Array.class)
					.decode(User.Array.class, con.getInputStream());
			return ret.asList();

		} catch (ServiceException e1) {
			// Rethrown as is, so the handler's own status is kept rather than replaced by the
			// generic 500 below; Java requires this narrower catch to come before the Throwable
			// catch.
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * Here the ID comes before the paging parameters, and the parameter is spelled
	 * companyUniqueID, while getLocationsOfCompany uses companyUniqueId; each endpoint keeps its
	 * own spelling. For company k7 the path ends
	 * companyUniqueID=k7&startRecord=0&maxRecords=2147483647.
	 */
	@Override
	public List<? extends IUserHandle> getUsersOfCompany(IIdentityToken token,
			INamed companyHandle) throws ServiceException {
		try {

			HttpURLConnection con = identityResolverURL
					.getConnection(
							token,
							new StringBuilder(
									"/company/getusersofcompany?companyUniqueID=").append(
									companyHandle.getName().asString())
									.append("&startRecord=0&maxRecords=")
									.append(Integer.MAX_VALUE).toString(), "GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			User.Array ret = identityResolverURL.getCodec(User.Array.class)
					.decode(User.Array.class, con.getInputStream());
			return ret.asList();

		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * This is the only POST lookup: the paging values travel in an encoded LocationFilter body
	 * (start 0, limit Integer.MAX_VALUE) instead of the query string.
	 */
	@Override
	public List<? extends IUserHandle> getUsersOfLocation(IIdentityToken token,
			INamed locationHandle) throws ServiceException {
		try {

			LocationFilter filter = new LocationFilter().setMaxRecords(
					Integer.MAX_VALUE).setStartRecord(0);

			HttpURLConnection con = identityResolverURL.getConnection(token,
					new StringBuilder(
							"/location/getlocationusers?locationUniqueID=")
							.append(locationHandle.getName().asString())
							.toString(), "POST");

			// The body is written before the response code is read, which is the order
			// HttpURLConnection needs: the output stream has to be written before the response is
			// read.
			identityResolverURL.getCodec(LocationFilter.class).encode(filter,
					con.getOutputStream());
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			User.Array ret = identityResolverURL
					.getCodec(User.Array.class).decode(User.Array.class,
							con.getInputStream());
			return ret.asList();

		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * Decodes into Location.Array, so the returned handles are Location objects; the query
	 * parameter here is companyUniqueId with a lowercase d.
	 */
	@Override
	public List<? extends ILocationHandle> getLocationsOfCompany(
			IIdentityToken token, INamed companyHandle) throws ServiceException {
		try {

			HttpURLConnection con = identityResolverURL
					.getConnection(
							token,
							new StringBuilder(
									"/location/getlocationsofcompany?companyUniqueId=")
									.append(companyHandle.getName().asString())
									.toString(), "GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			Location.Array ret = identityResolverURL
					.getCodec(Location.Array.class).decode(Location.Array.class,
							con.getInputStream());
			return ret.asList();

		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * The single-object lookups decode straight into the interface type. The name is the last path
	 * segment, so company k7 gives /company/company/k7.
	 */
	@Override
	public ICompany getCompany(IIdentityToken token, INamed companyHandle)
			throws ServiceException {
		try {
			HttpURLConnection con = identityResolverURL.getConnection(token,
					new StringBuilder("/company/company/").append(
							companyHandle.getName().asString()).toString(),
					"GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			return identityResolverURL.getCodec(ICompany.class).decode(
					ICompany.class, con.getInputStream());
		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * Follows the same pattern as getCompany under /user/user/; when the server answers with
	 * anything other than 200 it returns null, where NullResolver throws a 501 ServiceException.
	 */
	@Override
	public IUser getUser(IIdentityToken token, INamed userHandle)
			throws ServiceException {
		try {
			HttpURLConnection con = identityResolverURL.getConnection(token,
					new StringBuilder("/user/user/").append(
							userHandle.getName().asString()).toString(), "GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			return identityResolverURL.getCodec(IUser.class).decode(
					IUser.class, con.getInputStream());

		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * Asks the codec for an ICommunity under /community/community/<name>, although the method is
	 * declared to return IMembershipGroup.
	 */
	@Override
	public IMembershipGroup getCommunity(IIdentityToken token,
			INamed communityHandle) throws ServiceException {
		try {
			HttpURLConnection con = identityResolverURL.getConnection(token,
					new StringBuilder("/community/community/").append(
							communityHandle.getName().asString()).toString(),
					"GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			return identityResolverURL
					.getCodec(ICommunity.class).decode(ICommunity.class,
							con.getInputStream());
		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * Sends the department ID as a query parameter (departmentUniqueID), where getCompany and
	 * getUser put the name in the path.
	 */
	@Override
	public IDepartment getDepartment(IIdentityToken token,
			INamed departmentHandle) throws ServiceException {
		try {
			HttpURLConnection con = identityResolverURL.getConnection(token,
					new StringBuilder(
							"/department/getdepartment?departmentUniqueID=")
							.append(departmentHandle.getName().asString())
							.toString(), "GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			return identityResolverURL
					.getCodec(IDepartment.class).decode(IDepartment.class,
							con.getInputStream());
		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * Decodes a Community.Array and returns its asList result as the user's membership group
	 * handles; for user u1 the path is /community/getcommunitiesofuser?userUniqueID=u1.
	 */
	@Override
	public List<IMembershipGroupHandle> getCommunitiesOfUser(
			IIdentityToken token, INamed userHandle) throws ServiceException {
		try {

			HttpURLConnection con = identityResolverURL.getConnection(token,
					new StringBuilder(
							"/community/getcommunitiesofuser?userUniqueID=")
							.append(userHandle.getName().asString())
							.toString(), "GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			Community.Array ret = identityResolverURL
					.getCodec(Community.Array.class).decode(
							Community.Array.class, con.getInputStream());
			return ret.asList();

		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * The request handle's name forms the last path segment under /community/getcommunityrequest/.
	 */
	@Override
	public ICommunityMembershipRequest getCommunityMembershipRequest(
			IIdentityToken token, INamed communityMembershipRequestHandle)
			throws ServiceException {
		try {

			HttpURLConnection con = identityResolverURL.getConnection(token,
					new StringBuilder("/community/getcommunityrequest/").append(
							communityMembershipRequestHandle.getName()
									.asString()).toString(), "GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			return identityResolverURL
					.getCodec(ICommunityMembershipRequest.class).decode(
							ICommunityMembershipRequest.class,
							con.getInputStream());

		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * Products are served under the subscription path, so product p1 is fetched from
	 * /subscription/product/p1.
	 */
	@Override
	public IProduct getProduct(IIdentityToken token, INamed productHandle)
			throws ServiceException {
		try {
			HttpURLConnection con = identityResolverURL.getConnection(token,
					new StringBuilder("/subscription/product/").append(
							productHandle.getName().asString()).toString(),
					"GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			return identityResolverURL.getCodec(IProduct.class)
					.decode(IProduct.class, con.getInputStream());
		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * Uses the query-parameter form, like getDepartment, and the same locationUniqueID parameter
	 * as getUsersOfLocation.
	 */
	@Override
	public ILocation getLocation(IIdentityToken token, INamed locationHandle)
			throws ServiceException {
		try {
			HttpURLConnection con = identityResolverURL.getConnection(
					token,
					new StringBuilder("/location/getlocation?locationUniqueID=")
							.append(locationHandle.getName().asString())
							.toString(), "GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			return identityResolverURL.getCodec(ILocation.class).decode(
					ILocation.class, con.getInputStream());
		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * The subscription name is the last path segment under /subscription/getsubscription/.
	 */
	@Override
	public ISubscription getSubscription(IIdentityToken token,
			INamed subscriptionHandle) throws ServiceException {
		try {
			HttpURLConnection con = identityResolverURL.getConnection(token,
					new StringBuilder("/subscription/getsubscription/").append(
							subscriptionHandle.getName().asString())
							.toString(), "GET");
			if (identityResolverURL.getResponseCode(con) != HttpURLConnection.HTTP_OK)
				return null;

			return identityResolverURL.getCodec(
					ISubscription.class).decode(ISubscription.class,
					con.getInputStream());
		} catch (ServiceException e1) {
			throw e1;
		} catch (Throwable e) {
			throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
		}
	}

	/**
	 * Reports IIdentityResolver as the one interface this stub serves remotely. The explicit type
	 * argument gives the set the element type Class<?>, and Collections.singleton returns a set
	 * that cannot be modified.
	 */
	public Set<Class<?>> getInterfaces() {
		return Collections.<Class<?>> singleton(IIdentityResolver.class);
	}

}
