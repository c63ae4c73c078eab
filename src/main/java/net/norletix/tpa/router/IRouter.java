/*
 * Declares a package service with a single operation that takes a service name, credentials and a
 * data reference, and returns a package handle or throws ServiceException.
 */
package net.norletix.tpa.router;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.objects.identity.ICredentials;
import net.norletix.tpa.objects.pkg.IDataReference;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.router.IServiceName;

@RelativeOID(base = ObjectIdentifier.System.SERVICE.class, value = "4")
public interface IRouter extends PackageService
{
	/**
	 * The wildcard lets the caller pass a data reference of any content type.
	 */
	@MethodId(1)
	IPackageHandle call(IServiceName servicename, ICredentials credentials, IDataReference<?> reference) throws ServiceException;
}
