package net.norletix.tpa.trushare.impl;

import static net.norletix.tpa.Refusal.assertRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.norletix.tpa.StandInTest;
import net.norletix.tpa.content.impl.TransientContentHandle;
import net.norletix.tpa.identity.admin.impl.IdentityAdministrationStub;
import net.norletix.tpa.identity.impl.PasswordCredentials;
import net.norletix.tpa.io.Debug;
import net.norletix.tpa.io.Utils;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.impl.MetaDataField;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.identity.impl.UserHandle;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.factory.impl.TransientPackageFactory;
import net.norletix.tpa.pkg.impl.PackageFilter;
import net.norletix.tpa.pkg.impl.PackageHandle;
import net.norletix.tpa.pkg.impl.PayloadTemplate;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.pkg.impl.TPAPayload;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.io.impl.Router;
import net.norletix.tpa.router.io.impl.WebServiceMethod;
import net.norletix.tpa.trushare.IShare;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShareTest extends StandInTest {

	static TRUShareSimpleClient client;
	static IIdentityToken ada;
	static IIdentityToken alan;

	@BeforeClass
	public static void start() throws Exception {
		// Tokens come from the identity service, and packages go to the trushare service.
		client = new TRUShareSimpleClient(standIn.getURL() + "/identity", standIn.getURL() + "/trushare");
		ada = client.createUToken("ada", "analytical");
		alan = client.createUToken("alan", "enigma");
		MetaDataField project = new MetaDataField();
		project.setLabel("Project");
		project.setMetaDataType("MessageManager");
		project.setCommunityUniqueID("cm-1");
		new IdentityAdministrationStub(standIn.getURL() + "/admin").CreateMetaData(ada, project);
	}

	static TPAPackage newPackage(String text) throws Exception {
		PayloadTemplate template = new PayloadTemplate();
		template.setName("note");
		// The package is only built in memory here; createPackage is what stores it.
		return (TPAPackage) new TransientPackageFactory().create(ada, template, new TransientContentHandle(text.getBytes("UTF-8")));
	}

	static String content(IPackage pkg) throws Exception {
		IPayload payload = pkg.getPayloads().get(0).get(ada);
		return Utils.readFully(payload.getData().getInputStream(ada), "UTF-8");
	}

	static List<String> urls(IPackageList list, IIdentityToken token) throws Exception {
		List<String> urls = new ArrayList<String>();
		for (IPackageHandle pkg : list.get(token)) {
			// The list must hold TPAPackage objects, because each is cast to reach its
			// PackageHandle URL.
			urls.add(((PackageHandle) ((TPAPackage) pkg).getHandle()).getURL());
		}
		return urls;
	}

	static List<String> usernames(List<? extends IUserHandle> users) {
		List<String> names = new ArrayList<String>();
		for (IUserHandle user : users) {
			names.add(((User) user).getUsername());
		}
		return names;
	}

	static List<User> users(String... ids) throws Exception {
		List<User> users = new ArrayList<User>();
		for (String id : ids) {
			users.add((User) new UserHandle(null, id).get(ada));
		}
		return users;
	}

	@Test
	public void simpleClient() throws Exception {
		// A wrong password is refused with 403 instead of yielding a token.
		assertRefused(403, () -> client.createUToken("ada", "wrong"));
		PackageHandle handle = (PackageHandle) client.createPackage(ada, newPackage("order 17"), "order", 7L);
		// The project id is matched as the string "7" in trushare.projectId metadata; "8" finds
		// nothing.
		assertEquals(List.of(handle.getURL()), urls(client.getPackages(ada, new PackageFilter().add("trushare.projectId", "7"), "order", 7L), ada));
		assertEquals(List.of(), urls(client.getPackages(ada, new PackageFilter().add("trushare.projectId", "8"), "order", 7L), ada));
		IPackage fetched = client.getPackage(ada, handle);
		assertEquals(new Name("u-ada"), fetched.getHeader().getCreator());
		assertEquals("order 17", content(fetched));

		// The receiver's query with project 0 still returns this project-7 package once it has
		// been sent.
		assertTrue(client.actionPackage(ada, handle, IShare.ShareActions.Send, null, users("u-alan", "u-grace")));
		assertEquals(List.of(handle.getURL()), urls(client.getPackages(alan, new PackageFilter(), "order", 0L), alan));
		// Cancelling the send removes the package from the receiver's list again.
		assertTrue(client.cancelPackageAction(ada, handle));
		assertEquals(List.of(), urls(client.getPackages(alan, new PackageFilter(), "order", 0L), alan));

		client.createPackage(ada, newPackage("plan 41"), "site plan", 41L);
		client.createPackage(ada, newPackage("plan 42"), "site plan", 42L);
		// Two plans in projects 41 and 42 exist, and the query for 41 returns only one.
		List<? extends IPackageHandle> plans = client.getPackages(ada, new PackageFilter(), "site plan", 41L).get(ada);
		assertEquals(1, plans.size());
		assertTrue(client.actionPackage(ada, plans.get(0), IShare.ShareActions.Send, null, users("u-alan")));
		IPackageHandle received = client.getPackages(alan, new PackageFilter(), "site plan", 41L).get(alan).get(0);
		assertEquals("plan 41", content(client.getPackage(alan, received)));

		// Sorted by Username, "ghopper" comes before "grace".
		List<IUser> partners = client.findPartners(ada, null, null, null, null, "Grace", null, null, null, null, "Username", 0, 0);
		assertEquals(List.of("ghopper", "grace"), usernames(new ArrayList<IUserHandle>((List) partners)));
		// Adding community cm-2 and "Bletchley" narrows the "Grace" search to one user.
		assertEquals(1, client.findPartners(ada, "cm-2", null, "Bletchley", null, "Grace", null, null, null, null, null, 0, 0).size());
		assertEquals(List.of("alan", "grace"), usernames(new ArrayList<IUserHandle>((List) client.findPartners(ada, null, "Bletchley Park", null, null, null, null, null, null, null, "Username", 0, 0))));
		List<IUser> makers = client.findPartners(ada, "cm-1", null, null, null, null, null, null, null, null, null, 0, 0);
		List<IMetaDataField> fields = client.getSendMetaDataFieldsOfCommunity(ada, new ArrayList<IUserHandle>((List) makers), "cm-1");
		assertEquals("Project", fields.get(0).getLabel());
		assertEquals(List.of("Approval", "Review"), ((TemplateNamesList) new ShareSimpleStub(standIn.getURL() + "/trushare").getWFTemplates(ada)).getNames());
	}

	@Test
	public void asyncCallsCallBack() throws Exception {
		PackageHandle handle = (PackageHandle) client.createPackage(ada, newPackage("async"), "async", 1L);
		// Each callback counts down once on either path, so the wait ends only when both calls
		// have finished. A failure of the first call leaves found null.
		CountDownLatch done = new CountDownLatch(2);
		AtomicReference<IPackageList> found = new AtomicReference<IPackageList>();
		AtomicReference<Throwable> failed = new AtomicReference<Throwable>();
		client.getPackagesAsync(ada, new PackageFilter(), "async", 1L, new TRUShareSimpleClient.IAsyncCallback<IPackageList>() {
			public void onSuccess(IPackageList result) {
				found.set(result);
				done.countDown();
			}

			public void onFailure(Throwable error) {
				done.countDown();
			}
		});
		// This package was never sent to this user, so this call must end in onFailure with 403.
		client.getPackageAsync(alan, handle, new TRUShareSimpleClient.IAsyncCallback<IPackage>() {
			public void onSuccess(IPackage result) {
				done.countDown();
			}

			public void onFailure(Throwable error) {
				failed.set(error);
				done.countDown();
			}
		});
		// The bound makes a lost callback fail the test instead of hanging it.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(List.of(handle.getURL()), urls(found.get(), ada));
		assertEquals(403, ((ServiceException) failed.get()).getStatusCode());
	}

	@Test
	public void envelopeStub() throws Exception {
		ShareStub stub = new ShareStub(standIn.getURL() + "/trushare");
		TPAPackage created = (TPAPackage) stub.createPackage(ada, newPackage("memo 1"), "memo", 3L);
		String url = ((PackageHandle) created.getHandle()).getURL();
		assertEquals("memo 1", content(created));
		assertEquals("memo 1", content(stub.getPackage(ada, created.getHandle())));
		assertEquals(List.of(url), urls(stub.getPackages(ada, null, "memo", 3L), ada));
		assertTrue(stub.actionPackage(ada, created, IShare.ShareActions.Send, null, users("u-alan")));
		assertEquals(List.of(url), urls(stub.getPackages(alan, null, "memo", 0L), alan));
		assertTrue(stub.cancelPackageAction(ada, created));
		assertEquals(List.of(), urls(stub.getPackages(alan, null, "memo", 0L), alan));

		assertEquals(List.of("alan"), usernames(new ArrayList<IUserHandle>((List) stub.findPartners(ada, null, null, null, null, "Alan", null, null, null, null, null, 0, 0))));
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		// Debug.globalLog is static and is reset in finally so later code does not write into this
		// stream. The tenth argument is expected to show up in that output.
		Debug.globalLog = sent;
		try {
			stub.findPartners(ada, null, null, null, null, "Alan", null, null, null, "SUP-17", null, 0, 0);
		} finally {
			Debug.globalLog = null;
		}
		assertTrue(sent.toString("UTF-8").contains("SUP-17"));
		assertEquals("Project", stub.getSendMetaDataFieldsOfCommunity(ada, List.<IUserHandle>of(new UserHandle(null, "u-charles")), "cm-1").get(0).getLabel());
		assertTrue(((TemplateList) stub.getTemplates(ada)).getTemplates().contains("memo"));
		assertEquals(List.of("Approval", "Review"), ((TemplateNamesList) stub.getWFTemplates(ada)).getNames());
		List<IUserHandle> notMembers = new ArrayList<IUserHandle>(users("u-alan"));
		assertRefused(400, () -> stub.getSendMetaDataFieldsOfCommunity(ada, notMembers, "cm-1"));
	}

	@Test
	public void routerWrapsAPayloadInATransientPackageAndNeedsAToken() throws Exception {
		// The override supplies the wrapping payload's metadata, type "loose" and project "0",
		// that the router sends with the given payload.
		WebServiceMethod create = new WebServiceMethod(standIn.getURL() + "/trushare/share/createpackage") {
			@Override
			public IPayloadHandle createRequest(IPackageHandle arg) {
				return new TPAPayload(new PayloadTemplate().addToMetaDataList("trushare.type", "loose").addToMetaDataList("trushare.projectId", "0"), null);
			}
		};
		TPAPayload payload = new TPAPayload(new PayloadTemplate().setName("loose"), new TransientContentHandle("loose payload".getBytes("UTF-8")));
		TPAPackage stored = (TPAPackage) new Router().call(create, ada, payload);
		assertEquals("loose payload", content(stored));
		assertTrue(((PackageHandle) stored.getHandle()).getURL().startsWith(standIn.getURL() + "/repository/"));
		// Password credentials in place of a token are refused with 403, and so is null.
		assertRefused(403, () -> new Router().call(create, new PasswordCredentials("ada", "analytical"), payload));
		assertRefused(403, () -> new Router().call(create, null, payload));
	}
}
