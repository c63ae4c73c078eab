/*
 * Declares a company as a membership group that can also list its locations.
 */
package net.norletix.tpa.objects.identity;

import java.util.List;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="3")
public interface ICompany extends IMembershipGroup {
	
	/**
	 * Needs an identity token, and declares ServiceException for failures.
	 */
	public List<? extends ILocationHandle> getLocations(IIdentityToken token) throws ServiceException;
	
}
