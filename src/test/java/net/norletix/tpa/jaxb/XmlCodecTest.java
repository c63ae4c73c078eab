/*
 * Checks the XML codec that CodecFactory creates for the application/xml media type, as well as
 * LongCodec and XmlSeeAlsoAttribute. Objects are encoded to UTF-8 text and decoded back with the
 * same codec, and the text is searched for element names, attributes and escaping. A document
 * whose root belongs to another class of the codec decodes to null as a User. An unknown root or
 * broken XML is refused with status 400.
 */
package net.norletix.tpa.jaxb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import net.norletix.annotation.Tag;
import net.norletix.tpa.content.impl.TransientContentHandle;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.io.Utils;
import net.norletix.tpa.jaxb.annotation.XmlSeeAlsoAttribute;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.impl.MetaDataList;
import net.norletix.tpa.pkg.impl.PackageHeader;
import net.norletix.tpa.pkg.impl.PackagePayload;
import net.norletix.tpa.pkg.impl.PayloadTemplate;
import net.norletix.tpa.pkg.impl.TPAPackage;

import org.junit.Test;

public class XmlCodecTest {

	/**
	 * Returns the encoded bytes as UTF-8 text so assertions can search it.
	 */
	static String encode(Codec codec, Object o) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		codec.encode(o, out);
		return out.toString("UTF-8");
	}

	static <T> T decode(Codec codec, Class<T> type, String xml) throws Exception {
		return codec.decode(type, new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void userWithItsName() throws Exception {
		Codec codec = CodecFactory.create("application/xml", User.class);
		User user = new User(new Name("u-1"), "Ada", "Lovelace", "ada@example.org", "ada", null, "en", null, "Analytical", "London");
		user.setCompanyUniqueID("c-1");
		String xml = encode(codec, user);
		// The root element is user, and the name is written in a userUniqueID element.
		assertTrue(xml, xml.contains("<user") && xml.contains("<userUniqueID>u-1</userUniqueID>"));
		User decoded = decode(codec, User.class, xml);
		assertEquals(new Name("u-1"), decoded.getName());
		assertEquals("Lovelace", decoded.getLastName());
		assertEquals("ada@example.org", decoded.getEmail());
		// The company id is set through its setter and read back from the field directly.
		assertEquals("c-1", decoded.companyUniqueID);
		assertNull(decoded.getPassword());
	}

	@Test
	public void packageWithMetadataAndPayload() throws Exception {
		Codec codec = CodecFactory.create("application/xml", TPAPackage.class);
		TPAPackage pkg = new TPAPackage(null, new PackageHeader("norletix", 7, 1234567890123L, new Name("u-1"), new MetaDataList().add("trushare.type", "order")),
				new ArrayList<PackagePayload>());
		PayloadTemplate template = new PayloadTemplate();
		template.setName("invoice").addToMetaDataList("content-type", "text/plain");
		// The content holds characters reserved in XML, which must be escaped on encoding and come
		// back intact.
		pkg.create(null, template, new TransientContentHandle("<content & more>".getBytes("UTF-8")));
		String xml = encode(codec, pkg);
		// The header's creator is written as an attribute, not as an element.
		assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<package") && xml.contains("creator=\"u-1\""));

		TPAPackage decoded = decode(codec, TPAPackage.class, xml);
		assertEquals("norletix", decoded.getHeader().getOriginator());
		assertEquals(7, decoded.getHeader().getId());
		assertEquals(1234567890123L, decoded.getHeader().getCreationDate());
		assertEquals(new Name("u-1"), decoded.getHeader().getCreator());
		assertEquals("order", decoded.getHeader().getMetaData().get("trushare.type"));
		IPayload payload = decoded.getPayloads().get(0).get(null);
		assertEquals("invoice", payload.getName());
		assertEquals("text/plain", payload.getMetaData().get("content-type"));
		assertEquals("<content & more>", Utils.readFully(payload.getData().getInputStream(null), "UTF-8"));
	}

	@Test
	public void longCodecRoundTrip() throws Exception {
		LongCodec codec = new LongCodec();
		String xml = encode(codec, 1234567890123L);
		// LongCodec writes the value as a long element that ends the text.
		assertTrue(xml, xml.endsWith("<long>1234567890123</long>"));
		assertEquals(Long.valueOf(1234567890123L), decode(codec, Long.class, xml));
	}

	@Test
	public void seeAlsoAttributeMainPrintsItsValue() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			XmlSeeAlsoAttribute.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// main must print one bracketed list holding only XmlSeeAlsoAttribute's own class.
		assertEquals("[" + XmlSeeAlsoAttribute.class + "]", printed.toString().trim());
		// Class names that cannot be loaded are dropped, so only User remains in the annotation
		// value.
		assertArrayEquals(new Class<?>[] { User.class }, new XmlSeeAlsoAttribute(new String[] { User.class.getName(), "no.Such" }).createAnnotation().value());
	}

	@Test
	public void anotherRootElementOrMalformedXml() throws Exception {
		Codec codec = CodecFactory.create("application/xml", User.class, TPAPackage.class);
		assertNull(decode(codec, User.class, encode(codec, new TPAPackage(null, new PackageHeader("", 1, 0, null, null), new ArrayList<PackagePayload>()))));
		for (String xml : new String[] { "<other/>", "<user><email>x</user>" }) {
			try {
				decode(codec, User.class, xml);
				fail(xml);
			} catch (CodingException e) {
				assertEquals(400, e.getStatusCode());
			}
		}
	}

	/**
	 * text is a plain tagged field; the two getter pairs test how annotations on getters shape the
	 * XML.
	 */
	public static class Note {
		@Tag(1) public String text;

		/**
		 * XmlTransient keeps the length out of the XML.
		 */
		@XmlTransient
		public int getLength() { return text.length(); }
		public void setLength(int length) { }

		/**
		 * The word count is written under the element name words.
		 */
		@XmlElement(name = "words")
		public int getWordCount() { return text.split(" ").length; }
		public void setWordCount(int count) { }
	}

	public static class Notes extends ArrayType<Note, Note> {
		public Notes() {
		}

		public Notes(List<Note> notes) {
			super(notes);
		}
	}

	@Test
	public void gettersKeepTheirAnnotationsAndItemClassesOutsideTheInterfaceMap() throws Exception {
		Note note = new Note();
		note.text = "two words";
		String xml = encode(CodecFactory.create("application/xml", Notes.class), new Notes(List.of(note)));
		// "two words" splits on spaces into 2, which must follow the text element, and nothing
		// named length may appear.
		assertTrue(xml, xml.contains("<text>two words</text><words>2</words>") && !xml.contains("length"));
	}
}
