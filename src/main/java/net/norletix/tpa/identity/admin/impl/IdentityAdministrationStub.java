/*
 * Gathers six identity-administration client objects behind one object that implements all six
 * administration interfaces at once. The constructor builds one stub per area from a shared mime
 * type and a base URL, giving each stub its own path suffix, and stores them in the six fields.
 * Each interface method then passes its arguments unchanged to the field whose interface declares
 * it and returns that call's result, so callers need one reference instead of six. This class
 * caches, checks and translates nothing, so any ServiceException from a delegate reaches the
 * caller as thrown.
 */
package net.norletix.tpa.identity.admin.impl;

import java.util.List;

import net.norletix.tpa.identity.admin.ICommunityAdministration;
import net.norletix.tpa.identity.admin.ICompanyAdministration;
import net.norletix.tpa.identity.admin.IDepartmentAdministration;
import net.norletix.tpa.identity.admin.ILocationAdministration;
import net.norletix.tpa.identity.admin.ISubscriptionAdministration;
import net.norletix.tpa.identity.admin.IUserAdministration;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.objects.identity.ICompany;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocation;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMembershipGroup;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.ICommunity;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequestHandle;
import net.norletix.tpa.objects.identity.admin.ICreditCard;
import net.norletix.tpa.objects.identity.admin.IDepartment;
import net.norletix.tpa.objects.identity.admin.IDepartmentHandle;
import net.norletix.tpa.objects.identity.admin.IFeature;
import net.norletix.tpa.objects.identity.admin.IProductHandle;
import net.norletix.tpa.objects.identity.admin.IRole;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.objects.identity.admin.ISubscriptionHandle;
import net.norletix.tpa.objects.identity.admin.IUserHistory;
import net.norletix.tpa.objects.identity.admin.impl.MetaDataField;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

/**
 * All six interfaces are implemented by composition, not by extending any one stub. The generic
 * names create and update therefore belong to the community interface and reach only the community
 * delegate, while the user, department, company and location areas use their own named methods
 * such as createUser or updateDepartment.
 */
