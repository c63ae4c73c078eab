/*
 * Exercises the two in-process IIdentity implementations without a server: AnonymousIdentity
 * accepts any credentials and maps everything to one shared token and user, NullIdentity refuses
 * logins, and both refuse to create a licence.
 */
package net.norletix.tpa.identity;

import static net.norletix.tpa.Refusal.assertRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import net.norletix.tpa.identity.anonymous.AnonymousIdentity;
import net.norletix.tpa.identity.impl.NullIdentity;
import net.norletix.tpa.identity.impl.PasswordCredentials;
import net.norletix.tpa.identity.impl.SimpleIdentityToken;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.router.ServiceException;

import org.junit.Test;

public class LocalIdentityTest {

	@Test
	public void anonymousIdentityLogsInAsAnonymousAndNeverExpires() throws ServiceException {
		IIdentity identity = new AnonymousIdentity();
		IIdentityToken token = identity.login(new PasswordCredentials("whoever", "whatever"));
		assertEquals("anonymous", token.toString());
		// resolve returns the very token login issued, both for the bytes of anonymous and for
		// null; any other bytes give null.
		assertSame(token, identity.resolve("anonymous".getBytes()));
		assertSame(token, identity.resolve(null));
		assertNull(identity.resolve("someone".getBytes()));
		assertSame(AnonymousIdentity.user, identity.whois(token, token));
		// A separate SimpleIdentityToken with the same text is not recognised, so whois does not
		// match tokens by their string.
		assertNull(identity.whois(token, new SimpleIdentityToken("anonymous")));
		assertSame(AnonymousIdentity.user, identity.lookup(token, new Name("anonymous")));
		assertNull(identity.lookup(token, new Name("someone")));
		assertEquals(Long.MAX_VALUE, identity.validUntil(token));
	}

	@Test
	public void nullIdentityRefusesLogin() {
		IIdentity identity = new NullIdentity();
		assertRefused(403, () -> identity.login(new PasswordCredentials("admin", "system")));
		// The token resolved from arbitrary bytes here has a validity that ends at 0.
		assertEquals(0, identity.validUntil(identity.resolve("t".getBytes())));
	}

	@Test
	public void neitherIdentityIssuesALicence() {
		for (IIdentity identity : new IIdentity[] { new AnonymousIdentity(), new NullIdentity() }) {
			// The lambda captures the loop variable, which is effectively final in an enhanced for
			// loop.
			assertRefused(501, () -> identity.createLicense(identity.resolve("anonymous".getBytes()), null));
		}
	}
}
