/*
 * Holds one community membership request as flat fields: numeric IDs, status, names, e-mail, and
 * the unique IDs of the request, community and subscription. It acts as both the request and its
 * handle, since get returns this. Accessors that return handles build a new one on each call, with
 * a null URL and the stored ID, while getName and getRequestID both draw on the request's unique
 * ID. Setters are plain void methods, and a separate untagged map is exposed through
 * GetMetaDataForValidations.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequestHandle;
import net.norletix.tpa.objects.identity.admin.IRole;
import net.norletix.tpa.objects.identity.admin.ISubscriptionHandle;
import net.norletix.tpa.objects.identity.impl.UserHandle;

@RelativeOID(base = ICommunityMembershipRequest.class, value = "1")
public class CommunityMembershipRequest implements ICommunityMembershipRequest, ICommunityMembershipRequestHandle, INamed {

    /**
     * This numeric request ID is separate from the unique string ID in the next field;
     * getRequestID returns a handle built from the string, not this int.
     */
    @Tag(1)
    int requestID;
    @Tag(2)
    String communityMembershipRequestUniqueID;
    @Tag(3)
    int communityId;
    @Tag(4)
    String statusName;
    @Tag(5)
    int statusId;
    @Tag(6)
    String subscriptionID ;
    @Tag(7)
    List<MetaDataField> metaDataFields;
    /**
     * Raw request type code; getRequestType turns it into the enum through
     * CommunityRequestType.byCode on each call, so 0 is passed on if the field was never set.
     */
    @Tag(8)
    int requestType;
    @Tag(9)
    String communityName;
    @Tag(10)
    String userName;
    @Tag(11)
    String emailId;
    @Tag(12)
    String locationName;
    @Tag(13)
    String companyName;

    @Tag(14)
    String virtualNetworkType;

    @Tag(15)
    String subscriptionProductMapIDs;

    /**
     * getUser builds its handle from userName, not from this numeric ID.
     */
    @Tag(16)
    int userID;

    @Tag(17)
    int roleID;

    @Tag(18)
    String communityUniqueID;

    @Override
    public ICommunityMembershipRequestHandle getRequestID() {
        // Returns a handle, not the int requestID: a new CommunityMembershipRequestHandle with a
        // null URL and the unique string ID.
        return new CommunityMembershipRequestHandle(null, communityMembershipRequestUniqueID);
    }

    @Override
    public IUserHandle getUser() {
        // The user handle's ID is the stored userName, so a null userName gives a handle holding
        // null.
        return new UserHandle(null, userName);
    }

    @Override
    public IMembershipGroupHandle getCommunity() {
        // Uses communityUniqueID, not the numeric communityId or the communityName.
        return new CommunityHandle(null, communityUniqueID);
    }

    @Override
    public String getStatusName() {
        return statusName;
    }

    @Override
    public int getStatusId() {
        return statusId;
    }

    @Override
    public ISubscriptionHandle getSubscription() {
        // Built the same way from subscriptionID: a new handle on each call, with no URL.
        return new SubscriptionHandle(null, subscriptionID );
    }

    @Override
    public List<? extends IMetaDataField> getMetaDataFields(IIdentityToken iIdentityToken) {
        // The token is ignored, and the stored list itself is returned, or null if it was never
        // set.
        return metaDataFields;
    }

    @Override
    public ICommunityMembershipRequest.CommunityRequestType getRequestType() {
        return ICommunityMembershipRequest.CommunityRequestType.byCode(requestType);
    }

    @Override
    public String getCommunityName() {
        return communityName;
    }

    @Override
    public String getUserName() {
        return userName;
    }


    @Override
    public String getEmailId() {
        return emailId;
    }

    @Override
    public String getLocationName() {
        return locationName;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public String getVirtualNetworkType() {
        return virtualNetworkType;
    }

    @Override
    public String getSubscriptionProductMapIDs() {
        return subscriptionProductMapIDs;
    }

    @Override
    public IRole getRole() {
        throw new RuntimeException("Not implemented: getRole");
    }

    public String getCommunityUniqueID() {
        return communityUniqueID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public void setCommunityMembershipRequestUniqueID(String communityMembershipRequestUniqueID) {
        this.communityMembershipRequestUniqueID = communityMembershipRequestUniqueID;
    }

    public String getCommunityMembershipRequestUniqueID() {
        return communityMembershipRequestUniqueID;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setSubscriptionID(String subscriptionID) {
        this.subscriptionID = subscriptionID;
    }

    public void setMetaDataFields(List<MetaDataField> metaDataFields) {
        this.metaDataFields = metaDataFields;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setVirtualNetworkType(String virtualNetworkType) {
        this.virtualNetworkType = virtualNetworkType;
    }

    public void setSubscriptionProductMapIDs(String subscriptionProductMapIDs) {
        this.subscriptionProductMapIDs = subscriptionProductMapIDs;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public void setCommunityUniqueID(String communityUniqueID) {
        this.communityUniqueID = communityUniqueID;
    }

    @Override
    public ICommunityMembershipRequest get(IIdentityToken iIdentityToken) {
        // Returns this object, so resolving the request as a handle needs no lookup.
        return this;
    }

    @Override
    public Name getName() {
        // Uses the same ID as getRequestID; a null ID gives a null Name rather than a Name
        // wrapping null.
        return communityMembershipRequestUniqueID == null ? null : new Name(communityMembershipRequestUniqueID);
    }

    /**
     * Two array types: Array holds requests as handles, and RequestArray holds them as full
     * ICommunityMembershipRequest values; both defer to ArrayType.
     */
    public static class Array extends ArrayType<CommunityMembershipRequest, ICommunityMembershipRequestHandle> {
        public Array() {}
        public Array(List<ICommunityMembershipRequestHandle> value) { super(value); }
    }

    public static class RequestArray extends ArrayType<CommunityMembershipRequest, ICommunityMembershipRequest> {
        public RequestArray() {}
        public RequestArray(List<ICommunityMembershipRequest> value) { super(value); }
    }

    /**
     * Public and untagged, unlike the fields above; it starts empty, and any caller may put
     * entries in it or replace the map.
     */
    public Map <String, String> specialMetaData = new HashMap<String, String>();

    public Map<String, String> GetMetaDataForValidations()
    {
           // Hands out the live map, not a copy, so entries a caller adds stay on this request.
           return specialMetaData;
    }

}
