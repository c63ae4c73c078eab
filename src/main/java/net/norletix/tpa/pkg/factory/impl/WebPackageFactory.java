/*
 * Package factory that stores each new package in a remote repository by sending it with a PUT to
 * the configured URL and returning the handle the repository answers with. It is also a remote
 * service, and it reports IPackageFactory as the interface it offers.
 */
package net.norletix.tpa.pkg.factory.impl;

import java.util.Collections;
import java.util.Set;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.IRemoteService;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.pkg.IPackageFactory;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base=IRemoteService.class,value="5")
public class WebPackageFactory extends PackageFactory implements IRemoteService {

	@Tag(0)
	private String packageRepositoryURL;

	protected WebPackageFactory() {}

	public WebPackageFactory(String baseURL) {
		packageRepositoryURL = baseURL;
	}



	@Override
	protected IPackageHandle store(IIdentityToken token, TPAPackage pkg) throws PackageException {
		try {
			// The URL is the one given to the constructor; the no-argument constructor leaves it
			// unset.
			return new ConnectionHandler(packageRepositoryURL).process(IPackageHandle.class, token, "PUT", pkg);
		} catch(PackageException e) {
			
			throw e;
		} catch(Throwable e) {
			// Failures other than PackageException keep a ServiceException's status code, and any
			// other kind reports 500.
			throw new PackageException(e instanceof ServiceException ? ((ServiceException) e).getStatusCode() : 500,e);
		}
	}



	@Override
	public Set<Class<?>> getInterfaces() {
		return Collections.<Class<?>>singleton(IPackageFactory.class);
	}

}
