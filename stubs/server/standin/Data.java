/*
 * Stand-in for the maker's servers, which can't be had: the data the stand-in
 * holds in memory, seeded from standin.json and changed by the calls it answers.
 */
package standin;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.SimpleIdentityToken;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.objects.identity.admin.impl.Community;
import net.norletix.tpa.objects.identity.admin.impl.CommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.impl.Department;
import net.norletix.tpa.objects.identity.admin.impl.Language;
import net.norletix.tpa.objects.identity.admin.impl.MetaDataField;
import net.norletix.tpa.objects.identity.admin.impl.Product;
import net.norletix.tpa.objects.identity.admin.impl.Role;
import net.norletix.tpa.objects.identity.admin.impl.SecretQuestion;
import net.norletix.tpa.objects.identity.admin.impl.Subscription;
import net.norletix.tpa.objects.identity.admin.impl.TimeZone;
import net.norletix.tpa.objects.identity.admin.impl.UserHistory;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;
import net.norletix.tpa.objects.identity.impl.Company;
import net.norletix.tpa.objects.identity.impl.Location;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.trushare.IShare;
import net.norletix.tpa.trushare.impl.WorkflowInstance;
import net.norletix.tpa.trushare.impl.WorkflowTemplate;

/**
 * Users with their passwords and secret answers, sessions, keys, companies,
 * locations, departments, histories, roles, logs, communities with their
 * members, requests and metadata fields, products and subscriptions, and
 * the packages of the repository with their TRUshare actions and logs, and
 * workflows.
 */
public class Data {
	public static final String AUTH_HEADER = SimpleIdentityToken.HEADER_NAME;
	static final long SESSION_TIME = 3600000L;

	/** The seed file, written in the project's JSON. */
	public static class Seed {
		@Tag(1)
		List<UserProfile> users = new ArrayList<UserProfile>();
		@Tag(2)
		List<SecretQuestion> secretQuestions = new ArrayList<SecretQuestion>();
		@Tag(3)
		List<Company> companies = new ArrayList<Company>();
		@Tag(4)
		List<Location> locations = new ArrayList<Location>();
		@Tag(5)
		List<Department> departments = new ArrayList<Department>();
		@Tag(6)
		List<Role> roles = new ArrayList<Role>();
		@Tag(7)
		List<Role> userRoles = new ArrayList<Role>();
		@Tag(8)
		List<TimeZone> timeZones = new ArrayList<TimeZone>();
		@Tag(9)
		List<Language> languages = new ArrayList<Language>();
		@Tag(10)
		List<Community> communities = new ArrayList<Community>();
		@Tag(11)
		List<Member> members = new ArrayList<Member>();
		@Tag(12)
		List<Product> products = new ArrayList<Product>();
		@Tag(13)
		List<Subscription> subscriptions = new ArrayList<Subscription>();
		@Tag(14)
		List<WorkflowTemplate> workflowTemplates = new ArrayList<WorkflowTemplate>();
	}

	/** A user's membership in a community, in the seed file. */
	public static class Member {
		@Tag(1)
		String community;
		@Tag(2)
		String user;
		@Tag(3)
		boolean owner;
	}

	/** A package the repository holds, with what TRUshare knows of it. */
	static class Stored {
		final String id;
		final String creator;
		TPAPackage pkg;
		String type;
		String project;
		final List<Action> actions = Collections.synchronizedList(new ArrayList<Action>());

		Stored(String id, String creator) {
			this.id = id;
			this.creator = creator;
		}

