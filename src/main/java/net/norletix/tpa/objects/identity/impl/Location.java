/*
 * Location record that serves as its own handle: get returns the instance, so no lookup is needed.
 * It keeps a name, its own unique ID, the owning company's name and ID, two address lines and a
 * city, all settable through chaining setters. The company ID feeds getCompany and
 * getOriginatorCompany, which build an unresolved CompanyHandle. The location ID is the key used
 * to ask the resolver from Constants.getResolver() for the location's users.
 */
package net.norletix.tpa.objects.identity.impl;

import java.util.Collections;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocation;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = ILocation.class, value = "1")
public class Location
	implements ILocation,ILocationHandle
{
	@Tag(1)
	private String locationName;

	public Location()
	{}

	public Location(String name)
	{
		locationName=name;
	}

	@Override
	public String getName()
	{
		return locationName;
	}

	@Override
	public Location get(IIdentityToken uToken)
	{
		return this;
	}

	@Override
	public String getDescription()
	{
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
		// This is not a stored company object: each call builds a new CompanyHandle from
		// companyUniqueID, with a null URL.
		return getCompany();
	}

	@Override
	public List<IMetaDataField> getMetaDataFields(IIdentityToken token) throws ServiceException
	{
		return Collections.emptyList();
	}

	@Override
	public List<? extends IUserHandle> getUsers(IIdentityToken token) throws ServiceException
	{
		// Keyed by locationUniqueID rather than by the name, so this query needs
		// setLocationUniqueID to have been called; a ServiceException from the resolver
		// propagates.
		return Constants.getResolver().getUsersOfLocation(token,new Named(locationUniqueID));
	}

	/**
	 * Tags 2 to 7 continue the numbering that starts with locationName's tag 1, even though these
	 * fields are declared after the methods above.
	 */
	@Tag(2)
	private String locationUniqueID;
	@Tag(3)
	private String companyName;
	@Tag(4)
	private String companyUniqueID;
	@Tag(5)
	private String addressLine1;
	@Tag(6)
	private String addressLine2;
	@Tag(7)
	private String city;

	public Location setLocationUniqueID(String locationUniqueID)
	{
		this.locationUniqueID=locationUniqueID;
		return this;
	}

	public Location setCompanyUniqueID(String companyUniqueID)
	{
		this.companyUniqueID=companyUniqueID;
		return this;
	}

	public Location setCompanyName(String companyName)
	{
		this.companyName=companyName;
		return this;
	}

	public Location setLocationName(String locationName)
	{
		this.locationName=locationName;
		return this;
	}

	public Location setAddressLine1(String addressLine1)
	{
		this.addressLine1=addressLine1;
		return this;
	}

	public Location setAddressLine2(String addressLine2)
	{
		this.addressLine2=addressLine2;
		return this;
	}

	public Location setCity(String city)
	{
		this.city=city;
		return this;
	}

	public ICompanyHandle getCompany()
	{
		// A null companyUniqueID produces a handle whose getName returns null.
		return new CompanyHandle(null,companyUniqueID);
	}

	public String getLocationUniqueID()
	{
		return locationUniqueID;
	}

	public String getCompanyName()
	{
		return companyName;
	}

	public String getLocationName()
	{
		// Returns the same field as getName.
		return locationName;
	}

	public String getAddressLine1()
	{
		return addressLine1;
	}

	public String getAddressLine2()
	{
		return addressLine2;
	}

	public String getCompanyUniqueID()
	{
		return companyUniqueID;
	}

	public String getCity()
	{
		return city;
	}

	@Override
	public String toString()
	{
		// Example: name "Depot" and ID "l3" give "Location Depot[l3]".
		return new StringBuilder("Location ").append(locationName).append("[").append(locationUniqueID).append("]").toString();
	}
	
	public static class Array
	extends ArrayType<Location,ILocationHandle>
{

	public Array()
	{
		super();
	}

	public Array(List<ILocationHandle> list)
	{
		super(list);
	}
}

}
