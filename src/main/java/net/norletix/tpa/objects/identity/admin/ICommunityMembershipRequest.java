/*
 * Declares a membership request that ties a user handle to a community handle, together with the
 * subscription, role, metadata fields and display names involved. CommunityRequestType
 * distinguishes an Invitation from a Request and maps the integer codes 0 and 1 to them.
 */
package net.norletix.tpa.objects.identity.admin;

import java.util.List;
import java.util.Map;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.TagValue;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUserHandle;

@RelativeOID(base= TPA.OBJECT.class, value="17")
public interface ICommunityMembershipRequest extends IDataType {
	
	public static enum CommunityRequestType {

		@TagValue(value=0)
		Invitation(0),
		
	    
		@TagValue(value=1)
		Request(1);
		
		int code;
		
		private CommunityRequestType(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return code;
		}
		
		/**
		 * Only 0 and 1 map to a constant; any other code returns null.
		 */
		public static CommunityRequestType byCode(int code) {
			switch(code) {
			case 0:
				return CommunityRequestType.Invitation;
			case 1:
				return CommunityRequestType.Request;
			default:
				return null;	
			}	
		}
	}

	/**
	 * The request's own handle, typed with this interface through
	 * ICommunityMembershipRequestHandle.
	 */
	public ICommunityMembershipRequestHandle getRequestID();
	
	public IUserHandle getUser();
	
	public IMembershipGroupHandle getCommunity();
	
	public String getStatusName();
	
	public int getStatusId();
		
	public ISubscriptionHandle getSubscription();
	
	/**
	 * Needs an identity token to fetch the fields.
	 */
	public List<? extends IMetaDataField> getMetaDataFields(IIdentityToken token);
	
	public CommunityRequestType getRequestType();
	
	public String getCommunityName();
	
	public String getUserName();
	
	public String getEmailId();
	
	public String getLocationName();
	
	public String getCompanyName();
	
	public String getVirtualNetworkType();
	
	public String getSubscriptionProductMapIDs();
	
	public Map<String, String> GetMetaDataForValidations();
	
	public IRole getRole();
}
