package net.norletix.tpa;

import net.norletix.tpa.identity.impl.IdentityStub;
import net.norletix.tpa.identity.impl.PasswordCredentials;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.router.ServiceException;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.StandIn;

/**
 * Starts the stand-in on a free loopback port for the tests of a class, with
 * an IdentityStub at its identity service.
 */
public abstract class StandInTest {

	/**
	 * Static, so one instance serves every test of a subclass, and data changed by one test is
	 * seen by the later ones.
	 */
	protected static StandIn standIn;
	protected static IdentityStub identity;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 asks for a free port, so concurrent or repeated runs do not clash.
		standIn = StandIn.start(0);
		identity = new IdentityStub(standIn.getURL() + "/identity");
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	protected static IIdentityToken login(String username, String password) throws ServiceException {
		return identity.login(new PasswordCredentials(username, password));
	}
}
