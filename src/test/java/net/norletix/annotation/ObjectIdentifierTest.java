/*
 * Checks four things: that ObjectIdentifier converts between dotted and encoded forms and reuses
 * one instance per identifier, that relative identifiers resolve under the fixed root constant,
 * and that Base64 round-trips, pads and rejects a bad length.
 */
package net.norletix.annotation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Random;

import net.norletix.tpa.io.Base64;

import org.junit.Test;

public class ObjectIdentifierTest {

	@Test
	public void dottedAndEncodedFormsGiveTheSameIdentifier() {
		ObjectIdentifier oid = ObjectIdentifier.get("1.3.6.1.4.1.35208.4.1.200");
		byte[] encoded = oid.encoded();
		// 0x2b is 43 = 40 × 1 + 3, the single byte that holds the first two arcs 1.3.
		assertEquals(0x2b, encoded[0]);
		assertSame(oid, ObjectIdentifier.get(encoded));
		assertEquals("1.3.6.1.4.1.35208.4.1.200", ObjectIdentifier.decode(encoded));
		// A first arc of 2 lets the second exceed 39, so 40 × 2 + 999 = 1079 needs more than one
		// byte.
		assertEquals("2.999.3", ObjectIdentifier.decode(ObjectIdentifier.encode("2.999.3")));
	}

	@Test
	public void relativeIdentifiersHangUnderTheNorletixRoot() {
		ObjectIdentifier oid = ObjectIdentifier.get(".1.2");
		assertEquals(ObjectIdentifier.NORLETIX + ".1.2", oid.toString());
		assertEquals(oid, ObjectIdentifier.ROCKET.getSubIdentifier("1").getSubIdentifier(".2"));
	}

	@Test
	public void base64RoundTrip() throws IOException {
		Random random = new Random(7);
		// A fixed seed and lengths 0 to 199 cover every length modulo 3, so each padding case is
		// met.
		for (int n = 0; n < 200; n++) {
			byte[] bytes = new byte[n];
			random.nextBytes(bytes);
			assertArrayEquals(bytes, Base64.decode(Base64.encode(bytes)));
			assertArrayEquals(bytes, Base64.decode(Base64.encode(bytes, false)));
		}
		assertEquals("TWFu", Base64.encode("Man".getBytes()));
		assertEquals("TWE=", Base64.encode("Ma".getBytes()));
	}

	@Test
	public void base64RefusesABrokenLength() {
		try {
			Base64.decode("TWF");
			fail();
		} catch (IOException e) {
			assertEquals("Illegal base 64 length: 3", e.getMessage());
		}
	}

	@Test
	public void base64MainRuns() throws IOException {
		Base64.main(new String[0]);
	}
}
