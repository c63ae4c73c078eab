/*
 * Checks the JSON codec that CodecFactory builds for a set of classes: objects are encoded to
 * bytes and decoded back, and fields, interfaces, lists, maps, arrays and packages with payload
 * content must survive the round trip. The encode and roundTrip helpers feed an encoder's output
 * straight into a decoder for the same type. Several cases also inspect the JSON text for field
 * names and escaping. Failure cases check that a class outside the codec's set, malformed JSON and
 * a class lacking a default constructor are refused with CodingException, with status 400 where
 * checked.
 */
package net.norletix.tpa.io.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.IIdentityResolver;
import net.norletix.tpa.identity.impl.IdentityResolverStub;
import net.norletix.tpa.identity.impl.PasswordCredentials;
import net.norletix.tpa.identity.impl.SimpleIdentityToken;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.io.INetException;
import net.norletix.tpa.io.Utils;
import net.norletix.tpa.objects.identity.ICredentials;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.pkg.IPackageFactory;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.factory.impl.WebPackageFactory;
import net.norletix.tpa.pkg.impl.MetaDataList;
import net.norletix.tpa.pkg.impl.PackageHandle;
import net.norletix.tpa.pkg.impl.PackageHeader;
import net.norletix.tpa.pkg.impl.PackagePayload;
import net.norletix.tpa.pkg.impl.PayloadTemplate;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.content.impl.TransientContentHandle;
import net.norletix.tpa.objects.trushare.IScheduledTime;
import net.norletix.tpa.resources.Services;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.io.impl.NetException;
import net.norletix.tpa.trushare.IShare;
import net.norletix.tpa.trushare.impl.PackageActionsDetail;
import net.norletix.tpa.trushare.impl.TRUSharePackageFilter;

import org.junit.Test;

public class JSONCodecTest {

