/*
 * Package factory that keeps nothing: store returns the freshly built package itself as its
 * handle, so the package lives only in memory.
 */
package net.norletix.tpa.pkg.factory.impl;

import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.pkg.impl.TPAPackage;

public class TransientPackageFactory extends PackageFactory {

	@Override
	protected IPackageHandle store(IIdentityToken token, TPAPackage pkg) throws PackageException {
		return pkg;
	}



}
