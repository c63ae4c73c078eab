/*
 * Stand-in for the Norletix identity server's subscription administration,
 * which can't be had: the paths below /admin/subscription that
 * SubscriptionAdministrationStub and the IdentityResolverStub call.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.IFeature;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.objects.identity.admin.ISubscriptionHandle;
import net.norletix.tpa.objects.identity.admin.impl.Feature;
import net.norletix.tpa.objects.identity.admin.impl.Product;
import net.norletix.tpa.objects.identity.admin.impl.Subscription;
import net.norletix.tpa.objects.identity.admin.impl.SubscriptionFilter;
import net.norletix.tpa.objects.identity.admin.impl.SubscriptionHandle;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;
import net.norletix.tpa.objects.identity.impl.Company;
import net.norletix.tpa.objects.identity.impl.Location;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.router.ServiceException;

/**
 * Products with their features, subscriptions, and the users (with their
 * companies and locations) assigned to a product of a subscription.
 */
class SubscriptionPaths {

	static void register(final StandIn standIn) {
		final Data data = standIn.data;
		final String base = "/admin/subscription";

		AdminPaths.on(standIn, "POST", base + "/getmysubscriptions", call -> {
			List<IFeature> features = new ArrayList<IFeature>();
			for (Data.Assignment assignment : assignments(data, null, null)) {
				if (assignment.user.equals(call.session().userId)) {
					Subscription subscription = data.subscriptions.get(assignment.subscription);
					for (Feature feature : features(data.products.get(assignment.product))) {
						Feature mine = Records.merge(new Feature(), feature);
						Records.set(mine, "subscriptionID", Records.get(subscription, "subscriptionID"));
						Records.set(mine, "subscriptionStartDate", subscription.getStartDate());
						Records.set(mine, "subscriptionEndDate", subscription.getEndDate());
						features.add(mine);
					}
				}
			}
			call.answer(new Feature.Array(features), Feature.Array.class);
		});
		AdminPaths.on(standIn, "GET", base + "/getsubscriptionsoncommunity", call -> {
			int community = number(CommunityPaths.community(data, call.param("communityUniqueID")).getCommunityUniqueID());
			List<ISubscription> found = new ArrayList<ISubscription>();
			for (Subscription subscription : subscriptions(data)) {
				if (community == (Integer) Records.get(subscription, "communityID")) {
					found.add(subscription);
				}
			}
			call.answer(new Subscription.SubscriptionArray(found), Subscription.SubscriptionArray.class);
		});
		AdminPaths.on(standIn, "GET", base + "/getsubscriptionsforfeature", call -> {
			for (Data.Assignment assignment : assignments(data, null, null)) {
				if (assignment.user.equals(call.session().userId)) {
					for (Feature feature : features(data.products.get(assignment.product))) {
						if (feature.getName().equals(call.param("featureName"))) {
							call.answer(data.subscriptions.get(assignment.subscription), Subscription.class);
							return;
						}
					}
				}
			}
			throw new ServiceException(404, "No subscription with feature " + call.param("featureName"));
		});
		AdminPaths.on(standIn, "POST", base + "/getallsubscriptions", call -> {
			SubscriptionFilter filter = call.read(SubscriptionFilter.class);
			List<ISubscriptionHandle> found = new ArrayList<ISubscriptionHandle>();
			for (Subscription subscription : subscriptions(data)) {
				if (Records.matches(filter.getSearchFilter(), subscription)) {
					found.add(subscription);
				}
			}
			call.answer(new Subscription.SubscriptionHandleArray(Records.page(found, filter.getStartRecord(), filter.getMaxRecords())),
					Subscription.SubscriptionHandleArray.class);
		});
		AdminPaths.on(standIn, "POST", base + "/getsubscription",
				call -> call.answer(subscription(data, AdminPaths.named(call.read(SubscriptionHandle.class))), Subscription.class));
		AdminPaths.on(standIn, "GET", base + "/getsubscription/*", call -> call.answer(subscription(data, call.tail()), Subscription.class));
		AdminPaths.on(standIn, "GET", base + "/product/*", call -> call.answer(Data.find(data.products, call.tail(), "product"), Product.class));

		AdminPaths.on(standIn, "POST", base + "/assignsubscription", call -> {
			Subscription subscription = product(data, call);
			String user = data.user(call.param("userUniqueId")).getName().asString();
			List<Data.Assignment> assigned = assignments(data, subscription.getName().asString(), call.param("productUniqueId"));
			for (Data.Assignment assignment : assigned) {
				if (assignment.user.equals(user)) {
					throw new ServiceException(409, user + " is assigned already");
				}
			}
			if (subscription.getMaxUsersAllowed() > 0 && subscription.getAvailableUserCount() <= 0) {
				throw new ServiceException(409, "No users left in " + subscription.getName());
			}
			data.assignments.add(new Data.Assignment(subscription.getName().asString(), call.param("productUniqueId"), user));
			count(subscription, 1);
			call.answerEmpty();
		});
		AdminPaths.on(standIn, "POST", base + "/unassignsubscription", call -> {
			Subscription subscription = product(data, call);
			for (Data.Assignment assignment : assignments(data, subscription.getName().asString(), call.param("productUniqueId"))) {
				if (assignment.user.equals(call.param("userUniqueId"))) {
					data.assignments.remove(assignment);
					count(subscription, -1);
					call.answerEmpty();
					return;
				}
			}
			throw new ServiceException(404, call.param("userUniqueId") + " is not assigned");
		});
		AdminPaths.on(standIn, "GET", base + "/getpurchaseableproducts", call -> {
			int company = number(data.user(call.session().userId).companyUniqueID);
			Product.Array purchaseable = new Product.Array();
			synchronized (data.products) {
				for (Product product : data.products.values()) {
					boolean subscribed = false;
					for (Subscription subscription : subscriptions(data)) {
						subscribed |= company == (Integer) Records.get(subscription, "companyID") && hasProduct(subscription, Records.string(product, "productUniqueID"));
					}
					if (!subscribed) {
						purchaseable.add(product);
					}
				}
			}
			call.answer(purchaseable, Product.Array.class);
		});
		AdminPaths.on(standIn, "POST", base + "/getcompaniesforsubscription", call -> {
			List<ICompanyHandle> companies = new ArrayList<ICompanyHandle>();
			synchronized (data.companies) {
				for (Company company : data.companies.values()) {
					if (hasAssigned(data, call, Records.string(company, "companyUniqueID"), null) != call.param("unAssignedCompanies").equals("true")) {
						companies.add(company);
					}
				}
			}
			call.answer(new Company.Array(companies), Company.Array.class);
		});
		AdminPaths.on(standIn, "POST", base + "/getlocationsforsubscription", call -> {
			List<ILocationHandle> locations = new ArrayList<ILocationHandle>();
			synchronized (data.locations) {
				for (Location location : data.locations.values()) {
					if (call.param("companyUniqueId").equals(location.getCompanyUniqueID())
							&& hasAssigned(data, call, null, location.getLocationUniqueID()) != call.param("unAssignedLocations").equals("true")) {
						locations.add(location);
					}
				}
			}
			call.answer(new Location.Array(locations), Location.Array.class);
		});
		AdminPaths.on(standIn, "POST", base + "/getusersforsubscription", call -> {
			Subscription subscription = product(data, call);
			List<String> assigned = new ArrayList<String>();
			for (Data.Assignment assignment : assignments(data, subscription.getName().asString(), call.param("productUniqueId"))) {
				assigned.add(assignment.user);
			}
			List<IUserHandle> users = new ArrayList<IUserHandle>();
			synchronized (data.users) {
				for (UserProfile user : data.users.values()) {
					if (call.param("companyUniqueId").equals(user.companyUniqueID) && call.param("locationUniqueId").equals(user.locationUniqueID)
							&& assigned.contains(user.getName().asString()) != call.param("unAssignedUsers").equals("true")) {
						users.add(Data.publicUser(user));
					}
				}
			}
			call.answer(new User.Array(users), User.Array.class);
		});
	}

