/*
 * Declares the subscription service: listing features and subscriptions, looking one up by handle
 * or feature, assigning a subscription's products to users, buying products with a credit card,
 * and listing the companies, locations and users for a subscription. Every call takes the caller's
 * token first and may throw ServiceException.
 */
package net.norletix.tpa.identity.admin;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.TPA;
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
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

/**
 * Provides the methods used to administer subscriptions.
 */
@RelativeOID(base = TPA.SERVICE.class, value = "7")
public interface ISubscriptionAdministration extends PackageService {

    /**
     * Gets all features available to the user.
     *
     * @param identityToken The login token of the user.
     * @return The list of features provided by my subscriptions.
     * @throws ServiceException
     */
    @MethodId(1)
    List<IFeature> getMySubscriptions(IIdentityToken identityToken) throws ServiceException;

    /**
     * Scoped to one community, given by its membership group handle.
     */
    @MethodId(2)
    List<ISubscription> getSubscriptionsOnCommunity(IIdentityToken param, IMembershipGroupHandle membershipGroupHandle) throws ServiceException;

    @MethodId(3)
    ISubscription getSubscriptionForFeature(IIdentityToken param, IFeature feature) throws ServiceException;

    /**
     * Returns handles filtered by an IFilter, while getSubscription turns a handle into the full
     * ISubscription.
     */
    @MethodId(4)
    List<ISubscriptionHandle> getAllSubscriptions(IIdentityToken param, IFilter<ISubscription> subscriptionFilter) throws ServiceException;

    @MethodId(5)
    ISubscription getSubscription(IIdentityToken param, ISubscriptionHandle subscriptionHandle) throws ServiceException;

    /**
     * Assigning and unassigning take the same four arguments, naming the subscription, product and
     * user by handle.
     */
    @MethodId(6)
    void assignSubscription(IIdentityToken param, ISubscriptionHandle subscriptionHandle, IProductHandle productHandle, IUserHandle userHandle) throws ServiceException;
    @MethodId(7)
    void unAssignSubscription(IIdentityToken param, ISubscriptionHandle subscriptionHandle, IProductHandle productHandle, IUserHandle userHandle) throws ServiceException;
    /**
     * Takes only the token and returns product handles of the kind purchaseSubscription accepts.
     */
    @MethodId(8)
    List<IProductHandle> getPurchaseableProducts(IIdentityToken param) throws ServiceException;

    /**
     * Takes a list of product handles and one credit card, and returns the resulting
     * ISubscription.
     */
    @MethodId(9)
    ISubscription purchaseSubscription(IIdentityToken param, List<IProductHandle> productHandle, ICreditCard creditCard) throws ServiceException;
    /**
     * The three listing calls narrow step by step: companies by subscription and product,
     * locations also by company, users also by location. Each has a flag to include inactive
     * entries.
     */
    @MethodId(10)
    List<ICompanyHandle> getCompaniesForSubscription(IIdentityToken param, ISubscriptionHandle subscriptionHandle, IProductHandle productHandle, boolean includeInactiveCompanies) throws ServiceException;

    @MethodId(11)
    List<ILocationHandle> getLocationsForSubscription(IIdentityToken param, ISubscriptionHandle subscriptionHandle, IProductHandle productHandle, ICompanyHandle companyHandle, boolean includeInactiveLocations) throws ServiceException;

    @MethodId(12)
    List<IUserHandle> getUsersForSubscription(IIdentityToken param, ISubscriptionHandle subscriptionHandle, IProductHandle productHandle, ICompanyHandle companyHandle, ILocationHandle locationHandle, boolean includeInactiveUsers) throws ServiceException;

}
