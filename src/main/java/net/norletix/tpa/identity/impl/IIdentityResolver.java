/*
 * Declares lookups of users, companies, locations, departments, communities, membership requests,
 * products and subscriptions; every method takes the caller's identity token and an INamed handle
 * whose name picks the target. The list lookups return handles, while the single lookups return
 * full objects. NullResolver is what Constants.getResolver hands out when no resolver is
 * registered, and IdentityResolverStub answers the same calls over HTTP.
 */
package net.norletix.tpa.identity.impl;

import java.util.Collections;
import java.util.List;

import net.norletix.tpa.objects.identity.ICompany;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocation;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMembershipGroup;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.IDepartment;
import net.norletix.tpa.objects.identity.admin.IProduct;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.router.ServiceException;

public interface IIdentityResolver {

	/**
	 * Fallback with no backing data: the five list lookups answer with an empty list and the eight
	 * single-object lookups throw a ServiceException with 501, the HTTP Not Implemented status.
	 * Callers can therefore get an empty list here, where IdentityResolverStub would return null
	 * after a failed request.
	 */
	public static IIdentityResolver NullResolver = new IIdentityResolver() {
		@Override
		public List<? extends IUserHandle> getUsersOfLocation(
				IIdentityToken token, INamed namedHandle)
				throws ServiceException {
			// Collections.emptyList is immutable and shared, so a caller that adds to the result
			// gets an UnsupportedOperationException.
			return Collections.emptyList();
		}

		@Override
		public List<? extends IUserHandle> getUsersOfCompany(
				IIdentityToken token, INamed namedHandle)
				throws ServiceException {
			return Collections.emptyList();
		}

		@Override
		public List<? extends IUserHandle> getUsersOfCommunity(
				IIdentityToken token, INamed namedHandle)
				throws ServiceException {
			return Collections.emptyList();
		}

		@Override
		public IUser getUser(IIdentityToken token, INamed userHandle)
				throws ServiceException {
			// The message names the lookup, such as IdentityResolver.getUser, so the exception
			// identifies which call was made without a resolver.
			throw new ServiceException(501, "IdentityResolver.getUser");

		}

		@Override
		public ISubscription getSubscription(IIdentityToken token,
				INamed subscriptionHandle) throws ServiceException {
			throw new ServiceException(501, "IdentityResolver.getSubscription");
		}

		@Override
		public IProduct getProduct(IIdentityToken token, INamed productHandle)
				throws ServiceException {
			throw new ServiceException(501, "IdentityResolver.getProduct");
		}

		@Override
		public List<? extends ILocationHandle> getLocationsOfCompany(
				IIdentityToken token, INamed namedHandle)
				throws ServiceException {
			return Collections.emptyList();
		}

		@Override
		public ILocation getLocation(IIdentityToken token, INamed locationHandle)
				throws ServiceException {
			throw new ServiceException(501, "IdentityResolver.getLocation");
		}

		@Override
		public IDepartment getDepartment(IIdentityToken token,
				INamed departmentHandle) throws ServiceException {
			throw new ServiceException(501, "IdentityResolver.getDepartment");
		}

		@Override
		public ICompany getCompany(IIdentityToken token, INamed companyHandle)
				throws ServiceException {
			throw new ServiceException(501, "IdentityResolver.getCompany");
		}

		@Override
		public ICommunityMembershipRequest getCommunityMembershipRequest(
				IIdentityToken token,
				INamed communityMembershipRequestHandle)
				throws ServiceException {

			throw new ServiceException(501,
					"IdentityResolver.getCommunityMembershipRequest");
		}

		@Override
		public IMembershipGroup getCommunity(IIdentityToken token,
				INamed communityHandle) throws ServiceException {

			throw new ServiceException(501, "IdentityResolver.getCommunity");
		}

		@Override
		public List<IMembershipGroupHandle> getCommunitiesOfUser(
				IIdentityToken token, INamed userHandle)
				throws ServiceException {
			return Collections.emptyList();
		}

	};

	/**
	 * The wildcard element type lets an implementation return a list of a concrete user class, as
	 * the stub does with User objects decoded from the response.
	 */
	public List<? extends IUserHandle> getUsersOfCommunity(
			IIdentityToken token, INamed namedHandle) throws ServiceException;

	public List<? extends IUserHandle> getUsersOfCompany(IIdentityToken token,
			INamed namedHandle) throws ServiceException;

	public List<? extends IUserHandle> getUsersOfLocation(
			IIdentityToken token, INamed namedHandle) throws ServiceException;

	/**
	 * Returns location handles for the company the handle names; the stub fills this list with
	 * decoded Location objects.
	 */
	public List<? extends ILocationHandle> getLocationsOfCompany(
			IIdentityToken token, INamed namedHandle) throws ServiceException;

	public ICompany getCompany(IIdentityToken token, INamed companyHandle)
			throws ServiceException;

	public IUser getUser(IIdentityToken token, INamed userHandle)
			throws ServiceException;

	public IMembershipGroup getCommunity(IIdentityToken token,
			INamed communityHandle) throws ServiceException;

	public IDepartment getDepartment(IIdentityToken token,
			INamed departmentHandle) throws ServiceException;

	/**
	 * Unlike the other list lookups, the element type has no wildcard, so every implementation
	 * must return exactly List<IMembershipGroupHandle>.
	 */
	public List<IMembershipGroupHandle> getCommunitiesOfUser(
			IIdentityToken token, INamed userHandle) throws ServiceException;

	public ICommunityMembershipRequest getCommunityMembershipRequest(
			IIdentityToken token, INamed communityMembershipRequestHandle)
			throws ServiceException;

	public IProduct getProduct(IIdentityToken token, INamed productHandle)
			throws ServiceException;

	public ILocation getLocation(IIdentityToken token,
			INamed locationHandle) throws ServiceException;

	public ISubscription getSubscription(IIdentityToken token,
			INamed subscriptionHandle) throws ServiceException;

}
