package net.norletix.tpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import net.norletix.tpa.router.ServiceException;

/**
 * Asserts that a call is refused with a ServiceException of a given status.
 */
public class Refusal {

	/**
	 * Lets a lambda throw the checked ServiceException.
	 */
	public interface Call {
		void run() throws ServiceException;
	}

	public static void assertRefused(int status, Call call) {
		try {
			call.run();
			// fail throws an AssertionError, which the ServiceException catch does not swallow.
			fail("not refused");
		} catch (ServiceException e) {
			// The exception text becomes the assertion message, so a wrong status shows why the
			// call was refused.
			assertEquals(e.getMessage(), status, e.getStatusCode());
		}
	}
}
