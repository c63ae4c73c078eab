/*
 * Service contract that makes new packages and returns a package handle rather than the package
 * itself. One overload seeds the package from a payload template plus content, the other from an
 * existing payload handle, and method ids 1 and 2 tell the two overloads apart.
 */
package net.norletix.tpa.pkg;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IContentHandle;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.pkg.IPayloadTemplate;

@RelativeOID(base=ObjectIdentifier.System.SERVICE.class, value="6")
public interface IPackageFactory extends PackageService {

	@MethodId(1) IPackageHandle create(IIdentityToken identity, IPayloadTemplate template, IContentHandle content) throws PackageException;

	@MethodId(2) IPackageHandle create(IIdentityToken identity, IPayloadHandle initialPayload) throws PackageException;

}
