/*
 * Acts as the client side of the subscription administration interface by turning each call into
 * one HTTP request to a single base URL through a shared ConnectionHandler. Each request-sending
 * method first checks that its handle arguments have the concrete or INamed type it needs. It then
 * opens a connection with the caller's token, a path and an HTTP method, optionally encodes a
 * request body, checks the status, and decodes the response with the codec matching its return
 * type. Handle identities travel as query parameters built from INamed.getName(), while the search
 * filter and the subscription handle are encoded into the request body.
 */
package net.norletix.tpa.identity.admin.impl;

import java.net.HttpURLConnection;
import java.util.List;

import net.norletix.tpa.identity.admin.ISubscriptionAdministration;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.ICreditCard;
import net.norletix.tpa.objects.identity.admin.IFeature;
import net.norletix.tpa.objects.identity.admin.IProductHandle;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.objects.identity.admin.ISubscriptionHandle;
import net.norletix.tpa.objects.identity.admin.impl.Feature;
import net.norletix.tpa.objects.identity.admin.impl.Product;
import net.norletix.tpa.objects.identity.admin.impl.Subscription;
import net.norletix.tpa.objects.identity.admin.impl.SubscriptionFilter;
import net.norletix.tpa.objects.identity.admin.impl.SubscriptionHandle;
import net.norletix.tpa.objects.identity.impl.Company;
import net.norletix.tpa.objects.identity.impl.Location;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

/**
 * Keeps only the handler and codecs assigned in the constructor, and no method reassigns them, so
 * every call on an instance uses the same URL and mime type.
 */
public class SubscriptionAdministrationStub implements ISubscriptionAdministration {
    /**
     * Opens connections relative to the base URL given at construction; every method passes it the
     * token, a path with any query string and the HTTP method, and also asks it for the status
     * code.
     */
    ConnectionHandler handler;

    Codec featureCodec;
    /**
     * Fields named ...ListCodec decode the server's array wrapper types, and each method calls
     * asList() on the decoded wrapper to return the List type the interface declares.
     */
    Codec featureListCodec;
    Codec subscriptionCodec;
    Codec subscriptionhandleCodec;
    Codec subscriptionFilterCodec;
    Codec subscriptionListCodec;
    Codec subscriptionHandleListCodec;
    Codec productListCodec;
    Codec companyListCodec;
    Codec locationListCodec;
    Codec userListCodec;

    /**
     * Delegates with CodecFactory.DEFAULT_MIMETYPE, so requests and responses use the factory's
     * default encoding.
     */
    public SubscriptionAdministrationStub(String url) {
        this(CodecFactory.DEFAULT_MIMETYPE, url);
    }

    /**
     * Each codec is created for this one mime type and one payload class, so every endpoint on
     * this instance is encoded and decoded in the same format.
     */
    public SubscriptionAdministrationStub(String mimeType, String url) {
        this.handler = new ConnectionHandler(url);
        this.featureCodec = CodecFactory.create(mimeType, Feature.class);
        this.featureListCodec = CodecFactory.create(mimeType, Feature.Array.class);

        this.subscriptionCodec = CodecFactory.create(mimeType, Subscription.class);
        this.subscriptionhandleCodec = CodecFactory.create(mimeType, SubscriptionHandle.class);
        this.subscriptionFilterCodec = CodecFactory.create(mimeType, SubscriptionFilter.class);
        this.subscriptionListCodec = CodecFactory.create(mimeType, Subscription.SubscriptionArray.class);
        this.subscriptionHandleListCodec = CodecFactory.create(mimeType, Subscription.SubscriptionHandleArray.class);

        this.productListCodec = CodecFactory.create(mimeType, Product.Array.class);
        this.companyListCodec = CodecFactory.create(mimeType, Company.Array.class);
        this.locationListCodec = CodecFactory.create(mimeType, Location.Array.class);
        this.userListCodec = CodecFactory.create(mimeType, User.Array.class);
    }

