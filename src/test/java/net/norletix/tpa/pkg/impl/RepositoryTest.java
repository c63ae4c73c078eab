package net.norletix.tpa.pkg.impl;

import static net.norletix.tpa.Refusal.assertRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.norletix.tpa.StandInTest;
import net.norletix.tpa.content.impl.TransientContentHandle;
import net.norletix.tpa.content.impl.URLContentHandle;
import net.norletix.tpa.identity.impl.PasswordCredentials;
import net.norletix.tpa.io.Utils;
import net.norletix.tpa.log.impl.LogFilter;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.IPackageFactory;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.factory.impl.WebPackageFactory;
import net.norletix.tpa.resources.Resources;

import org.junit.BeforeClass;
import org.junit.Test;

public class RepositoryTest extends StandInTest {

	static IIdentityToken ada;

	@BeforeClass
	public static void loginAda() throws Exception {
		ada = login("ada", "analytical");
	}

	static PayloadTemplate template(String name) {
		// Payloads are declared text/plain, and content() always reads their bytes as UTF-8.
		return new PayloadTemplate().setName(name).addToMetaDataList("content-type", "text/plain");
	}

	static String content(IPayload payload) throws Exception {
		return Utils.readFully(payload.getData().getInputStream(ada), "UTF-8");
	}

	@Test
	public void aStoredPackageComesBackWithHeaderMetadataAndContent() throws Exception {
		// This uses whichever IPackageFactory Resources holds, and expects it to store on the
		// server under /repository/.
		IPackageFactory factory = Resources.getInstance().get(IPackageFactory.class);
		PackageHandle handle = (PackageHandle) factory.create(ada, template("letter").addToMetaDataList("lang", "en"),
				new TransientContentHandle("Dear Charles".getBytes("UTF-8")));
		assertTrue(handle.getURL().startsWith(standIn.getURL() + "/repository/"));
		IPackage pkg = handle.get(ada);
		// Here the creator is the user's Name, not the token string that the transient factory
		// records.
		assertEquals(new Name("u-ada"), pkg.getHeader().getCreator());
		assertTrue(pkg.getHeader().getId() > 0);
		IPayload payload = pkg.getPayloads().get(0).get(ada);
		assertEquals("letter", payload.getName());
		assertEquals("en", payload.getMetaData().get("lang"));
		// The stored data comes back as a URL-backed handle rather than the transient bytes that
		// were sent.
		assertTrue(payload.getData() instanceof URLContentHandle);
		assertEquals("Dear Charles", content(payload));

		assertRefused(404, () -> new PackageHandle(standIn.getURL() + "/repository/pkg-0").get(ada));
		IIdentityToken alan = identity.login(new PasswordCredentials("alan", "enigma"));
		// Another logged-in user is refused with 403 on this package, and after logout the same
		// token is refused even for creating.
		assertRefused(403, () -> handle.get(alan));
		identity.logout(alan);
		assertRefused(403, () -> factory.create(alan, template("late"), new TransientContentHandle(new byte[0])));
	}

	@Test
	public void remotePayloadsAndLogs() throws Exception {
		PackageHandle handle = (PackageHandle) new WebPackageFactory(standIn.getURL() + "/repository").create(ada, template("letter"),
				new TransientContentHandle("first".getBytes("UTF-8")));
		TPAPackage pkg = (TPAPackage) handle.get(ada);
		IPayload added = pkg.create(ada, template("notes"), new TransientContentHandle("first notes".getBytes("UTF-8"))).get(ada);
		// The handle is fetched again so the new payload is read from the server, not from the
		// local pkg object.
		assertEquals("first notes", content(((TPAPackage) handle.get(ada)).getPayloads().get(1).get(ada)));

		added.updateMetadata(ada, IPackage.ActionType.Add, new MetaDataList().add("status", "draft"));
		assertEquals("draft", notes(handle).getMetaData().get("status"));
		added.updateMetadata(ada, IPackage.ActionType.Update, new MetaDataList().add("status", "final"));
		assertEquals("final", notes(handle).getMetaData().get("status"));
		// An InlinePayload pointed at an existing PayloadHandle sends its metadata change to that
		// stored payload; the Add of a new key keeps the earlier keys.
		InlinePayload inline = new InlinePayload(template("notes"), null);
		inline.Handle = (PayloadHandle) added.getHandle();
		inline.updateMetadata(ada, IPackage.ActionType.Add, new MetaDataList().add("stage", "review"));
		assertEquals("review", notes(handle).getMetaData().get("stage"));
		added.updateMetadata(ada, IPackage.ActionType.Delete, new MetaDataList().add("status", "final"));
		assertNull(notes(handle).getMetaData().get("status"));
		added.updatePayload(ada, IPackage.ActionType.Update, new TransientContentHandle("second notes".getBytes("UTF-8")));
		assertEquals("second notes", content(notes(handle)));

		TPAPackage fresh = (TPAPackage) handle.get(ada);
		handle.deletePayload(ada, fresh.getPayloads().get(1).get(ada).getHandle());
		List<? extends IPayloadHandle> left = handle.get(ada).getPayloads();
		assertEquals(1, left.size());
		assertEquals("letter", left.get(0).get(ada).getName());
		assertTrue(fresh.deletePayload(ada, fresh.getPayloads().get(0)));
		assertEquals(0, handle.get(ada).getPayloads().size());

		// The handle's level is Info, so the Debug entry is not sent and the query for CHK-2 finds
		// nothing.
		PackageHandle logged = new PackageHandle(handle.getURL(), Severity.Info);
		logged.log(ada, new Name("u-ada"), Severity.Warning, "checked", "CHK-1", "all fine");
		logged.log(ada, new Name("u-ada"), Severity.Debug, "below the handle's level", "CHK-2", "not sent");
		List<ILoggable> logs = logged.getLogs(ada, new LogFilter().setlogID("CHK-1"));
		assertEquals(1, logs.size());
		assertEquals("checked", logs.get(0).getMessage());
		assertEquals(0, logged.getLogs(ada, new LogFilter().setlogID("CHK-2")).size());
	}

	static IPayload notes(PackageHandle handle) throws Exception {
		return handle.get(ada).getPayloads().get(1).get(ada);
	}
}
