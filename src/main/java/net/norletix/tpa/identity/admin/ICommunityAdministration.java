/*
 * Declares the community administration service: creating, updating and deactivating membership
 * groups, listing them, and managing members, invitations, membership requests, metadata fields
 * and community encryption keys. Every method takes the caller's IIdentityToken first and may
 * throw ServiceException. Groups are passed around as IMembershipGroupHandle values, with full
 * IMembershipGroup objects used only on create and update, and each call is numbered by its
 * MethodId.
 */
package net.norletix.tpa.identity.admin;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMembershipGroup;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.ICommunity;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequestHandle;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.objects.identity.admin.impl.MetaDataField;
import net.norletix.tpa.router.ServiceException;

/**
 * Registered as value 6 under TPA.SERVICE; the other administration services use values 1, 3, 4,
 * 5, 7 and 10 under the same base.
 */
@RelativeOID(base = TPA.SERVICE.class, value = "6")
public interface ICommunityAdministration extends PackageService {

    /**
     * The returned handle is the form the later calls take to name this group.
     */
    @MethodId(1)
    IMembershipGroupHandle create(IIdentityToken identityToken, IMembershipGroup membershipGroup) throws ServiceException;

    @MethodId(2)
    void update(IIdentityToken identityToken, IMembershipGroup membershipGroup) throws ServiceException;

    @MethodId(3)
    void deactivateCommunity(IIdentityToken identityToken, IMembershipGroupHandle membershipGroupHandle) throws ServiceException;

    /**
     * Three string filters on name, administrator and metadata, plus paging by pageSize and
     * pageStartIndex; no other list call here takes paging.
     */
    @MethodId(4)
    List<IMembershipGroupHandle> getMyCommunities(IIdentityToken identityToken, String filterCommunityName, String filterCommunityAdministrator, String filterCommunityMetaDataSearch, int pageSize, int pageStartIndex) throws ServiceException;

    @MethodId(5)
    List<IMembershipGroupHandle> getCommunitiesOfUser(IIdentityToken identityToken, IUserHandle userHandle) throws ServiceException;

    @MethodId(6)
    List<IMembershipGroupHandle> getAllPublicCommunities(IIdentityToken identityToken) throws ServiceException;

    /**
     * Narrows the users by a location handle as well as a group handle.
     */
    @MethodId(7)
    List<IUserHandle> getUsersInCommunity(IIdentityToken identityToken, ILocationHandle locationHandle, IMembershipGroupHandle membershipGroupHandle) throws ServiceException;

    /**
     * Metadata arrives here as a MetaDataField.Array, whereas acceptCommunityInvitation takes a
     * List of IMetaDataField.
     */
    @MethodId(8)
    void joinCommunity(IIdentityToken identityToken, IMembershipGroupHandle membershipGroupHandle, MetaDataField.Array metaDataFields) throws ServiceException;

    @MethodId(9)
    List<ICommunityMembershipRequestHandle> getPendingCommunityMembershipRequests(IIdentityToken identityToken) throws ServiceException;

    /**
     * Takes a full request object, as inviteToCommunityByEmail does; acceptCommunityInvitation and
     * resendInvitation take only a request handle.
     */
    @MethodId(10)
    void approveCommunityMembershipRequest(IIdentityToken identityToken,
            ICommunityMembershipRequest communityMembershipRequest) throws ServiceException;

    /**
     * Both invite calls return the resulting membership status; the email variant starts from a
     * request object, the user-handle variant from a group handle.
     */
    @MethodId(11)
    ICommunity.CommunityMembershipStatus inviteToCommunityByEmail(IIdentityToken identityToken,
            ICommunityMembershipRequest communityMembershipRequest, String emailAddress) throws ServiceException;

    @MethodId(12)
    ICommunity.CommunityMembershipStatus inviteToCommunityByUserHandle(IIdentityToken identityToken,
            IMembershipGroupHandle membershipGroupHandle, IUserHandle userHandle) throws ServiceException;

    @MethodId(13)
    void acceptCommunityInvitation(IIdentityToken identityToken,
            ICommunityMembershipRequestHandle icommunityMembershipRequestHandle, List<IMetaDataField> metaDataFields) throws ServiceException;

    @MethodId(14)
    List<ICommunityMembershipRequest> getSentInvitations(IIdentityToken identityToken,
            IMembershipGroupHandle loggedInCommunityHandle) throws ServiceException;

    @MethodId(15)
    List<ICommunityMembershipRequest> getMyInvitations(IIdentityToken identityToken) throws ServiceException;

    @MethodId(16)
    void resendInvitation(IIdentityToken identityToken,
            ICommunityMembershipRequestHandle invitationHandle) throws ServiceException;

    /**
     * These two name the user and the group by handle alone, with no request object or metadata.
     */
    @MethodId(17)
    void addUserToCommunity(IIdentityToken identityToken,
            IMembershipGroupHandle membershipGroupHandle, IUserHandle userHandle) throws ServiceException;

    @MethodId(18)
    void removeUserFromCommunity(IIdentityToken identityToken,
            IMembershipGroupHandle membershipGroupHandle, IUserHandle userHandle) throws ServiceException;

    @MethodId(19)
    List<IMetaDataField> getAllMetaDataFields(IIdentityToken identityToken,
            IMembershipGroupHandle membershipGroupHandle, IMetaDataField.MetaDataType metaDataType) throws ServiceException;

    /**
     * The two getters after this one return the community's public and private key as a String.
     */
    @MethodId(20)
    void generateEncryptionKeys(IIdentityToken identityToken,
            IMembershipGroupHandle membershipGroupHandle) throws ServiceException;

    @MethodId(21)
    String getCommunityPublicKey(IIdentityToken identityToken,
            IMembershipGroupHandle membershipGroupHandle) throws ServiceException;

    @MethodId(22)
    String getCommunityPrivateKey(IIdentityToken identityToken,
            IMembershipGroupHandle membershipGroupHandle) throws ServiceException;

    /**
     * Takes only a token, with no user handle, unlike getCommunitiesOfUser.
     */
    @MethodId(23)
    List<IMembershipGroupHandle> getOwnedCommunitiesOfUser(IIdentityToken parameter) throws ServiceException;

    @MethodId(24)
    IMetaDataField GetCommunityMetaDataFieldByID(IIdentityToken param, int metaDataFieldID) throws ServiceException;

    /**
     * The three lookups by communityRequestID take it as a String, not as a request handle.
     */
    @MethodId(25)
    ICommunity GetCommunityofCommunityRequest(IIdentityToken param, String communityRequestID) throws ServiceException;

    /**
     * Carries MethodId 29 though it is declared between 25 and 26; the numbers, not the
     * declaration order, label the methods.
     */
    @MethodId(29)
    ISubscription GetSubscriptionOfCommunityRequest(IIdentityToken param, String communityRequestID) throws ServiceException;

    @MethodId(26)
    IUserHandle GetCommunityRequestUser(IIdentityToken param, String communityRequestID) throws ServiceException;

    /**
     * Returns an IMetaDataField.MetaDataType rather than a handle to the new field.
     */
    @MethodId(27)
    IMetaDataField.MetaDataType CreateMetaData(IIdentityToken param, IMetaDataField communityMetaDataField) throws ServiceException;

    @MethodId(28)
    void UpdateMetaData(IIdentityToken param, IMetaDataField communityMetaDataField) throws ServiceException;
}
