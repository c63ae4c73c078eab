/*
 * Carries the stored settings of one community and serves both as the community itself and as a
 * handle to it: get returns this object, so resolving the handle needs no lookup. Most accessors
 * return a field as stored. getOriginatorCompany and getUsers instead build a company handle or
 * call the shared resolver from the stored unique IDs. Fluent setters fill the name, description,
 * visibility, communications and company IDs and return this for chaining, while the unique ID and
 * URL setters return nothing.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMembershipGroup;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.ICommunications;
import net.norletix.tpa.objects.identity.admin.ICommunity;
import net.norletix.tpa.objects.identity.impl.CompanyHandle;
import net.norletix.tpa.objects.identity.impl.Named;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = ICommunity.class, value = "1")
public class Community implements ICommunity, IMembershipGroupHandle {

    /**
     * getUsers uses this unique ID to look up members, and toString prints it; if it is left null,
     * getUsers passes a Named built from null.
     */
    @Tag(1)
    private String communityUniqueID;

    @Tag(2)
    private String name;

    @Tag(3)
    private String description;

    @Tag(4)
    private String originatorCompanyUniqueID;

    @Tag(5)
    private String companyUniqueID;

    /**
     * Visibility defaults to Private, encryption to NoEncryption and the removal user type to
     * Originators, so a new community has these values even if no setter runs; the int and boolean
     * fields start at 0 and false.
     */
    @Tag(6)
    private Visibility visibility = Visibility.Private;

    @Tag(7)
    private Communications communications;

    @Tag(8)
    private CommunityEncryptionType encryptionType = CommunityEncryptionType.NoEncryption;

    @Tag(9)
    private boolean allowMultipleRecipients;

    @Tag(10)
    private boolean isExternal;

    @Tag(11)
    private boolean isOEM;

    @Tag(12)
    private int subscriptionReassignmentPeriod;

    @Tag(13)
    private int subscriptionRemovalDays;

    @Tag(14)
    private SubscriptionRemovalUserType subscriptionRemovalUserType = SubscriptionRemovalUserType.Originators;

    @Tag(15)
    private String subscriptionRemovalWarningEmailDays;

    @Tag(16)
    private String unRegUserUrl;

    @Tag(17)
    private boolean userCanAddUnRegUser;

    @Tag(18)
    private boolean unRegUserApprovalRequired;

    @Tag(19)
    private boolean encryptionRequiredForEmergencyPackages;

    @Tag(20)
    private boolean sendEmergencyTransactionToInternalUser;

    /**
     * getMetaDataFields returns this list as is, so a caller gets this same list, or null if it
     * was never filled.
     */
    @Tag(21)
    private List<MetaDataField> metaDataFields;

    @Tag(22)
    private String uRL;

    @Tag(23)
    private String newLoginFlag;

    @Tag(24)
    private  boolean sendMail;

    @Tag(25)
    private String  originatorLocationIDs;

    @Tag(26)
    private String  originatorLocationUniqueID;

    @Tag(27)
    private boolean  canSupportUserApprove;

    @Tag(28)
    private boolean isAutoForwardAllowed;
    @Tag(29)
    private boolean subscriptionautoremoval;

    @Tag(30)
    private boolean adhocTranEncReq;
    @Tag(31)
    private boolean adhocTranToInternalUser;
    @Tag(32)
    private boolean canForwardToAnyOne;
    @Tag(33)
    private int  forwardTransactionNumber;
    @Tag(34)
    private boolean isApprovalDate;
    @Tag(35)
    private  String CommunityCode;

    public String getCommunityUniqueID() {
        return communityUniqueID;
    }

    public void setCommunityUniqueID(String communityUniqueID) {
        this.communityUniqueID = communityUniqueID;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public ICompanyHandle getOriginatorCompany() {
        // Builds a new CompanyHandle on every call, with a null URL and the stored originator
        // company ID; it does not resolve the company, so a null ID yields a handle that carries
        // null.
        return new CompanyHandle(null, originatorCompanyUniqueID);
    }

    @Override
    public List<? extends IMetaDataField> getMetaDataFields(IIdentityToken iIdentityToken) throws ServiceException {
        // The token is not used, and the stored list is returned without copying.
        return metaDataFields;
    }

    @Override
    public List<? extends IUserHandle> getUsers(IIdentityToken iToken) throws ServiceException {
        // Membership is not stored on this object: each call asks the resolver from Constants,
        // passing the token and this community's unique ID wrapped in a Named, so the users come
        // from the resolver and not from any field here.
        return Constants.getResolver().getUsersOfCommunity(iToken, new Named(communityUniqueID));
    }

    @Override
    public Visibility getVisibility() {
        return visibility;
    }

    @Override
    public ICommunications getCommunications() {
        return communications;
    }

    @Override
    public CommunityEncryptionType getEncryptionType() {
        return encryptionType;
    }

    @Override
    public boolean getAllowMultipleRecipients() {
        return allowMultipleRecipients;
    }

    @Override
    public  boolean isExternal(){
        return isExternal;
    }

    @Override
    public boolean isOEM() {
        return isOEM;
    }

    /**
     * The reassignment period and the removal days are plain ints that start at 0, and this class
     * places no range on them.
     */
    @Override
    public int getSubscriptionReassignmentPeriod() {
        return subscriptionReassignmentPeriod;
    }

    @Override
    public int getSubscriptionRemovalDays() {
        return subscriptionRemovalDays;
    }

    @Override
    public SubscriptionRemovalUserType getSubscriptionRemovalUserType() {
        return subscriptionRemovalUserType;
    }

    @Override
    public String getSubscriptionRemovalWarningEmailDays() {
        return subscriptionRemovalWarningEmailDays;
    }

    @Override
    public String getUnRegUserUrl() {
        return unRegUserUrl;
    }

    @Override
    public boolean canUserAddUnRegUser() {
        return userCanAddUnRegUser;
    }

    @Override
    public boolean isUnRegUserApprovalRequired() {
        return unRegUserApprovalRequired;
    }

    @Override
    public boolean isEncryptionRequiredForEmergencyPackages() {
        return encryptionRequiredForEmergencyPackages;
    }

    @Override
    public boolean canSendEmergencyTransactionToInternalUser() {
        return sendEmergencyTransactionToInternalUser;
    }

    /**
     * Array type whose elements are Community objects exposed as IMembershipGroupHandle values;
     * the empty constructor and the list constructor both defer to ArrayType.
     */
    public static class Array extends ArrayType<Community, IMembershipGroupHandle> {
        public Array() {}
        public Array(List<IMembershipGroupHandle> value) { super(value); }
    }

    public Community setName(String name) {
        this.name = name;
        return this;
    }

    public Community setDescription(String description) {
        this.description = description;
        return this;
    }

    public Community setVisibility(Visibility visibility) {
        this.visibility = visibility;
        return this;
    }

    /**
     * Accepts the concrete Communications class, while getCommunications returns the same object
     * typed as ICommunications.
     */
    public Community setCommunitications(Communications communications) {
        this.communications = communications;
        return this;
    }

    public Community setOriginatorCompanyUniqueID(String origCompUniqID) {
        this.originatorCompanyUniqueID = origCompUniqID;
        return this;
    }

    public Community setOriginatorLocationUniqueID(String originatorLocUniqID) {
        this.originatorLocationUniqueID = originatorLocUniqID;
        return this;
    }

    public Community setCompanyUniqueID(String companyUniqueID) {
        this.companyUniqueID = companyUniqueID;
        return this;
    }

    @Override
    public String toString() {
        // Example: name Sales and ID C7 give "Community Sales[C7]"; a null name or ID is appended
        // as the text null.
        return new StringBuilder("Community ").append(name).append("[").append(communityUniqueID).append("]").toString();
    }

    @Override
    public IMembershipGroup get(IIdentityToken iIdentityToken) {
        // Returns this same object, so the token is ignored and no copy or lookup is made.
        return this;
    }

    /**
     * The URL setter returns void, unlike the fluent setters above, so it cannot be chained.
     */
    public String getuRL() {
        return uRL;
    }

    public void setuRL(String uRL) {
        this.uRL = uRL;
    }

    public String getCommunityCode() {
        return CommunityCode;
    }
}
