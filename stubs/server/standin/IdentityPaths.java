/*
 * Stand-in for the Norletix identity server, which can't be had: the paths
 * that IdentityStub and TRUCoreKeyStore call, below /identity.
 */
package standin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.norletix.tpa.identity.impl.EncryptionKey;
import net.norletix.tpa.identity.impl.IKeyData;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.identity.impl.IdentityResolverStub;
import net.norletix.tpa.identity.impl.IdentityStub;
import net.norletix.tpa.identity.impl.KeyData;
import net.norletix.tpa.identity.impl.PasswordCredentials;
import net.norletix.tpa.objects.identity.ICredentials;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.ISecretQuestion;
import net.norletix.tpa.objects.identity.admin.impl.SecretQuestion;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;
import net.norletix.tpa.objects.identity.impl.UserHandle;
import net.norletix.tpa.pkg.factory.impl.WebPackageFactory;
import net.norletix.tpa.resources.Services;
import net.norletix.tpa.router.ServiceException;

/**
 * Log in and out, whois, lookup, validity, password and user name recovery,
 * and keys.
 */
class IdentityPaths {

	static void register(final StandIn standIn) {
		final Data data = standIn.data;

		standIn.on("POST", "/identity/login", call -> {
			ICredentials credentials = call.read(ICredentials.class);
			if (!(credentials instanceof PasswordCredentials)) {
				throw new ServiceException(403, "Unsupported credentials");
			}
			PasswordCredentials password = (PasswordCredentials) credentials;
			Data.Session session = data.login(password.getUser(), password.getPassword());
			Services services = new Services();
			if (password.doRequestServices()) {
				services.add(new IdentityResolverStub(standIn.getURL() + "/admin")).add(new WebPackageFactory(standIn.getURL() + "/repository"));
			}
			call.exchange.getResponseHeaders().set("x-norletix-usertoken", session.token);
			call.answer(services, Services.class);
		});
		standIn.on("GET", "/identity/logout", call -> {
			data.sessions.remove(call.session().token);
			call.answerEmpty();
		});
		standIn.on("GET", "/identity/validuntil", call -> call.answer(call.session().validUntil, Long.class));
		standIn.on("POST", "/identity/whois", call -> {
			call.session();
			String token = call.read(IdentityStub.WhoIs.class).getAuthenticationToken();
			call.answer(Data.publicUser(data.user(data.session(token).userId)), IUserHandle.class);
		});
		standIn.on("POST", "/identity/Lookup", call -> {
			call.session();
			UserHandle handle = call.read(UserHandle.class);
			call.answer(Data.publicUser(data.user(handle.getName() == null ? null : handle.getName().asString())), IUserHandle.class);
		});

		standIn.on("GET", "/identity/ForgotPasswordStep1", call -> call.answerText(question(data, named(data, call.param("userName"))).getSecretQuestionText()));
		standIn.on("POST", "/identity/ForgotPasswordStep2", call -> {
			UserProfile user = named(data, call.param("userName"));
			checkAnswer(user, user.getSecretQuestionID(), call.param("secreteAnswer"));
			user.setPassword(call.param("newPassword"));
			call.answerEmpty();
		});
		standIn.on("GET", "/identity/ForgotUNStep1", call -> {
			Set<ISecretQuestion> questions = new LinkedHashSet<ISecretQuestion>();
			for (UserProfile user : data.usersWithEmail(call.param("userEmail"))) {
				questions.add(question(data, user));
			}
			call.answer(new SecretQuestion.Array(new ArrayList<ISecretQuestion>(questions)), SecretQuestion.Array.class);
		});
		standIn.on("POST", "/identity/ForgotUNStep2", call -> {
			List<String> names = new ArrayList<String>();
			for (UserProfile user : data.usersWithEmail(call.param("userEmail"))) {
				if (user.getSecretQuestionID() == call.intParam("secreteQuestionID")) {
					checkAnswer(user, user.getSecretQuestionID(), call.param("secreteAnswer"));
					names.add("\"" + user.getUsername() + "\"");
				}
			}
			if (names.isEmpty()) {
				throw new ServiceException(404, "No user with that e-mail and question");
			}
			call.answerText(names.toString());
		});

		standIn.on("POST", "/identity/createkey", call -> {
			call.session();
			KeyData key = (KeyData) call.read(IKeyData.class);
			data.keys.put(owner(call, key), Data.Keys.generate());
			call.answerEmpty();
		});
		standIn.on("POST", "/identity/SaveUserPublicKey", call -> {
			KeyData key = (KeyData) call.read(IKeyData.class);
			if (keyType(key) != 1 || key.getKey() == null || key.getKey().getKeyString() == null) {
				throw new ServiceException(400, "No user key");
			}
			data.keys.put(owner(call, key), Data.Keys.ofPrivate(key.getKey().getKeyString()));
			call.answerEmpty();
		});
		standIn.on("POST", "/identity/GetPublicKey", call -> {
			EncryptionKey key = new EncryptionKey();
			key.setKeyString(keys(data, owner(call, (KeyData) call.read(IKeyData.class))).publicKey);
			call.answer(key, EncryptionKey.class);
		});
		standIn.on("POST", "/identity/GetPrivateKey", call -> call.answer(keys(data, owner(call, (KeyData) call.read(IKeyData.class))).privateKey, String.class));
	}

	private static UserProfile named(Data data, String username) throws ServiceException {
		UserProfile user = data.userNamed(username);
		if (user == null) {
			throw new ServiceException(404, "No user " + username);
		}
		return user;
	}

	private static SecretQuestion question(Data data, UserProfile user) throws ServiceException {
		SecretQuestion question = data.secretQuestions.get(user.getSecretQuestionID());
		if (question == null) {
			throw new ServiceException(404, "No secret question for " + user.getUsername());
		}
		return question;
	}

	private static void checkAnswer(UserProfile user, int questionId, String answer) throws ServiceException {
		if (questionId != user.getSecretQuestionID() || answer == null || !answer.trim().equalsIgnoreCase(user.getSecretQuestionAnswer())) {
			throw new ServiceException(403, "Wrong answer");
		}
	}

	/** The key type the client sends, as KeyData numbers it on the wire (its field KeyType_2). */
	private static int keyType(KeyData key) throws Exception {
		Field field = KeyData.class.getDeclaredField("KeyType_2");
		field.setAccessible(true);
		return field.getInt(key);
	}

	/** The owner of the key a request names: a user, a community or the system. */
	private static String owner(StandIn.Call call, KeyData key) throws Exception {
		switch (keyType(key)) {
		case 1:
		case 4:
			if (key.getUserHandle() != null && key.getUserHandle().getName() != null) {
				return "user:" + key.getUserHandle().getName().asString();
			}
			return "user:" + call.session().userId;
		case 2:
			if (key.getCommunityHandle() instanceof INamed && ((INamed) key.getCommunityHandle()).getName() != null) {
				return "community:" + ((INamed) key.getCommunityHandle()).getName().asString();
			}
			throw new ServiceException(400, "No community");
		case 3:
			return "system";
		}
		throw new ServiceException(400, "Invalid key type");
	}

	private static Data.Keys keys(Data data, String owner) throws ServiceException {
		Data.Keys keys = data.keys.get(owner);
		if (keys == null) {
			throw new ServiceException(404, "No key of " + owner);
		}
		return keys;
	}
}
