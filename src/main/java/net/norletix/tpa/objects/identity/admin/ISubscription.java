package net.norletix.tpa.objects.identity.admin;

import java.util.Date;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IUserHandle;

@RelativeOID(base= TPA.OBJECT.class, value="21")
public interface ISubscription extends IDataType {
	
	/**
	 * Unlike the other enums here, these constants carry no TagValue. Inserting or reordering
	 * constants changes ordinal().
	 */
	public static enum SubscriptionStatus {
		
		/**
		 * Already assigned to an user.
		 */
		Active,
		
		/**
		 * Neither assigned nor used yet.
		 */
		InActive,
		
		/**
		 * Will not be used until it's enabled again (or: the subscription deleted).
		 */
		Disable,
		
		Renewed,
		AwaitingPurchaseOrder,
		AwaitingPayment,
		PaymentReceived,
		Enable,
		SubscriptionDisabled,
		Pending,
		Deleted,
		Expired,
		
	}

	public Date getStartDate();
	
	public Date getEndDate();
	
	public ICompanyHandle getCompany();
	
	public IMembershipGroupHandle getCommunity();
	
	public SubscriptionStatus getStatus();
	
	public int getAssignedUserCount();
	
	/**
	 * For example, a subscription with max 0 and 50 assigned users is not over its limit, because
	 * 0 means unlimited. Check for 0 before comparing counts with getMaxUsersAllowed.
	 */
	public int getAvailableUserCount();
	
	/**
	 * Is 0 if there is no limit.
	 * @return
	 */
	public int getMaxUsersAllowed();
	
	/**
	 * Needs a token and returns full products, not handles.
	 */
	public List<? extends IProduct> getProducts(IIdentityToken token);	

	public IUserHandle getUser();
	
	public int getBillingContactID();
}
