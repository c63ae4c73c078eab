/*
 * Works with packages held in memory: TransientPackageFactory creates a package from a template
 * and content, and CodingHelper turns an object into payload content and back. PackageFilter and
 * MetaDataList match packages by metadata and edit their entries. The shared token field is
 * recorded as the creator of each new package.
 */
package net.norletix.tpa.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.norletix.tpa.content.impl.CodingHelper;
import net.norletix.tpa.identity.impl.SimpleIdentityToken;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.pkg.factory.impl.TransientPackageFactory;
import net.norletix.tpa.pkg.impl.MetaDataList;
import net.norletix.tpa.pkg.impl.PackageFilter;
import net.norletix.tpa.pkg.impl.PackageHeader;
import net.norletix.tpa.pkg.impl.PackagePayload;
import net.norletix.tpa.pkg.impl.PayloadTemplate;
import net.norletix.tpa.pkg.impl.TPAPackage;

import org.junit.Test;

public class LocalPackageTest {

	/**
	 * The token's text becomes the creator name of packages made with it, as the first test
	 * checks.
	 */
	IIdentityToken token = new SimpleIdentityToken("token-1");

	@Test
	public void anObjectTravelsAsThePayloadOfATransientPackage() throws Exception {
		User user = new User(new Name("u-1"), "Ada", "Lovelace", "ada@example.org", "ada", null, "en", null, "Analytical", "London");
		CodingHelper coding = new CodingHelper(User.class);
		PayloadTemplate template = new PayloadTemplate();
		// serialize encodes the object and records its class's simple name and the JSON media type
		// in the template's metadata.
		IContentHandle content = coding.serialize(template, user);
		assertEquals("User", template.getMetaData().get("content-class"));
		assertEquals("application/json", template.getMetaData().get("content-type"));

		IPackageHandle handle = new TransientPackageFactory().create(token, template, content);
		IPackage pkg = handle.get(token);
		assertTrue(pkg.isTransient());
		assertEquals(new Name("token-1"), pkg.getHeader().getCreator());
		// deserialize reads the payload of the package behind the handle and decodes it to a User.
		User back = coding.deserialize(User.class, token, handle).getContent();
		assertEquals(user.getName(), back.getName());
		assertEquals("ada@example.org", back.getEmail());
	}

	@Test
	public void aMissingPayloadClassIsNotFound() throws Exception {
		CodingHelper coding = new CodingHelper(User.class, MetaDataList.class);
		PayloadTemplate template = new PayloadTemplate();
		IPackageHandle handle = new TransientPackageFactory().create(token, template, coding.serialize(template, new MetaDataList()));
		try {
			// The package holds a MetaDataList payload, so asking for a User payload fails with
			// 404.
			coding.deserialize(User.class, token, handle);
			fail();
		} catch (PackageException e) {
			assertEquals(404, e.getStatusCode());
		}
	}

	@Test
	public void aPackageFilterMatchesByMetadata() {
		PackageFilter filter = new PackageFilter().add("trushare.type", "order");
		assertTrue(filter.matches(withType("order")));
		assertFalse(filter.matches(withType("invoice")));
		// A package without metadata does not match, while an empty filter matches any package.
		assertFalse(filter.matches(new TPAPackage(null, new PackageHeader("", 1, 0, null, null), new ArrayList<PackagePayload>())));
		assertTrue(new PackageFilter().matches(withType("invoice")));

		// deleteFromMetaDataList reports whether an entry was removed, so the second call returns
		// false; the emptied filter then matches anything.
		assertTrue(filter.deleteFromMetaDataList("trushare.type"));
		assertFalse(filter.deleteFromMetaDataList("trushare.type"));
		assertTrue(filter.matches(withType("invoice")));
		MetaDataList list = new MetaDataList().add("lang", "en");
		assertTrue(list.deleteFromMetaDataList("lang"));
		assertFalse(list.deleteFromMetaDataList("lang"));
	}

	@Test
	public void payloadsAddedAfterADeletionGetAReferenceOfTheirOwn() throws Exception {
		// The factory's package must already hold one payload, since three ids remain after two
		// adds, one delete and one more add.
		TPAPackage pkg = (TPAPackage) new TransientPackageFactory().create(token, new PayloadTemplate(), null).get(token);
		pkg.create(token, new PayloadTemplate(), null);
		pkg.create(token, new PayloadTemplate(), null);
		assertTrue(pkg.deletePayload(token, pkg.getPayloads().get(1)));
		pkg.create(token, new PayloadTemplate(), null);
		Set<String> refs = new HashSet<String>();
		for (PackagePayload payload : pkg.payloads) {
			refs.add(payload.id);
		}
		// The payload added after the deletion must not share an id with either remaining payload.
		assertEquals(3, refs.size());
	}

	private static IPackage withType(String type) {
		return new TPAPackage(null, new PackageHeader("", 1, 0, null, new MetaDataList().add("trushare.type", type)), new ArrayList<PackagePayload>());
	}
}
