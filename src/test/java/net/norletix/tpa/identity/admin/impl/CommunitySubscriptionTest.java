/*
 * Drives the community, invitation, metadata, encryption-key and subscription operations of
 * IdentityAdministrationStub against the server that StandInTest starts. Class setup logs in one
 * account whose token does the administration throughout; other accounts log in inside tests to
 * act as members or invitees. Each test is a sequence whose later steps depend on earlier ones: a
 * community is created, joined, approved, invited to, left and finally deactivated, and a
 * subscription is assigned, inspected and unassigned. Two helpers reduce returned records to names
 * so lists compare against List.of values.
 */
package net.norletix.tpa.identity.admin.impl;

import static net.norletix.tpa.Refusal.assertRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.norletix.tpa.StandInTest;
import net.norletix.tpa.identity.impl.IdentityStubTest;
import net.norletix.tpa.identity.impl.PasswordCredentials;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.ICommunity;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequestHandle;
import net.norletix.tpa.objects.identity.admin.IFeature;
import net.norletix.tpa.objects.identity.admin.IProductHandle;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.objects.identity.admin.ISubscriptionHandle;
import net.norletix.tpa.objects.identity.admin.impl.Community;
import net.norletix.tpa.objects.identity.admin.impl.CommunityHandle;
import net.norletix.tpa.objects.identity.admin.impl.CommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.impl.MetaDataField;
import net.norletix.tpa.objects.identity.admin.impl.ProductHandle;
import net.norletix.tpa.objects.identity.admin.impl.Subscription;
import net.norletix.tpa.objects.identity.admin.impl.SubscriptionFilter;
import net.norletix.tpa.objects.identity.admin.impl.SubscriptionHandle;
import net.norletix.tpa.objects.identity.impl.Company;
import net.norletix.tpa.objects.identity.impl.CompanyHandle;
import net.norletix.tpa.objects.identity.impl.Location;
import net.norletix.tpa.objects.identity.impl.LocationHandle;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.identity.impl.UserHandle;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommunitySubscriptionTest extends StandInTest {

	static IdentityAdministrationStub admin;
	static IIdentityToken ada;

	/**
	 * JUnit runs StandInTest.startStandIn first, so standIn and identity are set before this login
	 * and the stub URL are built.
	 */
	@BeforeClass
	public static void loginAda() throws Exception {
		ada = login("ada", "analytical");
		admin = new IdentityAdministrationStub(standIn.getURL() + "/admin");
	}

	/**
	 * Each handle must be a Community, or the cast throws.
	 */
	static List<String> communityNames(List<IMembershipGroupHandle> communities) {
		List<String> names = new ArrayList<String>();
		for (IMembershipGroupHandle community : communities) {
			names.add(((Community) community).getName());
		}
		return names;
	}

	/**
	 * Picks a name by runtime type: username for User, name for Company, location name for
	 * anything else, which must then be a Location or the cast throws.
	 */
	static List<String> names(List<?> records) {
		List<String> names = new ArrayList<String>();
		for (Object record : records) {
			names.add(record instanceof User ? ((User) record).getUsername() : record instanceof Company ? ((Company) record).getName()
					: ((Location) record).getLocationName());
		}
		return names;
	}

	@Test
	public void communities() throws Exception {
		// create returns a handle; get on it yields a Community that is changed and passed back to
		// update.
		IMembershipGroupHandle analysts = admin.create(ada, new Community().setName("Data Analysts").setDescription("Numbers").setVisibility(ICommunity.Visibility.Public));
		admin.update(ada, ((Community) analysts.get(ada)).setDescription("Numbers and notes"));
		assertEquals("Numbers and notes", analysts.get(ada).getDescription());
		// The new community is listed after Makers, which this account already belongs to. With 1
		// in place of 10 as the fifth argument only the first entry remains, and a name as the
		// second argument narrows the list to that community.
		assertEquals(List.of("Makers", "Data Analysts"), communityNames(admin.getMyCommunities(ada, null, null, null, 10, 0)));
		assertEquals(List.of("Makers"), communityNames(admin.getMyCommunities(ada, null, null, null, 1, 0)));
		assertEquals(List.of("Data Analysts"), communityNames(admin.getMyCommunities(ada, "Data Analysts", null, null, 10, 0)));
		// Even with 0 as the fifth argument the list has a first element, and passing that element
		// to getAllMetaDataFields is refused with 400.
		assertRefused(400, () -> admin.getAllMetaDataFields(ada, admin.getMyCommunities(ada, null, null, null, 0, 0).get(0), IMetaDataField.MetaDataType.User));
		assertEquals(List.of("Makers"), communityNames(admin.getCommunitiesOfUser(ada, new UserHandle(null, "u-charles"))));
		assertEquals(List.of("Makers", "Data Analysts"), communityNames(admin.getAllPublicCommunities(ada)));
		assertEquals(List.of("charles"), names(admin.getUsersInCommunity(ada, new LocationHandle(null, "l-2"), new CommunityHandle(null, "cm-1"))));

		IIdentityToken grace = identity.login(new PasswordCredentials("grace", "cobol"));
		MetaDataField department = new MetaDataField();
		department.setLabel("Department");
		department.setEntryValue("Compilers");
		// A join request carrying one metadata field stays pending until the owner approves it,
		// and the request keeps the field's entry value.
		admin.joinCommunity(grace, analysts, new MetaDataField.Array(List.<IMetaDataField>of(department)));
		List<ICommunityMembershipRequestHandle> pending = admin.getPendingCommunityMembershipRequests(ada);
		assertEquals(1, pending.size());
		CommunityMembershipRequest request = (CommunityMembershipRequest) pending.get(0);
		assertEquals("Compilers", request.getMetaDataFields(ada).get(0).getEntryValue());
		admin.approveCommunityMembershipRequest(ada, request);
		// After approval grace belongs to two communities, the new one listed after Codebreakers.
		assertEquals(List.of("Codebreakers", "Data Analysts"), communityNames(admin.getCommunitiesOfUser(ada, new UserHandle(null, "u-grace"))));

		// The invitation carries only the community id; the address goes in as a separate
		// argument.
		CommunityMembershipRequest invitation = new CommunityMembershipRequest();
		invitation.setCommunityUniqueID(((CommunityHandle) analysts).getName().asString());
		assertEquals(ICommunity.CommunityMembershipStatus.Invited, admin.inviteToCommunityByEmail(ada, invitation, "alan@example.org"));
		User graceUser = (User) identity.lookup(ada, new Name("u-grace"));
		// grace is already a member after the approval above, so inviting her answers Accepted
		// instead of Invited.
		assertEquals(ICommunity.CommunityMembershipStatus.Accepted, admin.inviteToCommunityByUserHandle(ada, analysts, graceUser));
		User edithUser = new User(null, "Edith", "Clarke", "edith@example.org", "edith", "circuits", "en", null, "Bletchley Park", "Bletchley");
		// A new user in company c-2 at location l-3 has no memberships yet, so both invitations
		// below answer Invited.
		IUserHandle edith = admin.createUser(ada, edithUser.setCompanyUniqueID("c-2").setLocationUniqueID("l-3"));
		IMembershipGroupHandle makers = new CommunityHandle(null, "cm-1");
		assertEquals(ICommunity.CommunityMembershipStatus.Invited, admin.inviteToCommunityByUserHandle(ada, analysts, edith));
		assertEquals(ICommunity.CommunityMembershipStatus.Invited, admin.inviteToCommunityByUserHandle(ada, makers, edith));
		// Count for the new community: the email invitation, the one to grace and the one to
		// edith, three in all; Makers has only edith's.
		assertEquals(3, admin.getSentInvitations(ada, analysts).size());
		assertEquals(1, admin.getSentInvitations(ada, makers).size());
		IIdentityToken edithToken = login("edith", "circuits");
		// edith's first invitation is the one to the new community, as the next assertion confirms
		// by name.
		ICommunityMembershipRequest toAnalysts = admin.getMyInvitations(edithToken).get(0);
		assertEquals("Data Analysts", ((Community) toAnalysts.getCommunity().get(edithToken)).getName());
		// Accepting with the department field makes edith a member, and the field is afterwards
		// readable through the request handle with the admin token.
		admin.acceptCommunityInvitation(edithToken, toAnalysts.getRequestID(), List.<IMetaDataField>of(department));
		assertEquals(List.of("Data Analysts"), communityNames(admin.getCommunitiesOfUser(ada, edith)));
		assertEquals("Compilers", toAnalysts.getRequestID().get(ada).getMetaDataFields(ada).get(0).getEntryValue());
		// Removal empties edith's list again, since she joined only this community.
		admin.removeUserFromCommunity(ada, analysts, edith);
		assertEquals(List.of(), communityNames(admin.getCommunitiesOfUser(ada, edith)));
		IIdentityToken alan = identity.login(new PasswordCredentials("alan", "enigma"));
		// Exactly one invitation awaits alan; it is resent, then accepted with no metadata, after
		// which its status name reads Accepted.
		List<ICommunityMembershipRequest> invitations = admin.getMyInvitations(alan);
		assertEquals(1, invitations.size());
		ICommunityMembershipRequestHandle invitationHandle = invitations.get(0).getRequestID();
		admin.resendInvitation(ada, invitationHandle);
		admin.acceptCommunityInvitation(alan, invitationHandle, new ArrayList<IMetaDataField>());
		assertEquals("Accepted", admin.getMyInvitations(alan).get(0).getStatusName());
		assertTrue(communityNames(admin.getCommunitiesOfUser(ada, new UserHandle(null, "u-alan"))).contains("Data Analysts"));
		User alanUser = (User) identity.lookup(ada, new Name("u-alan"));
		// Removing alan works once; removing the same user a second time is refused with 404.
		admin.removeUserFromCommunity(ada, analysts, alanUser);
		assertFalse(communityNames(admin.getCommunitiesOfUser(ada, new UserHandle(null, "u-alan"))).contains("Data Analysts"));
		assertRefused(404, () -> admin.removeUserFromCommunity(ada, analysts, alanUser));
		// Both Makers and the new community are owned by the admin account, in that order.
		assertEquals(List.of("Makers", "Data Analysts"), communityNames(admin.getOwnedCommunitiesOfUser(ada)));

		// The name of the approved join request, as a string, is the id these three lookups take;
		// that request has no subscription, so the last one is refused with 404.
		String requestId = request.getName().asString();
		assertEquals("Data Analysts", ((Community) admin.GetCommunityofCommunityRequest(ada, requestId)).getName());
		assertEquals("grace", ((User) admin.GetCommunityRequestUser(ada, requestId)).getUsername());
		assertRefused(404, () -> admin.GetSubscriptionOfCommunityRequest(ada, requestId));

		// A deactivated community drops out of the public list.
		admin.deactivateCommunity(ada, analysts);
		assertEquals(List.of("Makers"), communityNames(admin.getAllPublicCommunities(ada)));
		// A Location with no id is refused with 400.
		assertRefused(400, () -> admin.getUsersInCommunity(ada, new Location(), analysts));
	}

	@Test
	public void communityMetadataAndKeys() throws Exception {
		// The type is given as the string User and comes back from CreateMetaData as the matching
		// MetaDataType constant.
		MetaDataField project = new MetaDataField();
		project.setLabel("Project");
		project.setMetaDataType("User");
		project.setCommunityUniqueID("cm-1");
		assertEquals(IMetaDataField.MetaDataType.User, admin.CreateMetaData(ada, project));
		List<IMetaDataField> fields = admin.getAllMetaDataFields(ada, new CommunityHandle(null, "cm-1"), IMetaDataField.MetaDataType.User);
		assertEquals(1, fields.size());
		// The field is of type User, so a lookup on the same community by VirtualNetwork finds
		// nothing.
		assertEquals(0, admin.getAllMetaDataFields(ada, new CommunityHandle(null, "cm-1"), IMetaDataField.MetaDataType.VirtualNetwork).size());
		// The field id is read by reflection, with setAccessible, and later used to fetch the
		// field by id after the update.
		Field idField = MetaDataField.class.getDeclaredField("metaDataFieldID");
		idField.setAccessible(true);
		int id = idField.getInt(fields.get(0));
		MetaDataField update = (MetaDataField) fields.get(0);
		update.setDescription("The project a package belongs to");
		// The listed object itself is edited and sent back; the lookup by id then shows the new
		// description.
		admin.UpdateMetaData(ada, update);
		assertEquals("The project a package belongs to", admin.GetCommunityMetaDataFieldByID(ada, id).getDescription());

		IMembershipGroupHandle makers = new CommunityHandle(null, "cm-1");
		// Generates keys for cm-1, then reads both and hands them to
		// IdentityStubTest.assertKeyPair.
		admin.generateEncryptionKeys(ada, makers);
		String publicKey = admin.getCommunityPublicKey(ada, makers);
		IdentityStubTest.assertKeyPair(publicKey, admin.getCommunityPrivateKey(ada, makers));
		IIdentityToken alan = identity.login(new PasswordCredentials("alan", "enigma"));
		// The same request with another account's token is refused with 403.
		assertRefused(403, () -> admin.getCommunityPublicKey(alan, makers));
	}

	@Test
	public void subscriptions() throws Exception {
		SubscriptionHandle basic = new SubscriptionHandle(null, "s-1");
		ProductHandle share = new ProductHandle(null, "p-1");
		List<String> products = new ArrayList<String>();
		for (IProductHandle product : admin.getPurchaseableProducts(ada)) {
			// Describes each purchasable product as its name plus the name of the community behind
			// it, resolving both handles with the token.
			products.add(product.get(ada).getName() + " of " + ((Community) product.get(ada).getCommunity().get(ada)).getName());
		}
		assertEquals(List.of("TRUshare Workflow of Makers"), products);
		// Assigns product p-1 under subscription s-1 to charles, whose own token then sees the
		// share feature and traces it back to s-1.
		admin.assignSubscription(ada, basic, share, new UserHandle(null, "u-charles"));
		IIdentityToken charles = identity.login(new PasswordCredentials("charles", "difference"));
		List<IFeature> features = admin.getMySubscriptions(charles);
		assertEquals("share", features.get(0).getName());
		assertEquals(basic.getName(), ((Subscription) admin.getSubscriptionForFeature(charles, features.get(0))).getName());

		assertEquals(1, admin.getSubscriptionsOnCommunity(ada, new CommunityHandle(null, "cm-1")).size());
		// A Subscription with only the status set serves as the search example; the first match is
		// s-2, whose community and company handles resolve with the token.
		List<ISubscriptionHandle> awaiting = admin.getAllSubscriptions(ada, new SubscriptionFilter().setSearchFilter(new Subscription().setStatus("AwaitingPayment")));
		assertEquals(new Name("s-2"), ((Subscription) awaiting.get(0)).getName());
		assertEquals("Codebreakers", ((Community) ((Subscription) awaiting.get(0)).getCommunity().get(ada)).getName());
		assertEquals("Bletchley Park", ((Company) ((Subscription) awaiting.get(0)).getCompany().get(ada)).getName());
		ISubscription subscription = admin.getSubscription(ada, basic);
		assertEquals(ISubscription.SubscriptionStatus.Active, subscription.getStatus());
		// With charles assigned, one user slot remains; unassigning him below raises the count
		// from 1 to 2.
		assertEquals(1, subscription.getAvailableUserCount());

		// Flipping the last argument from false to true gives a different single-entry list in
		// each of the three queries.
		assertEquals(List.of("Analytical Engines"), names(admin.getCompaniesForSubscription(ada, basic, share, false)));
		assertEquals(List.of("Bletchley Park"), names(admin.getCompaniesForSubscription(ada, basic, share, true)));
		assertEquals(List.of("Marylebone"), names(admin.getLocationsForSubscription(ada, basic, share, new CompanyHandle(null, "c-1"), false)));
		assertEquals(List.of("London"), names(admin.getLocationsForSubscription(ada, basic, share, new CompanyHandle(null, "c-1"), true)));
		assertEquals(List.of("charles"), names(admin.getUsersForSubscription(ada, basic, share, new CompanyHandle(null, "c-1"), new LocationHandle(null, "l-2"), false)));
		assertEquals(List.of("ada"), names(admin.getUsersForSubscription(ada, basic, share, new CompanyHandle(null, "c-1"), new LocationHandle(null, "l-1"), true)));

		admin.unAssignSubscription(ada, basic, share, new UserHandle(null, "u-charles"));
		// Once unassigned, charles no longer appears for location l-2.
		assertEquals(List.of(), names(admin.getUsersForSubscription(ada, basic, share, new CompanyHandle(null, "c-1"), new LocationHandle(null, "l-2"), false)));
		assertEquals(2, admin.getSubscription(ada, basic).getAvailableUserCount());
		// Purchasing is refused with 501, and a Community without an id is refused with 400 by
		// getSubscriptionsOnCommunity.
		assertRefused(501, () -> admin.purchaseSubscription(ada, null, null));
		assertRefused(400, () -> admin.getSubscriptionsOnCommunity(ada, new Community()));
	}
}
