/*
 * Exercises the identity service through the `identity` object and server URL inherited from the
 * base test class: password login and logout, user lookup, password and user-name recovery, and
 * creation, backup and restore of RSA key pairs for users and communities. Each test first logs in
 * and passes the token to every later user-scoped call. Key calls declare no checked exception, so
 * assertFailsWith checks their failures by unwrapping the cause of a RuntimeException. Login and
 * recovery refusals are checked as status 403 through assertRefused. The last test starts a web
 * app against the identity URL and resolves tokens through the identity that the web app
 * registered.
 */
package net.norletix.tpa.identity.impl;

import static net.norletix.tpa.Refusal.assertRefused;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import com.tierconnect.mfx.keymanagement.KeyException;
import com.tierconnect.mfx.keymanagement.KeyService;

import net.norletix.core.typedef.DeclarationException;
import net.norletix.tpa.StandInTest;
import net.norletix.tpa.identity.IIdentity;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.ISecretQuestion;
import net.norletix.tpa.objects.identity.admin.impl.CommunityHandle;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.pkg.IPackageFactory;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.pkg.factory.impl.WebPackageFactory;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.server.TPAResource;
import net.norletix.tpa.server.WebAppTest;

import org.eclipse.jetty.server.Server;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class IdentityStubTest extends StandInTest {

	@Test
	public void sessionLoginWhoisLookupValidityLogout() throws Exception {
		// The refused attempt yields no token; only the correct password below gives the token
		// used by the rest of the test.
		assertRefused(403, () -> identity.login(new PasswordCredentials("ada", "wrong")));
		IIdentityToken token = identity.login(new PasswordCredentials("ada", "analytical"));
		assertEquals(SimpleIdentityToken.HEADER_NAME, token.getHeaderName());
		// After login, the global Resources must hold these implementations, since other code
		// looks them up there by interface.
		assertTrue(Resources.getInstance().get(IIdentityResolver.class) instanceof IdentityResolverStub);
		assertTrue(Resources.getInstance().get(IPackageFactory.class) instanceof WebPackageFactory);

		// whois takes the caller's token and the token to describe, so passing the same token
		// twice asks about the logged-in user.
		User me = (User) identity.whois(token, token);
		assertEquals(new Name("u-ada"), me.getName());
		assertEquals("Lovelace", me.getLastName());
		// The password is not returned with the user, so the decoded field is null.
		assertEquals(null, me.getPassword());
		User alan = (User) identity.lookup(token, new Name("u-alan"));
		assertEquals("alan@example.org", alan.getEmail());
		// validUntil is in epoch milliseconds and must lie in the future for a live session.
		long validUntil = identity.validUntil(token);
		assertTrue(validUntil > System.currentTimeMillis());

		identity.logout(token);
		// After logout, validUntil reports 0 instead of throwing, while whois with the same token
		// is refused.
		assertEquals(0, identity.validUntil(token));
		assertRefused(403, () -> identity.whois(token, token));
	}

	@Test
	public void passwordAndUserNameRecovery() throws Exception {
		// Recovery runs without a session, so the token argument is null; step 1 returns the
		// user's secret question.
		assertEquals("In which city were you born?", identity.ForgotPasswordStep1(null, "alan"));
		// A wrong answer is refused and changes nothing, so the new password still fails to log in
		// on the next line.
		assertRefused(403, () -> identity.ForgotPasswordStep2(null, "alan", "Paris", "turing"));
		assertRefused(403, () -> identity.login(new PasswordCredentials("alan", "turing")));
		// With the right answer the password is replaced; the new one then logs in and a different
		// one is refused.
		identity.ForgotPasswordStep2(null, "alan", "london", "turing");
		assertNotNull(identity.login(new PasswordCredentials("alan", "turing")));
		assertRefused(403, () -> identity.login(new PasswordCredentials("alan", "enigma")));

		List<ISecretQuestion> questions = identity.ForgotUNStep1(null, "grace@example.org");
		assertEquals(1, questions.size());
		assertEquals("In which city were you born?", questions.get(0).getSecretQuestionText());
		// With the correct answer, step 2 returns every user name registered for the e-mail, in
		// this order.
		assertEquals(Arrays.asList("grace", "ghopper"), identity.ForgotUNStep2(null, "grace@example.org", 2, "New York"));
		assertRefused(403, () -> identity.ForgotUNStep2(null, "grace@example.org", 2, "Boston"));
		// stringToList parses a bracketed list; empty brackets give an empty list.
		assertEquals(List.of(), identity.stringToList("[]"));
	}

	@Test
	public void userKeysAreCreatedBackedUpAndRestored() throws Exception {
		IIdentityToken token = identity.login(new PasswordCredentials("grace", "cobol"));
		KeyData userKey = new KeyData();
		userKey.setKeyType(KeyType.User);
		// Creating a user key stores the private key in a local file named after the user's unique
		// id, checked below.
		identity.CreateKey(token, userKey);

		File keyFile = new File("c:/User/NGPKeys/NgpPrivateu-grace.key");
		assertTrue(keyFile.getAbsolutePath(), keyFile.isFile());
		byte[] privateKey = identity.GetPrivateKey(token, userKey).getKeyBytes();
		// ISO-8859-1 maps each byte to one character, so the prefix test reads the raw key bytes;
		// they start with the upper-cased user id.
		assertTrue(new String(privateKey, "ISO-8859-1").startsWith("U-GRACE"));
		String publicKey = identity.GetPublicKey(token, userKey).getKeyString();
		// KeyService rebuilds the private key from the id and the stored bytes, and its hex form
		// must pair with the public key from the service.
		assertKeyPair(publicKey, new KeyService().createPrivateKey("u-grace", privateKey).getHexEncodedKey());

		File backup = new File("grace-backup.key");
		identity.CreatePrivateKeyBackup(token, backup.getPath());
		assertTrue(backup.length() > 0);
		// Deleting the key file makes the restore below write it back from the backup, and the
		// bytes must match the originals exactly.
		assertTrue(keyFile.delete());
		identity.RestorePrivateKey(token, backup.getPath());
		assertArrayEquals(privateKey, identity.GetPrivateKey(token, userKey).getKeyBytes());
	}

	@Test
	public void communityKeysAreCreatedByTheServer() throws Exception {
		IIdentityToken token = identity.login(new PasswordCredentials("ada", "analytical"));
		KeyData communityKey = new KeyData();
		communityKey.setKeyType(KeyType.Community);
		communityKey.setCommunityHandle(new CommunityHandle(null, "cm-keys"));
		// Before creation the community key does not exist, and GetPublicKey returns null instead
		// of failing.
		assertEquals(null, identity.GetPublicKey(token, communityKey));

		// Community keys come from the server, so both halves are returned as hex strings by the
		// service and must form a pair.
		identity.CreateKey(token, communityKey);
		String publicKey = identity.GetPublicKey(token, communityKey).getKeyString();
		assertKeyPair(publicKey, identity.GetPrivateKey(token, communityKey).getKeyString());
	}

	@Test
	public void keyDataKeepsItsKeyTypeThroughTheCodec() throws Exception {
		KeyData key = new KeyData();
		key.setKeyType(KeyType.Community);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodecFactory.create(IKeyData.class).encode(key, bytes);
		assertEquals(KeyType.Community, CodecFactory.create(IKeyData.class).decode(IKeyData.class, new ByteArrayInputStream(bytes.toByteArray())).getKeyType());
	}

	@Test
	public void keyCallsWithAnUnknownTokenOrAKeyTheServerRefusesFail() throws Exception {
		KeyData userKey = new KeyData();
		userKey.setKeyType(KeyType.User);
		// A token resolved from unknown bytes is rejected by the server; the key calls surface
		// that as a ServiceException cause.
		assertFailsWith(ServiceException.class, () -> identity.CreateKey(identity.resolve("unknown".getBytes()), userKey));
		assertFailsWith(ServiceException.class, () -> identity.GetPrivateKey(identity.resolve("unknown".getBytes()), userKey));

		IIdentityToken token = identity.login(new PasswordCredentials("ada", "analytical"));
		KeyData communityKey = new KeyData();
		communityKey.setKeyType(KeyType.Community);
		// A community key without a community handle is refused.
		assertFailsWith(ServiceException.class, () -> identity.CreateKey(token, communityKey));
		// The key store talks to the identity endpoint directly; saving a community key as private
		// or a user key as public is refused.
		TRUCoreKeyStore keyStore = new TRUCoreKeyStore(standIn.getURL() + "/identity");
		assertFailsWith(ServiceException.class, () -> keyStore.SavePrivateKey(token, communityKey));
		assertFailsWith(ServiceException.class, () -> keyStore.SavePublicKey(token, userKey));
	}

	@Test
	public void keyBackupAndRestoreFailuresAreReported() throws Exception {
		IIdentityToken charles = identity.login(new PasswordCredentials("charles", "difference"));
		// With the key file removed, backup fails with a DeclarationException and restoring from a
		// missing file fails with FileNotFoundException.
		new File("c:/User/NGPKeys/NgpPrivateu-charles.key").delete();
		assertFailsWith(DeclarationException.class, () -> identity.CreatePrivateKeyBackup(charles, "charles-backup.key"));
		assertFailsWith(FileNotFoundException.class, () -> identity.RestorePrivateKey(charles, "no-such-backup.key"));

		KeyData userKey = new KeyData();
		userKey.setKeyType(KeyType.User);
		identity.CreateKey(charles, userKey);
		// An empty target path and a directory path are refused, each with its own cause.
		assertFailsWith(DeclarationException.class, () -> identity.CreatePrivateKeyBackup(charles, ""));
		assertFailsWith(FileNotFoundException.class, () -> identity.CreatePrivateKeyBackup(charles, new File(".").getAbsolutePath()));
		// The file keeps the user-id prefix but holds no valid key, so the backup fails while
		// parsing the key, with KeyException.
		try (FileOutputStream keyFile = new FileOutputStream("c:/User/NGPKeys/NgpPrivateu-charles.key")) {
			keyFile.write("U-CHARLESnot a key".getBytes("UTF-8"));
		}
		assertFailsWith(KeyException.class, () -> identity.CreatePrivateKeyBackup(charles, "charles-backup.key"));
	}

	/** Asserts that a key call, which declares no exception, fails with the given cause. */
	static void assertFailsWith(Class<? extends Exception> cause, ThrowingRunnable call) {
		// assertThrows checks the wrapper type; the cause must be of the named class, and its text
		// becomes the assertion message.
		Throwable failure = assertThrows(RuntimeException.class, call).getCause();
		assertTrue(String.valueOf(failure), cause.isInstance(failure));
	}

	@Test
	public void tpaResourceChecksTokensWithTheIdentityOfTheWebApp() throws Exception {
		// The server is stopped in finally, so it does not keep running when an assertion fails.
		Server server = WebAppTest.startWebApp(standIn.getURL() + "/identity");
		try {
			IIdentity registered = Resources.getInstance().get(IIdentity.class);
			assertTrue(registered instanceof IdentityStub);
			CheckedResource resource = new CheckedResource();
			IIdentityToken token = registered.login(new PasswordCredentials("ada", "analytical"));
			// A logged-in token's string resolves to an equal token; after logout, and for null,
			// resolve refuses with 403.
			assertEquals(token, resource.check(token.toString()));
			registered.logout(token);
			assertRefused(403, () -> resource.check(token.toString()));
			assertRefused(403, () -> resource.check(null));
		} finally {
			server.stop();
		}
	}

	/** A REST resource that checks tokens as TPAResource does. */
	static class CheckedResource extends TPAResource {
		IIdentityToken check(String token) throws PackageException {
			// Delegates to the inherited resolve so the test can call it directly.
			return resolve(token);
		}
	}

	/** Asserts that what the public key encrypts, the private key decrypts. */
	public static void assertKeyPair(String x509Hex, String pkcs8Hex) throws Exception {
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		Cipher cipher = Cipher.getInstance("RSA");
		// The public key is decoded from hex as X.509 and the private key as PKCS#8; with a
		// mismatched pair, decryption fails or yields different text.
		cipher.init(Cipher.ENCRYPT_MODE, rsa.generatePublic(new X509EncodedKeySpec(unhex(x509Hex))));
		byte[] secret = cipher.doFinal("secret".getBytes("UTF-8"));
		cipher.init(Cipher.DECRYPT_MODE, rsa.generatePrivate(new PKCS8EncodedKeySpec(unhex(pkcs8Hex))));
		assertEquals("secret", new String(cipher.doFinal(secret), "UTF-8"));
	}

	/**
	 * Turns each pair of hex digits into one byte, e.g. "0aff" gives {10, -1}; with an odd length
	 * the last digit is ignored, because the length is halved with integer division.
	 */
	static byte[] unhex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
