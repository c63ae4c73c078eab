/*
 * Lightweight company reference made of a URL, handed to URLHandle, and a unique ID.
 * resolveExternal turns it into a full company through the resolver from Constants.getResolver(),
 * passing the handle itself as the lookup key.
 */
package net.norletix.tpa.objects.identity.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.ICompany;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = ICompanyHandle.class, value = "1")
public class CompanyHandle
	extends URLHandle<ICompany>
	implements ICompanyHandle,INamed
{
	@Tag(1)
	String uniqueID;

	public CompanyHandle()
	{
		super();
	}

	public CompanyHandle(String url,String uniqueID)
	{
		super(url);
		this.uniqueID=uniqueID;
	}

	@Override
	public Name getName()
	{
		// A null ID yields a null Name rather than a Name wrapping null; otherwise each call
		// builds a new Name.
		return uniqueID==null ? null : new Name(uniqueID);
	}

	@Override
	public ICompany resolveExternal(IIdentityToken token) throws ServiceException
	{
		return Constants.getResolver().getCompany(token,this);
	}
}
