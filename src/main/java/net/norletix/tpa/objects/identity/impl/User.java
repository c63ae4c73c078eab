/*
 * User record that is also its own handle: get returns the instance. It extends UserHandle but
 * keeps its own Name field and overrides getName to return it, so the inherited unique ID is not
 * what getName reports for a User. Company and location are kept as plain unique ID strings and
 * are turned into new, unresolved handles on request. Memberships come from the resolver in
 * Constants.getResolver(). Fields are public and also have chaining setters.
 */
package net.norletix.tpa.objects.identity.impl;

import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = IUser.class, value = "1")
public class User
	extends UserHandle
	implements IUser,IUserHandle,INamed
{
	@Tag(1)
	@TagAttributes(name = "userUniqueID")
	Name name;

	@Tag(2)
	public String firstName;

	@Tag(3)
	public String lastName;

	@Tag(4)
	public String email;

	@Tag(5)
	public String username;

	@Tag(6)
	public String companyName;

	@Tag(7)
	public String location;

	@Tag(8)
	public String languageCode;

	@Tag(9)
	public String companyUniqueID;

	@Tag(10)
	public String locationUniqueID;

	@Tag(11)
	public String password;

	@Tag(12)
	public String publicKey;

	public User()
	{}

	@Deprecated
	public User(Name name,String firstName,String lastName,String email,String username,String password,ICompanyHandle companyId,String companyName,String location)
	{
		// Fills in "en" as the language code.
		this(name,firstName,lastName,email,username,password,"en",companyId,companyName,location);
	}

	public User(Name name,String firstName,String lastName,String email,String username,String password,String languageCode,ICompanyHandle companyId,String companyName,
			String location)
	{
		this.name=name;
		this.firstName=firstName;
		this.lastName=lastName;
		this.email=email;
		this.username=username;
		this.companyName=companyName;
		this.location=location;
		this.languageCode=languageCode;
		this.password=password;
		// The company ID is copied only when the handle implements INamed and has a non-null Name;
		// any other handle leaves companyUniqueID null. This constructor does not set
		// locationUniqueID or publicKey.
		if (companyId instanceof INamed && ((INamed) companyId).getName()!=null)
			this.companyUniqueID=((INamed) companyId).getName().asString();
	}

	public String getFirstName()
	{
		return firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public String getEmail()
	{
		return email;
	}

	public String getUsername()
	{
		return username;
	}

	public String getCompanyName()
	{
		return companyName;
	}

	public String getLocationName()
	{
		return location;
	}

	@Override
	public User get(IIdentityToken uToken)
	{
		return this;
	}

	@Override
	public Name getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		// Shows the username followed by the Name in brackets; a null username or Name prints as
		// "null".
		return new StringBuilder("User ").append(getUsername()).append("[").append(getName()).append("]").toString();
	}

	@Override
	public ICompanyHandle getCompany(IIdentityToken token)
	{
		// Built fresh on each call from companyUniqueID with a null URL; the token is not used.
		return new CompanyHandle(null,companyUniqueID);
	}

	@Override
	public List<IMembershipGroupHandle> getMemberships(IIdentityToken token) throws ServiceException
	{
		// Passes this user as the lookup key; a ServiceException from the resolver propagates.
		return Constants.getResolver().getCommunitiesOfUser(token,this);
	}

	@Override
	public String getLanguageCode()
	{
		// Falls back to "en" for null or empty input, so "" and null both give "en", while "de" is
		// returned as is.
		return languageCode==null || languageCode.length()==0 ? "en" : languageCode;
	}

	@Override
	public ILocationHandle getLocation(IIdentityToken token)
	{
		// Like getCompany, this builds a new handle from locationUniqueID with a null URL. If only
		// setLocation was called, the ID stays null and so does the handle's name.
		return new LocationHandle(null,locationUniqueID);
	}

	public User setName(Name name)
	{
		this.name=name;
		return this;
	}

	public User setFirstName(String firstName)
	{
		this.firstName=firstName;
		return this;
	}

	public User setLastName(String lastName)
	{
		this.lastName=lastName;
		return this;
	}

	public User setEmail(String email)
	{
		this.email=email;
		return this;
	}

	public User setUsername(String username)
	{
		this.username=username;
		return this;
	}

	public User setCompanyName(String companyName)
	{
		this.companyName=companyName;
		return this;
	}

	public User setLocation(String location)
	{
		this.location=location;
		return this;
	}

	public User setLanguageCode(String languageCode)
	{
		this.languageCode=languageCode;
		return this;
	}

	public User setCompanyUniqueID(String companyUniqueID)
	{
		this.companyUniqueID=companyUniqueID;
		return this;
	}

	public User setLocationUniqueID(String locationUniqueID)
	{
		this.locationUniqueID=locationUniqueID;
		return this;
	}

	public String getPassword()
	{
		return password;
	}

	public User setPassword(String password)
	{
		this.password=password;
		return this;
	}

	public String getPublicKey()
	{
		return publicKey;
	}

	/**
	 * Unlike the other setters, it returns nothing, so it cannot be chained.
	 */
	public void setPublicKey(String publicKey)
	{
		this.publicKey=publicKey;
	}

	public static class Array
		extends ArrayType<User,IUserHandle>
	{

		public Array()
		{
			super();
		}

		public Array(List<IUserHandle> list)
		{
			super(list);
		}
	}

}
