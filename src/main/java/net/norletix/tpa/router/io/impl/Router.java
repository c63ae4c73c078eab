/*
 * In-process IRouter that accepts only IIdentityToken credentials. It turns the data reference
 * into a package handle, wrapping a bare payload through the transient package factory, and
 * dispatches to services that implement PackageModifier, such as WebServiceMethod. Failures come
 * back as ServiceExceptions with HTTP-style codes: 403 for credentials, 400 for data, 404 for the
 * service.
 */
package net.norletix.tpa.router.io.impl;

import net.norletix.tpa.objects.identity.ICredentials;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IDataReference;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.router.IServiceName;
import net.norletix.tpa.pkg.IPackageFactory;
import net.norletix.tpa.pkg.factory.impl.TransientPackageFactory;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.IRouter;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.impl.PackageModifier;

public class Router implements IRouter {
	/**
	 * Registers a TransientPackageFactory in Resources when the class loads and keeps the
	 * registered instance.
	 */
	private static IPackageFactory transientPackageFactory = Resources.getInstance().add(new TransientPackageFactory(), TransientPackageFactory.class).get(TransientPackageFactory.class);

	public IPackageHandle call (IServiceName serviceName, ICredentials credentials, IDataReference<?> dataRef)
		throws ServiceException
	{
		IPackageHandle argument = dataRef instanceof IPackageHandle
			? (IPackageHandle) dataRef : null;
		IIdentityToken token = credentials instanceof IIdentityToken
			? (IIdentityToken) credentials : null;
		
		if (token == null) {
			throw new ServiceException(403, "Credentials of type " + (credentials == null ? "<null>" : credentials.getClass().getSimpleName()) + " not supported");
		}
		
		// A payload is wrapped into a transient package for the token. Null data leaves argument
		// null, and it is passed to the service as is.
		if (argument == null && dataRef instanceof IPayloadHandle) {
			argument = transientPackageFactory.create(token, (IPayloadHandle) dataRef);
		}
		// Any other kind of reference, neither a package handle nor a payload, is rejected with
		// 400.
		if (argument == null && dataRef != null) {
			throw new ServiceException(400,"Not supported: data of type " + dataRef.getClass().getSimpleName() + ".");
		}
		
		if (serviceName instanceof PackageModifier) {
			return ((PackageModifier) serviceName).modify(token, argument);
		} else {
			throw new ServiceException(404,"Service not callable");
		}
	}
}
