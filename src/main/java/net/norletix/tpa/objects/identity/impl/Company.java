/*
 * Company record that is also its own handle: get and getOriginatorCompany return the instance
 * itself, so a caller holding it needs no lookup. It stores only a unique ID and a display name.
 * Queries for users and locations go to the resolver from Constants.getResolver(), with the unique
 * ID wrapped in a Named key. Setters return this so calls can be chained.
 */
package net.norletix.tpa.objects.identity.impl;

import java.util.Collections;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.ICompany;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = ICompany.class, value = "1")
public class Company
	implements ICompany,ICompanyHandle
{
	@Tag(1)
	private String companyUniqueID;
	@Tag(2)
	private String companyName;

	public Company()
	{}

	public Company(String companyUniqueId,String name,String address)
	{
		companyUniqueID=companyUniqueId;
		companyName=name;
	}

	@Deprecated
	public Company(String name,String address,String[] locations)
	{
		// Reuses the name as both the unique ID and the display name, so a Company built this way
		// is looked up by its name.
		this(name,name,address);
	}

	@Override
	public String getName()
	{
		return companyName;
	}

	@Override
	public Company get(IIdentityToken uToken)
	{
		return this;
	}

	@Override
	public String getDescription()
	{
		// The description is just the name, so it is null whenever the name is.
		return getName();
	}

	@Override
	public String getCommunityCode()
	{
		return null;
	}

	@Override
	public ICompanyHandle getOriginatorCompany()
	{
		return this;
	}

	@Override
	public List<IMetaDataField> getMetaDataFields(IIdentityToken token) throws ServiceException
	{
		return Collections.emptyList();
	}

	@Override
	public List<? extends IUserHandle> getUsers(IIdentityToken token) throws ServiceException
	{
		// Builds a fresh Named key from companyUniqueID on each call and returns the resolver's
		// list unchanged; any ServiceException from the resolver propagates.
		return Constants.getResolver().getUsersOfCompany(token,new Named(companyUniqueID));
	}

	@Override
	public List<? extends ILocationHandle> getLocations(IIdentityToken token) throws ServiceException
	{
		return Constants.getResolver().getLocationsOfCompany(token,new Named(companyUniqueID));
	}

	public Company setCompanyUniqueID(String companyUniqueID)
	{
		this.companyUniqueID=companyUniqueID;
		return this;
	}

	public Company setName(String name)
	{
		companyName=name;
		return this;
	}

	@Override
	public String toString()
	{
		// Example: name "North" and ID "c7" give "Company North[c7]"; a null field prints as
		// "null".
		return new StringBuilder("Company ").append(companyName).append("[").append(companyUniqueID).append("]").toString();
	}

	public static class Array
		extends ArrayType<Company,ICompanyHandle>
	{

		public Array()
		{
			super();
		}

		public Array(List<ICompanyHandle> list)
		{
			super(list);
		}
	}

}
