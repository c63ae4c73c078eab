/*
 * Declares a community as a membership group that carries configuration. This covers visibility,
 * encryption mode, the communications flags, subscription reassignment and removal rules,
 * unregistered-user options and emergency package settings. Its nested enums carry TagValue
 * numbers. Only CommunityMembershipStatus also stores its code and offers byCode to map an integer
 * back to a constant.
 */
package net.norletix.tpa.objects.identity.admin;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.TagValue;
import net.norletix.tpa.objects.identity.IMembershipGroup;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="25")
public interface ICommunity extends IMembershipGroup {
	
	/**
	 * Tag values here start at 1, so no constant has tag 0.
	 */
	public static enum CommunityEncryptionType {

		@TagValue(value=1)
		NoEncryption,
	    
		@TagValue(value=2)
		CommunityKeyEncryption,
	    
		@TagValue(value=3)
		UserkeystoredontheServer,
	    
		@TagValue(value=4)
		UserkeystoredonUserMachine;

	}
	
	public static enum SubscriptionRemovalUserType {
		
		@TagValue(value=0)
	    Suppliers,
		
		@TagValue(value=1)
		Originators,
		
		@TagValue(value=2)
		All;
	}
	
	public static enum Visibility {

		@TagValue(value=1)
		Public,
		
		@TagValue(value=2)
		Private;
	}
	
	public static enum CommunityMembershipStatus {

		@TagValue(value=0)
		Invited(0),
		
		@TagValue(value=1)
		PendingApproval(1),
	    
		@TagValue(value=2)
		Accepted(2),
		
		@TagValue(value=3)
		Rejected(3);
		
		private int code;
		
		private CommunityMembershipStatus(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return code;
		}
		
		/**
		 * Maps 0 to 3 onto the four statuses in declaration order. Any other value, such as -1 or
		 * 4, returns null rather than throwing.
		 */
		public static CommunityMembershipStatus byCode(int code) {
			switch(code) {
			case 0:
				return CommunityMembershipStatus.Invited;
			case 1:
				return CommunityMembershipStatus.PendingApproval;
			case 2:
				return CommunityMembershipStatus.Accepted;
			case 3:
				return CommunityMembershipStatus.Rejected;
			default:
				return null;	
			}	
		}
	}
	
	public Visibility getVisibility();
	
	public ICommunications getCommunications();
	
	public CommunityEncryptionType getEncryptionType();
	
	public boolean getAllowMultipleRecipients();
	
	/**
	 * Does this community allow external TPA content conversion? 
	 * @return
	 */
	public boolean isExternal();
	
	public boolean isOEM();
		
	public int getSubscriptionReassignmentPeriod();

	public int getSubscriptionRemovalDays();
	
	public SubscriptionRemovalUserType getSubscriptionRemovalUserType();
	
	/**
	 * Returned as a String, unlike the int-valued day counts above.
	 */
	public String getSubscriptionRemovalWarningEmailDays();
	
	public String getUnRegUserUrl();

	public boolean canUserAddUnRegUser();

	public boolean isUnRegUserApprovalRequired();
	
	public boolean isEncryptionRequiredForEmergencyPackages();
	
	public boolean canSendEmergencyTransactionToInternalUser();
	
	/**
	 * Redeclared from IMembershipGroup with an unchanged signature.
	 */
	@Override
	public String getCommunityCode();
}