public class IdentityAdministrationStub implements ICommunityAdministration,
		ICompanyAdministration, IDepartmentAdministration,
		ILocationAdministration, ISubscriptionAdministration,
		IUserAdministration {

	/**
	 * There is one delegate per interface, each built in the constructor against its own sub-path
	 * of the base URL. The fields are package-private and not final, so code in the same package
	 * could still reassign them after construction.
	 */
	ICommunityAdministration communityAdministration;
	ICompanyAdministration companyAdministration;
	IDepartmentAdministration departmentAdministration;
	ILocationAdministration locationAdministration;
	ISubscriptionAdministration subscriptionAdministration;
	IUserAdministration userAdministration;

	/**
	 * Uses the codec factory's default mime type, which makes this the same as calling the
	 * two-argument constructor with CodecFactory.DEFAULT_MIMETYPE and the given url.
	 */
	public IdentityAdministrationStub(String url) {
		this(CodecFactory.DEFAULT_MIMETYPE, url);
	}

	/**
	 * All six delegates are built at construction with the same mime type. The base url is joined
	 * to each suffix by plain string concatenation, with no separator added or trimmed: a base of
	 * "svc" yields "svc/community", "svc/company" and so on, and a null base becomes the text
	 * "null" before the suffix.
	 */
	public IdentityAdministrationStub(String mimeType, String url) {
		communityAdministration = new CommunityAdministrationStub(mimeType,
				url + "/community");
		// The company, department and location delegates are built the same way, and only their
		// suffix differs.
		companyAdministration = new CompanyAdministrationStub(mimeType, url
				+ "/company");
		departmentAdministration = new DepartmentAdministrationStub(mimeType,
				url + "/department");
		locationAdministration = new LocationAdministrationStub(mimeType, url
				+ "/location");
		subscriptionAdministration = new SubscriptionAdministrationStub(
				mimeType, url + "/subscription");
		// The suffixes are fixed strings in this constructor, so moving an area to another path
		// means editing the matching line here.
		userAdministration = new UserAdministrationStub(mimeType, url + "/user");
	}

	/**
	 * The token and group go straight to the community delegate, and the handle it returns is
	 * handed back unchanged.
	 */
	@Override
	public IMembershipGroupHandle create(IIdentityToken token,
			IMembershipGroup community) throws ServiceException {
		return communityAdministration.create(token, community);
	}

	/**
	 * This plain update is the community one, because only the community interface uses the
	 * unqualified name.
	 */
	@Override
	public void update(IIdentityToken token, IMembershipGroup community)
			throws ServiceException {
		communityAdministration.update(token, community);

	}

	@Override
	public void deactivateCommunity(IIdentityToken token,
			IMembershipGroupHandle communityHandle) throws ServiceException {
		communityAdministration.deactivateCommunity(token, communityHandle);
	}

	/**
	 * StartRowIndex and MaxRows are forwarded in the same order without range checks, so zero or
	 * negative values reach the delegate unchanged.
	 */
	@Override
	public List<IMembershipGroupHandle> getMyCommunities(IIdentityToken token,
			String virtualNetworkName, String companyName,
			String sortExpression, int StartRowIndex, int MaxRows)
			throws ServiceException {
		return communityAdministration.getMyCommunities(token,
				virtualNetworkName, companyName, sortExpression, StartRowIndex,
				MaxRows);
	}

	/**
	 * Takes the target user's handle explicitly, unlike getMyCommunities and
	 * getOwnedCommunitiesOfUser, which rely on the token alone to pick the user.
	 */
	@Override
	public List<IMembershipGroupHandle> getCommunitiesOfUser(
			IIdentityToken token, IUserHandle userHandle)
			throws ServiceException {
		return communityAdministration.getCommunitiesOfUser(token, userHandle);
	}

	@Override
	public List<IMembershipGroupHandle> getAllPublicCommunities(
			IIdentityToken token) throws ServiceException {
		return communityAdministration.getAllPublicCommunities(token);
	}

	/**
	 * Both the location handle and the community handle are forwarded. Any narrowing by location
	 * is left entirely to the delegate.
	 */
	@Override
	public List<IUserHandle> getUsersInCommunity(IIdentityToken token,
			ILocationHandle locationHandle,
			IMembershipGroupHandle communityHandle) throws ServiceException {
		return communityAdministration.getUsersInCommunity(token,
				locationHandle, communityHandle);
	}

	/**
	 * Metadata arrives here as a MetaDataField.Array, whereas acceptCommunityInvitation below
	 * takes a List of IMetaDataField. Each form is passed on exactly as received, with no
	 * conversion between them.
	 */
	@Override
	public void joinCommunity(IIdentityToken token,
			IMembershipGroupHandle communityHandle,
			MetaDataField.Array metaDataFields) throws ServiceException {
		communityAdministration.joinCommunity(token, communityHandle,
				metaDataFields);
	}

	/**
	 * Takes only the token, so which requests count as pending for the caller is decided by the
	 * delegate.
	 */
	@Override
	public List<ICommunityMembershipRequestHandle> getPendingCommunityMembershipRequests(
			IIdentityToken token) throws ServiceException {
		return communityAdministration
				.getPendingCommunityMembershipRequests(token);
	}

	@Override
	public void approveCommunityMembershipRequest(IIdentityToken token,
			ICommunityMembershipRequest request) throws ServiceException {
		communityAdministration.approveCommunityMembershipRequest(token,
				request);
	}

	/**
	 * Returns the membership status the delegate computes. The email string is not checked or
	 * normalised here.
	 */
	@Override
	public ICommunity.CommunityMembershipStatus inviteToCommunityByEmail(
			IIdentityToken token,
			ICommunityMembershipRequest communityMemberRequest, String email)
			throws ServiceException {
		return communityAdministration.inviteToCommunityByEmail(token,
				communityMemberRequest, email);
	}

	@Override
	public ICommunity.CommunityMembershipStatus inviteToCommunityByUserHandle(
			IIdentityToken token, IMembershipGroupHandle communityHandle,
			IUserHandle userHandle) throws ServiceException {
		return communityAdministration.inviteToCommunityByUserHandle(token,
				communityHandle, userHandle);
	}

	/**
	 * The invitation is identified by a request handle, and the metadata values travel with it in
	 * the same call.
	 */
	@Override
	public void acceptCommunityInvitation(IIdentityToken token,
			ICommunityMembershipRequestHandle requestHandle,
			List<IMetaDataField> metaFieldValues) throws ServiceException {
		communityAdministration.acceptCommunityInvitation(token, requestHandle,
				metaFieldValues);
	}

	@Override
	public List<ICommunityMembershipRequest> getSentInvitations(
			IIdentityToken token, IMembershipGroupHandle communityHandle)
			throws ServiceException {
		return communityAdministration.getSentInvitations(token,
				communityHandle);
	}

	@Override
	public List<ICommunityMembershipRequest> getMyInvitations(
			IIdentityToken token) throws ServiceException {
		return communityAdministration.getMyInvitations(token);
	}

	/**
	 * Returns nothing, so the only sign of failure a caller gets is a ServiceException from the
	 * delegate.
	 */
	@Override
	public void resendInvitation(IIdentityToken token,
			ICommunityMembershipRequestHandle requestHandle)
			throws ServiceException {
		communityAdministration.resendInvitation(token, requestHandle);

	}

	@Override
	public void addUserToCommunity(IIdentityToken token,
			IMembershipGroupHandle communityHandle, IUserHandle userHandle)
			throws ServiceException {
		communityAdministration.addUserToCommunity(token, communityHandle,
				userHandle);
	}

	/**
	 * Mirrors addUserToCommunity, passing the same community and user handle pair to the same
	 * delegate.
	 */
	@Override
	public void removeUserFromCommunity(IIdentityToken token,
			IMembershipGroupHandle communityHandle, IUserHandle userHandle)
			throws ServiceException {
		communityAdministration.removeUserFromCommunity(token,
				communityHandle, userHandle);
	}

	@Override
	public List<IMetaDataField> getAllMetaDataFields(IIdentityToken token,
			IMembershipGroupHandle communityHandle,
			IMetaDataField.MetaDataType metaDataType) throws ServiceException {
		return communityAdministration.getAllMetaDataFields(token,
				communityHandle, metaDataType);
	}

	/**
	 * Key generation and both key reads go to the community delegate. The public and private key
	 * strings are returned exactly as that delegate supplies them.
	 */
	@Override
	public void generateEncryptionKeys(IIdentityToken token,
			IMembershipGroupHandle communityHandle) throws ServiceException {
		communityAdministration.generateEncryptionKeys(token, communityHandle);
	}

	@Override
	public String getCommunityPublicKey(IIdentityToken token,
			IMembershipGroupHandle communityHandle) throws ServiceException {
		return communityAdministration
				.getCommunityPublicKey(token, communityHandle);
	}

	@Override
	public String getCommunityPrivateKey(IIdentityToken token,
			IMembershipGroupHandle communityHandle) throws ServiceException {
		return communityAdministration.getCommunityPrivateKey(token,
				communityHandle);
	}

	@Override
	public List<IMembershipGroupHandle> getOwnedCommunitiesOfUser(
			IIdentityToken token) throws ServiceException {
		return communityAdministration.getOwnedCommunitiesOfUser(token);
	}

	/**
	 * Company operations begin here. The search filter is forwarded untouched, so how a null
	 * filter is handled is up to the delegate.
	 */
	@Override
	public List<ICompanyHandle> getCompanies(IIdentityToken uToken,
			IFilter<ICompany> searchFilter) throws ServiceException {
		return companyAdministration.getCompanies(uToken, searchFilter);
	}

	@Override
	public void updateCompany(IIdentityToken uToken, ICompany comp)
			throws ServiceException {
		companyAdministration.updateCompany(uToken, comp);
	}

	@Override
	public ICompanyHandle getCompanyOfUser(IIdentityToken uToken,
			IUserHandle userHandle) throws ServiceException {
		return companyAdministration.getCompanyOfUser(uToken, userHandle);
	}

	@Override
	public ICompanyHandle getCompany(IIdentityToken uToken,
			ICompanyHandle companyHandle) throws ServiceException {
		return companyAdministration.getCompany(uToken, companyHandle);
	}

	/**
	 * This takes a company-typed filter together with a company handle, and both are forwarded as
	 * given even though the results are user handles.
	 */
	@Override
	public List<IUserHandle> getUsersOfCompany(IIdentityToken uToken,
			IFilter<ICompany> searchFilter, ICompanyHandle companyHandle)
			throws ServiceException {
		return companyAdministration.getUsersOfCompany(uToken, searchFilter,
				companyHandle);
	}

	/**
	 * Department operations go to the department delegate, including getCompanyOfDepartment, which
	 * answers a company question from the department side rather than through the company
	 * delegate.
	 */
	@Override
	public IDepartmentHandle createDepartment(IIdentityToken uToken,
			IDepartment department) throws ServiceException {
		return departmentAdministration.createDepartment(uToken, department);
	}

	@Override
	public void updateDepartment(IIdentityToken uToken, IDepartment department)
			throws ServiceException {
		departmentAdministration.updateDepartment(uToken, department);

	}

	/**
	 * The add flag is forwarded as given. This class does not split the call into separate add and
	 * remove requests.
	 */
	@Override
	public void addRemoveUserFromDepartment(IIdentityToken uToken,
			IDepartmentHandle departmentHandle, IUserHandle userHandle,
			boolean add) throws ServiceException {
		departmentAdministration.addRemoveUserFromDepartment(uToken,
				departmentHandle, userHandle, add);
	}

	@Override
	public List<IDepartmentHandle> getDepartments(IIdentityToken uToken,
			IFilter<IDepartment> searchFilter) throws ServiceException {
		return departmentAdministration.getDepartments(uToken, searchFilter);
	}

	@Override
	public void deleteDepartment(IIdentityToken uToken,
			IDepartmentHandle departmentHandle) throws ServiceException {
		departmentAdministration.deleteDepartment(uToken, departmentHandle);
	}

	@Override
	public IDepartmentHandle getDepartment(IIdentityToken uToken,
			IDepartmentHandle departmentHandle) throws ServiceException {
		return departmentAdministration.getDepartment(uToken, departmentHandle);
	}

	/**
	 * This and getUsersAssignedToDepartment below take the same department handle and are separate
	 * calls to the delegate. Neither result is derived from the other here.
	 */
	@Override
	public List<IUserHandle> getUsersNotAssignedToDepartment(
			IIdentityToken uToken, IDepartmentHandle departmentHandle)
			throws ServiceException {
		return departmentAdministration.getUsersNotAssignedToDepartment(uToken,
				departmentHandle);
	}

	@Override
	public List<IUserHandle> getUsersAssignedToDepartment(
			IIdentityToken uToken, IDepartmentHandle departmentHandle)
			throws ServiceException {
		return departmentAdministration.getUsersAssignedToDepartment(uToken,
				departmentHandle);
	}

	@Override
	public ICompanyHandle getCompanyOfDepartment(IIdentityToken uToken,
			IDepartmentHandle departmentHandle) throws ServiceException {
		return departmentAdministration.getCompanyOfDepartment(uToken,
				departmentHandle);
	}

	/**
	 * Location operations go to the location delegate, including getCompanyOfLocation and
	 * getUserLocation, which cross into company and user data.
	 */
	@Override
	public List<ILocationHandle> getLocations(IIdentityToken uToken,
			IFilter<ILocation> searchFilter) throws ServiceException {
		return locationAdministration.getLocations(uToken, searchFilter);
	}

	@Override
	public void updateLocation(IIdentityToken uToken, ILocation loc)
			throws ServiceException {
		locationAdministration.updateLocation(uToken, loc);

	}

	@Override
	public List<IUserHandle> getLocationUsers(IIdentityToken uToken,
			ILocationHandle lHand, IFilter<IUser> searchFilter)
			throws ServiceException {
		return locationAdministration.getLocationUsers(uToken, lHand,
				searchFilter);
	}

	@Override
	public ILocationHandle getUserLocation(IIdentityToken uToken,
			IUserHandle userHandle) throws ServiceException {
		return locationAdministration.getUserLocation(uToken, userHandle);
	}

	@Override
	public List<ILocationHandle> getLocationsOfCompany(IIdentityToken uToken,
			ICompanyHandle companyHandle) throws ServiceException {
		return locationAdministration.getLocationsOfCompany(uToken,
				companyHandle);
	}

	@Override
	public ICompanyHandle getCompanyOfLocation(IIdentityToken uToken,
			ILocationHandle locationHandle) throws ServiceException {
		return locationAdministration
				.getCompanyOfLocation(uToken, locationHandle);
	}

	@Override
	public ILocationHandle getLocation(IIdentityToken uToken,
			ILocationHandle locationHandle) throws ServiceException {
		return locationAdministration.getLocation(uToken, locationHandle);
	}

	/**
	 * This returns IFeature items rather than ISubscription, whichever list the delegate produces.
	 */
	@Override
	public List<IFeature> getMySubscriptions(IIdentityToken token)
			throws ServiceException {
		return subscriptionAdministration.getMySubscriptions(token);
	}

	@Override
	public List<ISubscription> getSubscriptionsOnCommunity(
			IIdentityToken token, IMembershipGroupHandle communityHandle)
			throws ServiceException {
		return subscriptionAdministration.getSubscriptionsOnCommunity(token,
				communityHandle);
	}

	@Override
	public ISubscription getSubscriptionForFeature(IIdentityToken token,
			IFeature featureName) throws ServiceException {
		return subscriptionAdministration.getSubscriptionForFeature(token,
				featureName);
	}

	/**
	 * A filtered listing that returns handles, while getSubscription below turns one handle into a
	 * full ISubscription through a separate delegate call.
	 */
	@Override
	public List<ISubscriptionHandle> getAllSubscriptions(IIdentityToken token,
			IFilter<ISubscription> searchFilter) throws ServiceException {
		return subscriptionAdministration.getAllSubscriptions(token,
				searchFilter);
	}

	@Override
	public ISubscription getSubscription(IIdentityToken token,
			ISubscriptionHandle subscriptionID) throws ServiceException {
		return subscriptionAdministration.getSubscription(token,
				subscriptionID);
	}

	/**
	 * assignSubscription and unAssignSubscription take the same three handles. Each is forwarded
	 * in its declared order of subscription, product and then user.
	 */
	@Override
	public void assignSubscription(IIdentityToken token,
			ISubscriptionHandle subscriptionHandle, IProductHandle productid,
			IUserHandle userHandle) throws ServiceException {
		subscriptionAdministration.assignSubscription(token,
				subscriptionHandle, productid, userHandle);
	}

	@Override
	public void unAssignSubscription(IIdentityToken token,
			ISubscriptionHandle subscriptionID, IProductHandle productid,
			IUserHandle userHandle) throws ServiceException {
		subscriptionAdministration.unAssignSubscription(token, subscriptionID,
				productid, userHandle);

	}

	@Override
	public List<IProductHandle> getPurchaseableProducts(IIdentityToken uToken)
			throws ServiceException {
		return subscriptionAdministration.getPurchaseableProducts(uToken);
	}

	/**
	 * The product list and credit card object are forwarded unchanged. This class keeps no
	 * reference to them after the call.
	 */
	@Override
	public ISubscription purchaseSubscription(IIdentityToken uToken,
			List<IProductHandle> products, ICreditCard creditCard)
			throws ServiceException {
		return subscriptionAdministration.purchaseSubscription(uToken,
				products, creditCard);
	}

	/**
	 * The three lookups below narrow by more handles each time: subscription and product, then
	 * also company, then also location. Each passes its unAssigned flag through as given.
	 */
	@Override
	public List<ICompanyHandle> getCompaniesForSubscription(
			IIdentityToken uToken, ISubscriptionHandle subscriptionHandle,
			IProductHandle productHandle, boolean unAssignedCompanies)
			throws ServiceException {
		return subscriptionAdministration.getCompaniesForSubscription(uToken,
				subscriptionHandle, productHandle, unAssignedCompanies);
	}

	@Override
	public List<ILocationHandle> getLocationsForSubscription(
			IIdentityToken uToken, ISubscriptionHandle subscriptionHandle,
			IProductHandle productHandle, ICompanyHandle companyHandle,
			boolean unAssignedLocations) throws ServiceException {
		return subscriptionAdministration.getLocationsForSubscription(uToken,
				subscriptionHandle, productHandle, companyHandle,
				unAssignedLocations);
	}

	@Override
	public List<IUserHandle> getUsersForSubscription(IIdentityToken uToken,
			ISubscriptionHandle subscriptionHandle,
			IProductHandle productHandle, ICompanyHandle companyHandle,
			ILocationHandle locationHandle, boolean unAssignedUsers)
			throws ServiceException {
		return subscriptionAdministration.getUsersForSubscription(uToken,
				subscriptionHandle, productHandle, companyHandle,
				locationHandle, unAssignedUsers);
	}

	/**
	 * User operations begin here. This createUser and the four-argument overload further down both
	 * go to the user delegate, and the longer one also passes the isNewLocation and isNewCompany
	 * flags.
	 */
	@Override
	public IUserHandle createUser(IIdentityToken uToken, IUser user)
			throws ServiceException {
		return userAdministration.createUser(uToken, user);
	}

	@Override
	public IUser getUser(IIdentityToken uToken, IFilter<IUser> searchFilter)
			throws ServiceException {
		return userAdministration.getUser(uToken, searchFilter);
	}

	@Override
	public List<IUserHandle> getUsers(IIdentityToken uToken,
			IFilter<IUser> searchFilter) throws ServiceException {
		return userAdministration.getUsers(uToken, searchFilter);
	}

	/**
	 * Like the other update methods, this returns nothing, so a failed update shows up only as a
	 * ServiceException.
	 */
	@Override
	public void updateUser(IIdentityToken uToken, IUser user)
			throws ServiceException {
		userAdministration.updateUser(uToken, user);

	}

	/**
	 * The action value from IUserAdministration.UserAction is forwarded without inspection. Which
	 * actions are valid for the given user is left to the delegate.
	 */
	@Override
	public void userAction(IIdentityToken uToken, IUserHandle uHand,
			IUserAdministration.UserAction action) throws ServiceException {
		userAdministration.userAction(uToken, uHand, action);

	}

	/**
	 * startRowIndex and maxRows are forwarded unchecked, in the same order, as in
	 * getMyCommunities.
	 */
	@Override
	public List<IUserHistory> getUserHistory(IIdentityToken uToken,
			IUserHandle uHand, int startRowIndex, int maxRows)
			throws ServiceException {
		return userAdministration.getUserHistory(uToken, uHand, startRowIndex,
				maxRows);
	}

	@Override
	public void deleteUser(IIdentityToken uToken, IUserHandle uHand)
			throws ServiceException {
		userAdministration.deleteUser(uToken, uHand);

	}

	@Override
	public void approveUser(IIdentityToken uToken, IUserHandle uHand)
			throws ServiceException {
		userAdministration.approveUser(uToken, uHand);

	}

	/**
	 * The enable flag is forwarded with the role, so this one method covers both settings of that
	 * flag for the given user.
	 */
	@Override
	public void updateRole(IIdentityToken uToken, IUserHandle uHand, IRole role,
			boolean enable) throws ServiceException {
		userAdministration.updateRole(uToken, uHand, role, enable);

	}

	@Override
	public IUserHandle createUser(IIdentityToken uToken, IUser user,
			boolean isNewLocation, boolean isNewCompany)
			throws ServiceException {
		return userAdministration.createUser(uToken, user, isNewLocation,
				isNewCompany);
	}

	/**
	 * Reads the roles a user holds, while getRolesUserCanAssign below takes only the token and so
	 * depends on the calling identity.
	 */
	@Override
	public List<IRole> getUserRoles(IIdentityToken uToken, IUserHandle userHandle) throws ServiceException {
		return userAdministration.getUserRoles(uToken, userHandle);
	}

	@Override
	public List<IRole> getRolesUserCanAssign(IIdentityToken uToken) throws ServiceException {
		return userAdministration.getRolesUserCanAssign(uToken);
	}
	
	/**
	 * The capitalised methods from here to the end all go to the community delegate. That includes
	 * GetSubscriptionOfCommunityRequest, which returns a subscription but is not routed through
	 * the subscription delegate.
	 */
	@Override
	public IMetaDataField GetCommunityMetaDataFieldByID(IIdentityToken token, int MetaDataFieldID) throws ServiceException {
		return communityAdministration.GetCommunityMetaDataFieldByID(token, MetaDataFieldID);
	}

	/**
	 * Community requests are looked up by a unique ID given as a String, not a handle object. The
	 * string is passed through without parsing.
	 */
	@Override
	public ICommunity GetCommunityofCommunityRequest(IIdentityToken token, String communityRequestUniqueID) throws ServiceException {
		return communityAdministration.GetCommunityofCommunityRequest(token, communityRequestUniqueID);
	}

	@Override
	public ISubscription GetSubscriptionOfCommunityRequest(IIdentityToken token, String communityRequestUniqueID) throws ServiceException {
		return communityAdministration.GetSubscriptionOfCommunityRequest(token, communityRequestUniqueID);
	}

	@Override
	public IUserHandle GetCommunityRequestUser(IIdentityToken token, String communityRequestUniqueID) throws ServiceException {
		return communityAdministration.GetCommunityRequestUser(token, communityRequestUniqueID);
	}

	/**
	 * The delegate returns the created field's MetaDataType rather than a handle or ID, and that
	 * value is handed back unchanged.
	 */
	@Override
	public IMetaDataField.MetaDataType CreateMetaData(IIdentityToken token, IMetaDataField metadatafields) throws ServiceException {
		return communityAdministration.CreateMetaData(token, metadatafields);
	}

	/**
	 * This is the update counterpart of CreateMetaData. It returns nothing, so failures surface
	 * only as a ServiceException.
	 */
	@Override
	public void UpdateMetaData(IIdentityToken token, IMetaDataField metadatafields) throws ServiceException {
		communityAdministration.UpdateMetaData(token, metadatafields);
	}
}
