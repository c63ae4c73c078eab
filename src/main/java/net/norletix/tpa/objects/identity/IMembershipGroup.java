package net.norletix.tpa.objects.identity;

import java.util.List;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.router.ServiceException;

/**
 * The name, description, company handle and community code need no token. Metadata fields and
 * users need an identity token and may throw ServiceException.
 */
@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="2")
public interface IMembershipGroup extends IDataType {
	
	public String getName();
	
	public String getDescription();
	
	/**
	 * Return a handle to the company of which this group is returned.
	 * 
	 * @return
	 */
	public ICompanyHandle getOriginatorCompany();

	/**
	 * Returns all meta data fields declared in this group.
	 */
	public List<? extends IMetaDataField> getMetaDataFields(IIdentityToken token) throws ServiceException;
	
	/**
	 * Returns a list of all user handles of the membership group.
	 * @return
	 */
	public List<? extends IUserHandle> getUsers(IIdentityToken token) throws ServiceException;

	/**
	 * This is the code users use to discover this community. The TPA does not use it.
	 * @return
	 */
	public String getCommunityCode();

}
