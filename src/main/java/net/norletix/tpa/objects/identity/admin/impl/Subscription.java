/*
 * Holds one subscription record. Setters fill the tagged fields in any order, each returning this,
 * and the ISubscription getters read them back. Company, community and user are stored as integer
 * IDs, not as handles; each getter builds a fresh handle from the decimal text of the ID with a
 * null URL. The object is also its own handle, since get returns the same instance, and getName
 * exposes the unique ID as a Name. The two nested array types wrap lists of this record typed
 * either as ISubscription or as ISubscriptionHandle.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.Date;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.objects.identity.admin.ISubscriptionHandle;
import net.norletix.tpa.objects.identity.impl.CompanyHandle;
import net.norletix.tpa.objects.identity.impl.UserHandle;

@RelativeOID(base=ISubscription.class, value="1")
public class Subscription implements ISubscription, ISubscriptionHandle, INamed {
	@Tag(1)
	int				subscriptionID;
	/**
	 * Text identifier behind getName; while it is null, getName returns null instead of a Name.
	 */
	@Tag(2)
	String			subscriptionUniqueID;
	@Tag(3)
	Date			startDate;
	@Tag(4)
	Date			endDate;
	@Tag(5)
	int				companyID;
	@Tag(6)
	int				communityID;
	/**
	 * Kept as raw text and converted only in getStatus, so an unmatched value is accepted here and
	 * fails later, on read.
	 */
	@Tag(7)
	String			status;
	@Tag(8)
	int				assignedUserCount;
	@Tag(9)
	int				availableUserCount;
	@Tag(10)
	int				maxUsersAllowed;
	@Tag(11)
	List<Product>	products;
	@Tag(12)
	int				userId;
	@Tag(13)
	int				billingContactID;
	
	@Override
	public Date getStartDate() {
		return startDate;
	}

	@Override
	public Date getEndDate() {
		return endDate;
	}

	@Override
	public ICompanyHandle getCompany() {
		// Each call makes a new handle from the ID's decimal text: companyID 42 gives new
		// CompanyHandle(null, "42"), and an unset ID gives "0".
		return new CompanyHandle(null, Integer.toString(companyID));
	}

	@Override
	public IMembershipGroupHandle getCommunity() {
		return new CommunityHandle(null, Integer.toString(communityID));
	}

	@Override
	public SubscriptionStatus getStatus() {
		// Enum.valueOf needs an exact constant name: a null status throws NullPointerException,
		// and any other unmatched text throws IllegalArgumentException.
		return SubscriptionStatus.valueOf(status);
	}

	@Override
	public int getAssignedUserCount() {
		return assignedUserCount;
	}

	@Override
	public int getAvailableUserCount() {
		return availableUserCount;
	}

	@Override
	public int getMaxUsersAllowed() {
		return maxUsersAllowed;
	}

	@Override
	public List<Product> getProducts(IIdentityToken token) {
		// The token is not consulted, and the stored list itself is returned, so a caller's
		// changes to it show up in this object.
		return products;
	}

	@Override
	public IUserHandle getUser() {
		return new UserHandle(null, Integer.toString(userId));
	}

	@Override
	public int getBillingContactID() {
		return billingContactID;
	}
	
	public Subscription setSubscriptionID(int subscriptionID) {
		this.subscriptionID = subscriptionID;
		return this;
	}

	public Subscription setSubscriptionUniqueID(String subscriptionUniqueID) {
		this.subscriptionUniqueID = subscriptionUniqueID;
		return this;
	}

	public Subscription setStartDate(Date startDate) {
		this.startDate = startDate;
		return this;
	}

	public Subscription setEndDate(Date endDate) {
		this.endDate = endDate;
		return this;
	}

	public Subscription setCompanyID(int companyID) {
		this.companyID = companyID;
		return this;
	}

	public Subscription setCommunityID(int communityID) {
		this.communityID = communityID;
		return this;
	}

	public Subscription setStatus(String status) {
		this.status = status;
		return this;
	}

	public Subscription setAssignedUserCount(int assignedUserCount) {
		this.assignedUserCount = assignedUserCount;
		return this;
	}

	public Subscription setAvailableUserCount(int availableUserCount) {
		this.availableUserCount = availableUserCount;
		return this;
	}

	public Subscription setMaxUsersAllowed(int maxUsersAllowed) {
		this.maxUsersAllowed = maxUsersAllowed;
		return this;
	}

	public Subscription setProducts(List<Product> products) {
		this.products = products;
		return this;
	}

	public Subscription setUserId(int userId) {
		this.userId = userId;
		return this;
	}

	public Subscription setBillingContactID(int billingContactID) {
		this.billingContactID = billingContactID;
		return this;
	}

	/**
	 * Returns this instance, so resolving this handle needs no lookup and yields the object that
	 * already holds the data.
	 */
	public ISubscription get(IIdentityToken uToken) {
		return this;
	}

	/**
	 * Both nested array types take Subscription as the element class and differ only in the
	 * interface their list is typed with.
	 */
	public static class SubscriptionArray extends ArrayType<Subscription, ISubscription> {
		public SubscriptionArray() {
		}
		
		public SubscriptionArray(List<ISubscription> list) {
			super(list);
		}
	}

	public static class SubscriptionHandleArray extends ArrayType<Subscription, ISubscriptionHandle> {
		public SubscriptionHandleArray() {
		}

		public SubscriptionHandleArray(List<ISubscriptionHandle> list) {
			super(list);
		}
	}

	@Override
	public Name getName() {
		// Builds a new Name on each call, and a null ID passes through as null.
		return subscriptionUniqueID == null ? null : new Name(subscriptionUniqueID);
	}
}
