package net.norletix.tpa.objects.identity.admin;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;

/**
 * getCompany needs a token and returns a handle. getCompanyName returns only the name, with no
 * token.
 */
@RelativeOID(base= TPA.OBJECT.class, value="18")
public interface IDepartment extends IDataType {

	/**
	 * Return the name of this department.
	 * 
	 * @return
	 */
	public String getDepartmentName();
	
	public String getDepartmentCode();
	
	public String getDepartmentDescription();
	
	/**
	 * Return a handle to the company of which this group is returned.
	 * 
	 * @return
	 */
	public ICompanyHandle getCompany(IIdentityToken token);

	public String getCompanyName();
	
}
