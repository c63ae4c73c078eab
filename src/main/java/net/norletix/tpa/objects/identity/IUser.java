package net.norletix.tpa.objects.identity;

import java.util.List;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.router.ServiceException;

/**
 * getCompanyName and getLocationName return plain strings with no token. getCompany and
 * getLocation need a token and return handles. getMemberships also needs a token, and it alone
 * declares ServiceException.
 */
@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="1")
public interface IUser extends IDataType {

	/**
	 * Returns the first name of the user.
	 * 
	 * @return
	 */
	public String getFirstName();
	
	/**
	 * Returns the last name of the user.
	 * 
	 * @return
	 */
	public String getLastName();
	
	/**
	 * Returns the users email address.
	 * 
	 * @return
	 */
	public String getEmail();
	
	/**
	 * Returns the parent company.
	 */
	public ICompanyHandle getCompany(IIdentityToken token);

	/**
	 * Returns the name of the company.
	 * @return
	 */
	public String getCompanyName();
	
	/**
	 * Returns the name of the location to which this user is assigned to. This value is determined by the users invitation.
	 * The user can later be assigned to another location by community administrators.
	 * @return
	 */
	public String getLocationName();
	
	/**
	 * The parent location.
	 */
	public ILocationHandle getLocation(IIdentityToken token);
	

	/**
	 * Returns the users name as parameterized Name
	 * @return
	 */
	public Name getName();
	
	/**
	 * Returns a plain String, unlike getName, which returns a parameterized Name.
	 */
	public String getUsername();

	/**
	 * Returns a list of all groups the user is in (community, location, company and/or system group).
	 */
	public List<? extends IMembershipGroupHandle> getMemberships(IIdentityToken token) throws ServiceException;
	
	/**
	 * Language as a code string. IUserProfile separately adds a language ID and a language name.
	 */
	public String getLanguageCode();
	
	/**
	 * Returns a RSA public key (ASN1 coded, wrapped in a X509 certificate) of this user.
	 * @return
	 */
	public String getPublicKey();
	
}