	/**
	 * Collects the codec's output in memory so it can be decoded or read as text.
	 */
	static byte[] encode(Codec codec, Object o) throws CodingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		codec.encode(o, out);
		return out.toByteArray();
	}

	/**
	 * One codec, created only for the target type, handles both directions, so the object must be
	 * codable through that type, which for an interface means through the interface.
	 */
	static <T> T roundTrip(Class<T> type, Object o) throws CodingException {
		Codec codec = CodecFactory.create(type);
		return codec.decode(type, new ByteArrayInputStream(encode(codec, o)));
	}

	@Test
	public void credentialsTravelAsTheirInterface() throws Exception {
		// Decoding through ICredentials returns the concrete PasswordCredentials, so the JSON must
		// carry the implementation class.
		ICredentials decoded = roundTrip(ICredentials.class, new PasswordCredentials("admin", "system"));
		assertEquals("admin", ((PasswordCredentials) decoded).getUser());
		assertEquals("system", ((PasswordCredentials) decoded).getPassword());

		// System.out is swapped for a buffer so that what main prints can be checked, and it is
		// restored in finally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			PasswordCredentials.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The printed JSON wraps the fields in an object keyed by the class's simple name, with
		// capitalised field names such as Username.
		assertTrue(printed.toString(), printed.toString().matches("\\{\"PasswordCredentials\":\\{.*\"Username\":\"admin\".*\\}\\}"));
	}

	@Test
	public void usersWithTheirNameInAListField() throws Exception {
		PackageActionsDetail detail = new PackageActionsDetail();
		detail.packageHandle = new PackageHandle("http://repository/p/1");
		detail.action = IShare.ShareActions.Forward;
		detail.recipients = Arrays.asList(
				new User(new Name("u-1"), "Ada", "Lovelace", "ada@example.org", "ada", null, "en", null, "Analytical", "London"),
				new User(new Name("u-2"), "Alan", "Turing", "alan@example.org", "alan", null, "en", null, "Bletchley", "Bletchley"));
		String json = new String(encode(CodecFactory.create(PackageActionsDetail.class), detail), "UTF-8");
		// Each list item writes the user's name as UserUniqueID.
		assertTrue(json, json.contains("\"UserUniqueID\":\"u-1\""));

		PackageActionsDetail decoded = roundTrip(PackageActionsDetail.class, detail);
		assertEquals("http://repository/p/1", decoded.packageHandle.getURL());
		assertEquals(IShare.ShareActions.Forward, decoded.action);
		assertEquals(2, decoded.recipients.size());
		User second = decoded.recipients.get(1);
		assertEquals(new Name("u-2"), second.getName());
		assertEquals("Turing", second.getLastName());
		assertNull(second.getPassword());
	}

	@Test
	public void aMapFieldComesBackAsItsDeclaredClass() throws Exception {
		TRUSharePackageFilter filter = new TRUSharePackageFilter();
		filter.filterProps.put("project", "41");
		filter.filterProps.put("type", "order");
		// The decoded filterProps must equal the original map with both entries.
		assertEquals(filter.filterProps, roundTrip(TRUSharePackageFilter.class, filter).filterProps);
	}

	@Test
	public void packageWithHeaderMetadataAndPayloadContent() throws Exception {
		MetaDataList metaData = new MetaDataList().add("trushare.type", "order");
		TPAPackage pkg = new TPAPackage(null, new PackageHeader("norletix", 42, 1234567890123L, new Name("u-1"), metaData), new ArrayList<PackagePayload>());
		PayloadTemplate template = new PayloadTemplate();
		template.setName("invoice").addToMetaDataList("content-type", "text/plain");
		// The content holds a non-ASCII character and double quotes, which must be escaped in the
		// JSON and come back byte for byte.
		pkg.create(null, template, new TransientContentHandle("\u00e4 content \"quoted\"".getBytes("UTF-8")));

		TPAPackage decoded = roundTrip(TPAPackage.class, pkg);
		assertEquals("norletix", decoded.getHeader().getOriginator());
		assertEquals(42, decoded.getHeader().getId());
		assertEquals(1234567890123L, decoded.getHeader().getCreationDate());
		assertEquals(new Name("u-1"), decoded.getHeader().getCreator());
		assertEquals("order", decoded.getHeader().getMetaData().get("trushare.type"));
		assertEquals(1, decoded.getPayloads().size());
		IPayloadHandle handle = decoded.getPayloads().get(0);
		// The payload is read through its handle with a null token.
		IPayload payload = handle.get(null);
		assertEquals("invoice", payload.getName());
		// The template set no state, so the decoded payload reports Unspecified.
		assertEquals(IPayload.PayloadState.Unspecified, payload.getPayloadState());
		assertEquals("text/plain", payload.getMetaData().get("content-type"));
		assertArrayEquals("\u00e4 content \"quoted\"".getBytes("UTF-8"), Utils.readFully(payload.getData().getInputStream(null), "UTF-8").getBytes("UTF-8"));
	}

	@Test
	public void servicesOfTheLoginAnswerComeBackAsTheirClasses() throws Exception {
		Services services = new Services().add(new IdentityResolverStub("http://identity/admin")).add(new WebPackageFactory("http://repository/packages"));
		JSONCodec codec = (JSONCodec) CodecFactory.create(Services.class);
		String json = codec.encodeToJsonString(services);
		Services decoded = codec.decode(Services.class, json);
		assertTrue(decoded.getService(IIdentityResolver.class) instanceof IdentityResolverStub);
		assertTrue(decoded.getService(IPackageFactory.class) instanceof WebPackageFactory);
		// Re-encoding the decoded services gives identical text, so no field or order is lost.
		assertEquals(json, codec.encodeToJsonString(decoded));
		// The URLs appear with each slash escaped as a backslash followed by a slash.
		assertTrue(json, json.contains("identity\\/admin") && json.contains("repository\\/packages"));
	}

	@Test
	public void anImplementationWrittenWithoutItsWrapperIsReadBackThroughItsInterface() throws Exception {
		// The exception is encoded with a codec for the class itself and decoded with one for
		// INetException, so the reader must accept the form written without the interface wrapper.
		byte[] plain = encode(CodecFactory.create(NetException.class), new NetException(new ServiceException(409, "taken")));
		INetException decoded = CodecFactory.create(INetException.class).decode(INetException.class, new ByteArrayInputStream(plain));
		try {
			// The exception carried inside is thrown again with its own status 409, not the 500
			// passed in.
			decoded.throwException(500, null);
			fail();
		} catch (ServiceException e) {
			assertEquals(409, e.getStatusCode());
			assertTrue(e.getMessage().startsWith("ServiceException: taken"));
		}
	}

	@Test
	public void anInterfaceWithoutImplementationLeavesTheOtherTypesCodable() throws Exception {
		// IScheduledTime has no implementation known to the codec, yet User must still encode and
		// decode.
		Codec codec = CodecFactory.create(IScheduledTime.class, User.class);
		User user = new User(new Name("u-3"), "Grace", "Hopper", null, "grace", null, "en", null, null, null);
		assertEquals("Hopper", codec.decode(User.class, new ByteArrayInputStream(encode(codec, user))).getLastName());
	}

	@Test
	public void aClassTheCodecWasNotCreatedForIsRefused() throws Exception {
		Codec codec = CodecFactory.create(User.class);
		try {
			// Encoding a type outside the codec's set fails with 400; decoding to such a type
			// fails with an Unknown class type message.
			codec.encode(new SimpleIdentityToken("t"), new ByteArrayOutputStream());
			fail();
		} catch (CodingException e) {
			assertEquals(400, e.getStatusCode());
		}
		try {
			codec.decode(TPAPackage.class, new ByteArrayInputStream("{}".getBytes()));
			fail();
		} catch (CodingException e) {
			assertTrue(e.getMessage().contains("Unknown class type"));
		}
	}

	@Test
	public void malformedInputIsRefused() throws Exception {
		// Truncated JSON, an array where an object is expected, and an object where a string id is
		// expected must each be refused with 400.
		for (String input : new String[] { "{\"FirstName\":", "[1,2]", "{\"UserUniqueID\":{\"x\":1}}" }) {
			try {
				CodecFactory.create(User.class).decode(User.class, new ByteArrayInputStream(input.getBytes()));
				fail(input);
			} catch (CodingException e) {
				assertEquals(400, e.getStatusCode());
			}
		}
	}

	public static class Counts {
		@Tag(1) public int[] values;
		@Tag(2) public String[] names;
	}

	@Test
	public void arraysOfPrimitivesAndArraysWithNullItems() throws Exception {
		// The fields are read under their capitalised names; a primitive int array and a String
		// array with a null item decode exactly.
		Counts counts = CodecFactory.create(Counts.class).decode(Counts.class, new ByteArrayInputStream("{\"Values\":[1,2,3],\"Names\":[\"a\",null]}".getBytes()));
		assertArrayEquals(new int[] { 1, 2, 3 }, counts.values);
		assertArrayEquals(new String[] { "a", null }, counts.names);
	}

	/**
	 * Only a one-argument constructor exists, so the decoder cannot create a Note.
	 */
	public static class Note extends Counts {
		public Note(String text) {
		}
	}

	@Test
	public void aClassWithoutDefaultConstructorIsNotReadAsItsSuperclass() throws Exception {
		try {
			// The decoder must report the missing constructor instead of building a Counts from
			// the same JSON.
			CodecFactory.create(Note.class).decode(Note.class, new ByteArrayInputStream("{\"Names\":[\"a\"]}".getBytes()));
			fail();
		} catch (CodingException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("No default constructor"));
		}
	}
}
