/*
 * Runs one session against a TRUshare server: logging in yields a token that every later call
 * passes. A package built locally from a template and UTF-8 content is registered, the user's
 * packages are listed back, partners are found by name, and the registered package is sent to
 * them. The base URL comes from the first argument or defaults to a local port.
 */
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.norletix.tpa.content.impl.TransientContentHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.pkg.factory.impl.TransientPackageFactory;
import net.norletix.tpa.pkg.impl.PackageFilter;
import net.norletix.tpa.pkg.impl.PayloadTemplate;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.trushare.IShare;
import net.norletix.tpa.trushare.impl.TRUShareSimpleClient;

/**
 * The library example: logs in through TRUShareSimpleClient, creates a
 * package, lists the user's packages and shares one. It talks to the
 * identity and TRUshare services at the URL of its argument (by default the
 * stand-in as README starts it).
 */
public class ShareExample {

	public static void main(String[] args) throws Exception {
		String server = args.length > 0 ? args[0] : "http://localhost:9090";
		TRUShareSimpleClient client = new TRUShareSimpleClient(server + "/identity", server + "/trushare");
		IIdentityToken token = client.createUToken("ada", "analytical");
		System.out.println("Logged in as ada, token " + token);

		PayloadTemplate template = new PayloadTemplate();
		template.setName("greeting");
		IPackageHandle pkg = new TransientPackageFactory().create(token, template, new TransientContentHandle("Hello from the library example".getBytes("UTF-8")));
		IPackageHandle created = client.createPackage(token, pkg, "example", 1L);
		System.out.println("Created package " + created);

		// The listing result is read back by the same token used for the request.
		for (IPackageHandle handle : client.getPackages(token, new PackageFilter(), "example", 1L).get(token)) {
			TPAPackage listed = (TPAPackage) handle;
			// Date reads the creation value as milliseconds since the epoch.
			System.out.println("Package of ada: " + listed.getHandle() + ", created " + new Date(listed.getHeader().getCreationDate()));
		}

		List<User> partners = new ArrayList<User>();
		for (IUser partner : client.findPartners(token, null, null, null, null, "Alan", null, null, null, null, null, 0, 0)) {
			// This cast throws ClassCastException if the client returns an IUser that is not a
			// User.
			partners.add((User) partner);
		}
		System.out.println("Shared " + created + " with " + partners + ": "
				+ client.actionPackage(token, created, IShare.ShareActions.Send, null, partners));
	}
}
