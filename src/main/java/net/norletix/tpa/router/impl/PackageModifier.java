/*
 * Contract for a step that takes an identity token and a package handle, returns a package handle,
 * and may throw ServiceException.
 */
package net.norletix.tpa.router.impl;

import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.router.ServiceException;

public interface PackageModifier
{

  IPackageHandle modify(IIdentityToken token, IPackageHandle pkg) throws ServiceException;

}