	/** The number in an id such as "c-2" or "cm-1". */
	private static int number(String id) {
		return id == null ? 0 : Integer.parseInt(id.substring(id.lastIndexOf('-') + 1));
	}

	private static List<Subscription> subscriptions(Data data) {
		synchronized (data.subscriptions) {
			return new ArrayList<Subscription>(data.subscriptions.values());
		}
	}

	private static Subscription subscription(Data data, String id) throws ServiceException {
		return Data.find(data.subscriptions, id, "subscription");
	}

	/** The subscription of the call, which must hold the call's product. */
	private static Subscription product(Data data, StandIn.Call call) throws ServiceException {
		Subscription subscription = subscription(data, call.param("subscriptionUniqueId"));
		Data.find(data.products, call.param("productUniqueId"), "product");
		if (!hasProduct(subscription, call.param("productUniqueId"))) {
			throw new ServiceException(404, subscription.getName() + " has no product " + call.param("productUniqueId"));
		}
		return subscription;
	}

	private static boolean hasProduct(Subscription subscription, String product) {
		for (Product p : subscription.getProducts(null) == null ? new ArrayList<Product>() : subscription.getProducts(null)) {
			if (Records.string(p, "productUniqueID").equals(product)) {
				return true;
			}
		}
		return false;
	}

	private static List<Feature> features(Product product) {
		List<Feature> features = product.getFeatures(null);
		return features == null ? new ArrayList<Feature>() : features;
	}

	/** The assignments to a product of a subscription (null: all). */
	private static List<Data.Assignment> assignments(Data data, String subscription, String product) {
		List<Data.Assignment> found = new ArrayList<Data.Assignment>();
		synchronized (data.assignments) {
			for (Data.Assignment assignment : data.assignments) {
				if ((subscription == null || subscription.equals(assignment.subscription)) && (product == null || product.equals(assignment.product))) {
					found.add(assignment);
				}
			}
		}
		return found;
	}

	/** Whether a user of the company (or location) is assigned to the call's product of its subscription. */
	private static boolean hasAssigned(Data data, StandIn.Call call, String company, String location) throws ServiceException {
		Subscription subscription = product(data, call);
		for (Data.Assignment assignment : assignments(data, subscription.getName().asString(), call.param("productUniqueId"))) {
			UserProfile user = data.users.get(assignment.user);
			if (user != null && (company == null || company.equals(user.companyUniqueID)) && (location == null || location.equals(user.locationUniqueID))) {
				return true;
			}
		}
		return false;
	}

	private static void count(Subscription subscription, int change) {
		subscription.setAssignedUserCount(subscription.getAssignedUserCount() + change);
		if (subscription.getMaxUsersAllowed() > 0) {
			subscription.setAvailableUserCount(subscription.getMaxUsersAllowed() - subscription.getAssignedUserCount());
		}
	}
}