		/** Whether the user created the package or it was shared with the user. */
		boolean isVisibleTo(String user) {
			if (creator.equals(user)) {
				return true;
			}
			synchronized (actions) {
				for (Action action : actions) {
					if (!action.cancelled && action.recipients.contains(user)) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/** An action taken on a package, with its recipients. */
	static class Action {
		final String by;
		final IShare.ShareActions action;
		final List<String> recipients;
		boolean cancelled;

		Action(String by, IShare.ShareActions action, List<String> recipients) {
			this.by = by;
			this.action = action;
			this.recipients = recipients;
		}
	}

	/** A user assigned to a product of a subscription. */
	static class Assignment {
		final String subscription;
		final String product;
		final String user;

		Assignment(String subscription, String product, String user) {
			this.subscription = subscription;
			this.product = product;
			this.user = user;
		}
	}

	/** A logged-in user's token. */
	public static class Session {
		final String token;
		final String userId;
		final long validUntil;

		Session(String token, String userId, long validUntil) {
			this.token = token;
			this.userId = userId;
			this.validUntil = validUntil;
		}
	}

	/** A key pair, both halves in hex digits (X.509 and PKCS#8). */
	public static class Keys {
		final String publicKey;
		final String privateKey;

		private Keys(KeyPair pair) {
			this.publicKey = hex(pair.getPublic().getEncoded());
			this.privateKey = hex(pair.getPrivate().getEncoded());
		}

		static Keys generate() throws Exception {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			return new Keys(generator.generateKeyPair());
		}

		/** The pair whose private half is given. */
		static Keys ofPrivate(String privateHex) throws Exception {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(new PKCS8EncodedKeySpec(unhex(privateHex)));
			return new Keys(new KeyPair(factory.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())), key));
		}

		static byte[] unhex(String hex) {
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return bytes;
		}

		static String hex(byte[] bytes) {
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		}
	}

	final Map<String, UserProfile> users = Collections.synchronizedMap(new LinkedHashMap<String, UserProfile>());
	final Map<Integer, SecretQuestion> secretQuestions = Collections.synchronizedMap(new LinkedHashMap<Integer, SecretQuestion>());
	final Map<String, Session> sessions = Collections.synchronizedMap(new LinkedHashMap<String, Session>());
	/** Keys by owner: "user:id", "community:id" or "system". */
	final Map<String, Keys> keys = Collections.synchronizedMap(new LinkedHashMap<String, Keys>());
	final Map<String, Company> companies = Collections.synchronizedMap(new LinkedHashMap<String, Company>());
	final Map<String, Location> locations = Collections.synchronizedMap(new LinkedHashMap<String, Location>());
	final Map<String, Department> departments = Collections.synchronizedMap(new LinkedHashMap<String, Department>());
	/** The users of each department. */
	final Map<String, Set<String>> departmentUsers = Collections.synchronizedMap(new LinkedHashMap<String, Set<String>>());
	/** What was done to each user. */
	final Map<String, List<UserHistory>> histories = Collections.synchronizedMap(new LinkedHashMap<String, List<UserHistory>>());
	final List<Role> roles = new ArrayList<Role>();
	final List<Role> userRoles = Collections.synchronizedList(new ArrayList<Role>());
	final List<TimeZone> timeZones = new ArrayList<TimeZone>();
	final List<Language> languages = new ArrayList<Language>();
	final List<LogEntry> logs = Collections.synchronizedList(new ArrayList<LogEntry>());
	final Map<String, Community> communities = Collections.synchronizedMap(new LinkedHashMap<String, Community>());
	final Map<String, Set<String>> communityMembers = Collections.synchronizedMap(new LinkedHashMap<String, Set<String>>());
	final Map<String, String> communityOwners = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	final Set<String> deactivated = Collections.synchronizedSet(new LinkedHashSet<String>());
	final Map<String, CommunityMembershipRequest> requests = Collections.synchronizedMap(new LinkedHashMap<String, CommunityMembershipRequest>());
	/** Who sent each invitation. */
	final Map<String, String> inviters = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	final Map<Integer, MetaDataField> metaDataFields = Collections.synchronizedMap(new LinkedHashMap<Integer, MetaDataField>());
	final Map<String, Product> products = Collections.synchronizedMap(new LinkedHashMap<String, Product>());
	final Map<String, Subscription> subscriptions = Collections.synchronizedMap(new LinkedHashMap<String, Subscription>());
	final List<Assignment> assignments = Collections.synchronizedList(new ArrayList<Assignment>());
	final Map<String, Stored> packages = Collections.synchronizedMap(new LinkedHashMap<String, Stored>());
	final List<WorkflowTemplate> workflowTemplates = new ArrayList<WorkflowTemplate>();
	final Map<Long, WorkflowInstance> workflows = Collections.synchronizedMap(new LinkedHashMap<Long, WorkflowInstance>());
	/** The log entries of each package or payload, by its path below /repository. */
	final Map<String, List<LogEntry>> packageLogs = Collections.synchronizedMap(new LinkedHashMap<String, List<LogEntry>>());
	private final AtomicInteger ids = new AtomicInteger(1000);

	static Data seed() {
		Data data = new Data();
		try (InputStream in = Data.class.getResourceAsStream("standin.json")) {
			Seed seed = CodecFactory.create(Seed.class).decode(Seed.class, in);
			for (UserProfile user : seed.users) {
				data.users.put(user.getName().asString(), user);
			}
			for (SecretQuestion question : seed.secretQuestions) {
				data.secretQuestions.put(question.getSecretQuestionID(), question);
			}
			for (Company company : seed.companies) {
				data.companies.put(Records.string(company, "companyUniqueID"), company);
			}
			for (Location location : seed.locations) {
				data.locations.put(location.getLocationUniqueID(), location);
			}
			for (Department department : seed.departments) {
				data.departments.put(department.getDepartmentUniqueID(), department);
				data.departmentUsers.put(department.getDepartmentUniqueID(), new LinkedHashSet<String>());
			}
			data.roles.addAll(seed.roles);
			data.userRoles.addAll(seed.userRoles);
			data.timeZones.addAll(seed.timeZones);
			data.languages.addAll(seed.languages);
			for (Community community : seed.communities) {
				data.communities.put(community.getCommunityUniqueID(), community);
				data.communityMembers.put(community.getCommunityUniqueID(), new LinkedHashSet<String>());
			}
			for (Member member : seed.members) {
				data.communityMembers.get(member.community).add(member.user);
				if (member.owner) {
					data.communityOwners.put(member.community, member.user);
				}
			}
			for (Product product : seed.products) {
				data.products.put(Records.string(product, "productUniqueID"), product);
			}
			for (Subscription subscription : seed.subscriptions) {
				data.subscriptions.put(subscription.getName().asString(), subscription);
			}
			data.workflowTemplates.addAll(seed.workflowTemplates);
		} catch (Exception e) {
			throw new IllegalStateException("standin.json: " + e.getMessage(), e);
		}
		return data;
	}

	Session login(String username, String password) throws ServiceException {
		UserProfile user = userNamed(username);
		if (user == null || password == null || !password.equals(user.getPassword())) {
			throw new ServiceException(403, "Wrong user name or password");
		}
		Session session = new Session(UUID.randomUUID().toString(), user.getName().asString(), System.currentTimeMillis() + SESSION_TIME);
		sessions.put(session.token, session);
		return session;
	}

	Session session(String token) throws ServiceException {
		Session session = token == null ? null : sessions.get(token);
		if (session == null || session.validUntil < System.currentTimeMillis()) {
			throw new ServiceException(403, "Unknown or ended token");
		}
		return session;
	}

	UserProfile user(String id) throws ServiceException {
		return find(users, id, "user");
	}

	/** The record of the given id, or 404. */
	static <K, T> T find(Map<K, T> table, K id, String what) throws ServiceException {
		T record = id == null ? null : table.get(id);
		if (record == null) {
			throw new ServiceException(404, "No " + what + " " + id);
		}
		return record;
	}

	/**
	 * The id that a number stands for, as subscriptions and products name
	 * companies and communities: "1" for "c-1" or "cm-1"; any other id as it is.
	 */
	static String numbered(Map<String, ?> table, String id) {
		synchronized (table) {
			for (String key : table.keySet()) {
				if (id.matches("[0-9]+") && key.endsWith("-" + id)) {
					return key;
				}
			}
		}
		return id;
	}

	String newId(String prefix) {
		return prefix + ids.incrementAndGet();
	}

	/** Records an action on a user in the user's history. */
	void history(String action, User user, String by) {
		UserHistory entry = new UserHistory().setActionName(action).setFirstName(user.getFirstName()).setLastName(user.getLastName())
				.setEmail(user.getEmail()).setCompanyName(user.getCompanyName()).setLocation(user.getLocationName())
				.setStatusName(users.containsKey(user.getName().asString()) ? "Active" : "Deleted").setCreatedDate(new Date()).setCreatedBy(by);
		List<UserHistory> history = histories.get(user.getName().asString());
		if (history == null) {
			histories.put(user.getName().asString(), history = Collections.synchronizedList(new ArrayList<UserHistory>()));
		}
		history.add(entry);
	}

	UserProfile userNamed(String username) {
		synchronized (users) {
			for (UserProfile user : users.values()) {
				if (user.getUsername().equals(username)) {
					return user;
				}
			}
		}
		return null;
	}

	List<UserProfile> usersWithEmail(String email) {
		List<UserProfile> result = new ArrayList<UserProfile>();
		synchronized (users) {
			for (UserProfile user : users.values()) {
				if (user.getEmail() != null && user.getEmail().equalsIgnoreCase(email)) {
					result.add(user);
				}
			}
		}
		return result;
	}

	/** The user as others see it: without password and secret answer. */
	static User publicUser(User user) {
		User copy = new User(user.getName(), user.getFirstName(), user.getLastName(), user.getEmail(), user.getUsername(), null,
				user.getLanguageCode(), null, user.getCompanyName(), user.getLocationName());
		copy.setCompanyUniqueID(user.companyUniqueID).setLocationUniqueID(user.locationUniqueID);
		copy.setPublicKey(user.getPublicKey());
		return copy;
	}
}
