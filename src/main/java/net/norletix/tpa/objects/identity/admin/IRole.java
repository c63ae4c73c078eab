/*
 * Declares a named role with handles to a company, location, community and user. It extends no
 * data type and carries no identifier annotation.
 */
package net.norletix.tpa.objects.identity.admin;

import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IUserHandle;

public interface IRole {

	public String getRoleName();
	
	public ICompanyHandle getCompany();

	public ILocationHandle getLocation();
		
	public IMembershipGroupHandle getCommunity();
	
	public IUserHandle getUser();
}
