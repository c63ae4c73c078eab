/*
 * Declares the user administration contract, published as a package service under relative OID "2"
 * beneath TPA.SERVICE. Every operation takes the caller's IIdentityToken first and reports failure
 * as ServiceException. Each is tagged with a distinct @MethodId from 1 to 12, and a user is
 * addressed by IUserHandle once created. The two nested enums give numbered names for user actions
 * and roles.
 */
package net.norletix.tpa.identity.admin;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.TagValue;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.IRole;
import net.norletix.tpa.objects.identity.admin.IUserHistory;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

/**
 * The user administration service. Provides operations for creating and managing user accounts and for managing the
 * roles assigned to users.
 */
@RelativeOID (base = TPA.SERVICE.class, value = "2")
public interface IUserAdministration extends PackageService {

	// getTagValue returns the number passed to each constant's constructor, which matches that
	// constant's @TagValue annotation, so a new constant needs both set to the same number.
	public enum UserAction {
		@TagValue (1) SecretQuestion (1),
		@TagValue (2) ChangePW (2),
		@TagValue (3) ForgotPW (3),
		@TagValue (4) ResetPW (4),
		@TagValue (5) ForgotUN (5);

		private final int tagValue;

		private UserAction(int tagValue) { this.tagValue = tagValue; }

		public int getTagValue() { return tagValue; }
	};

	// Tag values have gaps, so a constant's ordinal is not its tag value: CompanyAdministrator has
	// ordinal 3 but tag 7.
	public enum UserRole {
		@TagValue (1) NgpAdministrator,
		@TagValue (2) SupportAdministrator,
		@TagValue (3) SupportUser,
		@TagValue (7) CompanyAdministrator,
		@TagValue (8) LocationAdministrator,
		@TagValue (9) VirtualNetworkAdministrator,
		@TagValue (12) RegisteredUser,
		@TagValue (14) BillingContact,
		@TagValue (29) SupportCommunity;
	};

	// The two createUser overloads carry separate ids, 1 here and 10 for the form with activate
	// and createPW flags. A new operation needs an id not yet used.
	@MethodId (1)
	IUserHandle				createUser(IIdentityToken token, IUser user)				throws ServiceException;

	@MethodId (2)
	IUser					getUser(IIdentityToken token, IFilter<IUser> filter)		throws ServiceException;

	@MethodId (3)
	List<IUserHandle>		getUsers(IIdentityToken token, IFilter<IUser> filter)		throws ServiceException;

	@MethodId (4)
	void					updateUser(IIdentityToken token, IUser user)				throws ServiceException;

	@MethodId (5)
	void					userAction(IIdentityToken token, IUserHandle userHandle, UserAction action) throws ServiceException;

	@MethodId (6)
	List<IUserHistory>		getUserHistory(IIdentityToken token, IUserHandle userHandle, int from, int count) throws ServiceException;

	@MethodId (7)
	void					deleteUser(IIdentityToken token, IUserHandle user)			throws ServiceException;

	@MethodId (8)
	void					approveUser(IIdentityToken token, IUserHandle handle)		throws ServiceException;

	@MethodId (9)
	void					updateRole(IIdentityToken token, IUserHandle handle, IRole role, boolean assignRole) throws ServiceException;

	@MethodId (10)
	IUserHandle				createUser(IIdentityToken token, IUser user, boolean activate, boolean createPW) throws ServiceException;

	@MethodId (11)
	List<IRole>				getUserRoles(IIdentityToken token, IUserHandle handle) 		throws ServiceException;

	@MethodId (12)
	List<IRole>				getRolesUserCanAssign(IIdentityToken token) 				throws ServiceException;

}