    /**
     * Sends a POST to /getmysubscriptions without writing a body, so the token handed to the
     * handler is the only input; a 200 reply is decoded as a Feature array and returned as a list.
     */
    @Override
    public List<IFeature> getMySubscriptions(IIdentityToken uToken) 
            throws ServiceException {
        try {
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/getmysubscriptions", "POST");
            // Any non-200 status ends the call with null rather than an exception, so callers must
            // check for null; the same pattern recurs in every method that returns a value.
            if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return this.featureListCodec.decode(
                    Feature.Array.class, con.getInputStream()).asList();
        } catch (ServiceException se) {
            // ServiceException is caught before Throwable so that an exception already carrying a
            // status passes through unchanged instead of being rewrapped as 500.
            throw se;
        } catch (Throwable t) {
            // Anything else, for example an IOException from getInputStream or whatever the codec
            // throws, becomes a ServiceException with status 500 and the original as its cause.
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }

    /**
     * Only handles implementing INamed are accepted, because the community is identified by its
     * name in the query string of a GET with no body.
     */
    @Override
    public List<ISubscription> getSubscriptionsOnCommunity(IIdentityToken uToken,
            IMembershipGroupHandle communityHandle)
            throws ServiceException {
        // instanceof is false for null, so a null handle also lands here; the 400 message then
        // reads "Illegal community handle: <null>", and it is thrown before any connection is
        // opened.
        if (!(communityHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal community handle: " + (communityHandle == null ? "<null>" : communityHandle.getClass().getSimpleName()));
        }
        try {
            // The name is appended exactly as returned; for example the name c42 yields
            // /getsubscriptionsoncommunity?communityUniqueID=c42.
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/getsubscriptionsoncommunity?communityUniqueID="+((INamed)communityHandle).getName(), "GET");
            if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return this.subscriptionListCodec.decode(
                    Subscription.SubscriptionArray.class, con.getInputStream()).asList();
        } catch (ServiceException se) {
            throw se;
        } catch (Throwable t) {
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }

    /**
     * Requires the concrete Feature class rather than INamed, and decodes a single Subscription
     * instead of a list.
     */
    @Override
    public ISubscription getSubscriptionForFeature(IIdentityToken uToken,
            IFeature featureName) 
            throws ServiceException {
        // A null or any other IFeature implementation is rejected with status 400 before a request
        // is made.
        if (!(featureName instanceof Feature)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal community handle: " + (featureName == null ? "<null>" : featureName.getClass().getSimpleName()));
        }
        try {
            // The feature's name goes in the featureName parameter of a GET to
            // /getsubscriptionsforfeature.
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/getsubscriptionsforfeature?featureName="+((Feature)featureName).getName(), "GET");
            if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // decode is given the concrete Subscription class, and the result is returned as the
            // ISubscription interface type.
            return this.subscriptionCodec.decode(
                    Subscription.class, con.getInputStream());
        } catch (ServiceException se) {
            throw se;
        } catch (Throwable t) {
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }

    /**
     * The filter must be a SubscriptionFilter because that is the class subscriptionFilterCodec
     * was built for; it is sent as the POST body, and the reply is a list of handles, not full
     * subscriptions.
     */
    @Override
    public List<ISubscriptionHandle> getAllSubscriptions(
            IIdentityToken uToken,
            IFilter<ISubscription> searchFilter)
            throws ServiceException {
        if (!(searchFilter instanceof SubscriptionFilter)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal serach filter: " + (searchFilter == null ? "<null>" : searchFilter.getClass().getSimpleName()));
        }
        try {
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/getallsubscriptions", "POST");
            // The body is encoded before the status is requested, because once an
            // HttpURLConnection has read its response it no longer allows getOutputStream, and the
            // request would go out without the filter.
            this.subscriptionFilterCodec.encode(searchFilter, con.getOutputStream());
            if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return this.subscriptionHandleListCodec.decode(
                    Subscription.SubscriptionHandleArray.class, con.getInputStream()).asList();
        } catch (ServiceException se) {
            throw se;
        } catch (Throwable t) {
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }

    /**
     * The handle must be a SubscriptionHandle, which is encoded with subscriptionhandleCodec as
     * the POST body; a 200 reply is decoded as one Subscription.
     */
    @Override
    public ISubscription getSubscription(IIdentityToken uToken,
            ISubscriptionHandle subscriptionID)
            throws ServiceException {
        if (!(subscriptionID instanceof SubscriptionHandle)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal subscription handle: " + (subscriptionID == null ? "<null>" : subscriptionID.getClass().getSimpleName()));
        }
        try {
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/getsubscription", "POST");
            // Written before the status check for the same reason as the filter in
            // getAllSubscriptions.
            this.subscriptionhandleCodec.encode(subscriptionID, con.getOutputStream());
            if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return this.subscriptionCodec.decode(
                    Subscription.class, con.getInputStream());
        } catch (ServiceException se) {
            throw se;
        } catch (Throwable t) {
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }

    /**
     * All three handles must implement INamed and are checked in the order subscription, product,
     * user, so the first bad one decides the 400 message.
     */
    @Override
    public void assignSubscription(IIdentityToken uToken,
            ISubscriptionHandle subscriptionHandle,
            IProductHandle productid, IUserHandle userHandle)
            throws ServiceException {
        if (!(subscriptionHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal subscription handle: " + (subscriptionHandle == null ? "<null>" : subscriptionHandle.getClass().getSimpleName()));
        }
        if (!(productid instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal product handle: " + (productid == null ? "<null>" : productid.getClass().getSimpleName()));
        }
        if (!(userHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal user handle: " + (userHandle == null ? "<null>" : userHandle.getClass().getSimpleName()));
        }
        try {
            // All three names go in the query string of a POST with no body, for example
            // subscriptionUniqueId=s1&productUniqueId=p1&userUniqueId=u1.
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/assignsubscription"
                    +"?subscriptionUniqueId="+((INamed)subscriptionHandle).getName()
                    +"&productUniqueId="+((INamed)productid).getName()
                    +"&userUniqueId="+((INamed)userHandle).getName(), "POST");
            // On 200 the response body is handed to handler.skip and discarded, since nothing is
            // returned; on any other status the method returns normally without reading the body.
            if (this.handler.getResponseCode(con) == HttpURLConnection.HTTP_OK) {
                this.handler.skip(con.getInputStream());
            }
        } catch (ServiceException se) {
            throw se;
        } catch (Throwable t) {
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }

    /**
     * Matches assignSubscription except for the /unassignsubscription path, so the same argument
     * checks, query layout and status handling apply.
     */
    @Override
    public void unAssignSubscription(IIdentityToken uToken,
            ISubscriptionHandle subscriptionHandle,
            IProductHandle productid, IUserHandle userHandle)
            throws ServiceException {
        if (!(subscriptionHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal subscription handle: " + (subscriptionHandle == null ? "<null>" : subscriptionHandle.getClass().getSimpleName()));
        }
        if (!(productid instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal product handle: " + (productid == null ? "<null>" : productid.getClass().getSimpleName()));
        }
        if (!(userHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal user handle: " + (userHandle == null ? "<null>" : userHandle.getClass().getSimpleName()));
        }
        try {
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/unassignsubscription"
                    +"?subscriptionUniqueId="+((INamed)subscriptionHandle).getName()
                    +"&productUniqueId="+((INamed)productid).getName()
                    +"&userUniqueId="+((INamed)userHandle).getName(), "POST");
            if (this.handler.getResponseCode(con) == HttpURLConnection.HTTP_OK) {
                this.handler.skip(con.getInputStream());
            }
        } catch (ServiceException se) {
            throw se;
        } catch (Throwable t) {
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }

    /**
     * A GET whose only input is the token; a 200 reply is decoded as a Product array and returned
     * as product handles, otherwise null.
     */
    @Override
    public List<IProductHandle> getPurchaseableProducts(IIdentityToken uToken)
            throws ServiceException {
        try {
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/getpurchaseableproducts", "GET");
            if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return this.productListCodec.decode(
                    Product.Array.class, con.getInputStream()).asList();
        } catch (ServiceException se) {
            throw se;
        } catch (Throwable t) {
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }

    /**
     * Each call fails with a 501 ServiceException whose message is the runtime class's simple name
     * followed by ".purchaseSubscription"; no connection is opened and the arguments are not
     * examined.
     */
    @Override
    public ISubscription purchaseSubscription(IIdentityToken uToken,
            List<IProductHandle> productHandles,
            ICreditCard creditCard) 
            throws ServiceException {
        throw new ServiceException(HttpURLConnection.HTTP_NOT_IMPLEMENTED, this.getClass().getSimpleName()+".purchaseSubscription");
    }

    /**
     * Requires INamed subscription and product handles; the boolean is appended by string
     * concatenation as true or false, for example &unAssignedCompanies=false, on a POST without a
     * body.
     */
    @Override
    public List<ICompanyHandle> getCompaniesForSubscription(
            IIdentityToken uToken,
            ISubscriptionHandle subscriptionHandle,
            IProductHandle productHandle,
            boolean unAssignedCompanies)
            throws ServiceException {
        if (!(subscriptionHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal subscription handle: " + (subscriptionHandle == null ? "<null>" : subscriptionHandle.getClass().getSimpleName()));
        }
        if (!(productHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal product handle: " + (productHandle == null ? "<null>" : productHandle.getClass().getSimpleName()));
        }
        try {
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/getcompaniesforsubscription"
                    +"?subscriptionUniqueId="+ ((INamed)subscriptionHandle).getName()
                    +"&productUniqueId="+ ((INamed)productHandle).getName()
                    +"&unAssignedCompanies="+ unAssignedCompanies, "POST");
            // A non-200 status yields null; a 200 body is decoded as a Company array and returned
            // as company handles.
            if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return this.companyListCodec.decode(
                    Company.Array.class, con.getInputStream()).asList();
        } catch (ServiceException se) {
            throw se;
        } catch (Throwable t) {
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }

    /**
     * Adds a company handle to the parameters of getCompaniesForSubscription; the three checks run
     * in the order subscription, product, company, so the first failing one sets the message.
     */
    @Override
    public List<ILocationHandle> getLocationsForSubscription(
            IIdentityToken uToken,
            ISubscriptionHandle subscriptionHandle,
            IProductHandle productHandle,
            ICompanyHandle companyHandle,
            boolean unAssignedLocations)
            throws ServiceException {
        if (!(subscriptionHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal subscription handle: " + (subscriptionHandle == null ? "<null>" : subscriptionHandle.getClass().getSimpleName()));
        }
        if (!(productHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal product handle: " + (productHandle == null ? "<null>" : productHandle.getClass().getSimpleName()));
        }
        if (!(companyHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal company handle: " + (companyHandle == null ? "<null>" : companyHandle.getClass().getSimpleName()));
        }
        try {
            // Four query parameters are sent, three names plus unAssignedLocations, for example
            // ...&companyUniqueId=c1&unAssignedLocations=true.
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/getlocationsforsubscription"
                    +"?subscriptionUniqueId="+((INamed)subscriptionHandle).getName()
                    +"&productUniqueId="+((INamed)productHandle).getName()
                    +"&companyUniqueId="+((INamed)companyHandle).getName()
                    +"&unAssignedLocations="+ unAssignedLocations, "POST");
            if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return this.locationListCodec.decode(
                    Location.Array.class, con.getInputStream()).asList();
        } catch (ServiceException se) {
            throw se;
        } catch (Throwable t) {
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }

    /**
     * Extends the location query with a location handle, giving five query parameters, four names
     * plus unAssignedUsers, on a POST; a 200 body is decoded with userListCodec as a User array.
     */
    @Override
    public List<IUserHandle> getUsersForSubscription(
            IIdentityToken uToken,
            ISubscriptionHandle subscriptionHandle,
            IProductHandle productHandle,
            ICompanyHandle companyHandle,
            ILocationHandle locationHandle,
            boolean unAssignedUsers)
            throws ServiceException {
        if (!(subscriptionHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal subscription handle: " + (subscriptionHandle == null ? "<null>" : subscriptionHandle.getClass().getSimpleName()));
        }
        if (!(productHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal product handle: " + (productHandle == null ? "<null>" : productHandle.getClass().getSimpleName()));
        }
        if (!(companyHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal company handle: " + (companyHandle == null ? "<null>" : companyHandle.getClass().getSimpleName()));
        }
        // A null or non-INamed location is rejected here with 400 only after the three earlier
        // handles have passed their checks.
        if (!(locationHandle instanceof INamed)) {
            throw new ServiceException(HttpURLConnection.HTTP_BAD_REQUEST, "Illegal location handle: " + (locationHandle == null ? "<null>" : locationHandle.getClass().getSimpleName()));
        }
        try {
            HttpURLConnection con = this.handler.getConnection(
                    uToken, "/getusersforsubscription"
                    +"?subscriptionUniqueId="+((INamed)subscriptionHandle).getName()
                    +"&productUniqueId="+((INamed)productHandle).getName()
                    +"&companyUniqueId="+((INamed)companyHandle).getName()
                    +"&locationUniqueId="+((INamed)locationHandle).getName()
                    +"&unAssignedUsers="+unAssignedUsers, "POST");
            if (this.handler.getResponseCode(con) != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return this.userListCodec.decode(
                    User.Array.class, con.getInputStream()).asList();
        } catch (ServiceException se) {
            throw se;
        } catch (Throwable t) {
            throw new ServiceException(HttpURLConnection.HTTP_INTERNAL_ERROR, t);
        }
    }
}
