/*
 * Handle to a list of company handles in two forms. InlineCompanies carries the list inside the
 * object and returns it for any token. WebLookup carries only a URL and takes its get behaviour
 * from URLHandle.
 */
package net.norletix.tpa.objects.identity.impl;

import java.util.Collections;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.TPA;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IHandle;

@RelativeOID(base = TPA.OBJECT.class, value = "3")
public interface ICompanyListHandle
	extends IHandle<List<ICompanyHandle>>
{
	@RelativeOID(base = ICompanyListHandle.class, value = "1")
	public static class InlineCompanies
		implements ICompanyListHandle
	{
		@Tag(1)
		private List<ICompanyHandle> companies=Collections.emptyList();

		InlineCompanies()
		{}

		public InlineCompanies(List<ICompanyHandle> companies)
		{
			// Keeps the caller's list reference, so later changes to that list show through get.
			this.companies=companies;
		}

		@Override
		public List<ICompanyHandle> get(IIdentityToken uToken)
		{
			return companies;
		}
	}

	@RelativeOID(base = ICompanyListHandle.class, value = "2", name = "companylisthandle")
	public static class WebLookup
		extends URLHandle<List<ICompanyHandle>>
		implements ICompanyListHandle
	{
		public WebLookup()
		{
			super();
		}

		public WebLookup(String url)
		{
			super(url);
		}
	}
}
