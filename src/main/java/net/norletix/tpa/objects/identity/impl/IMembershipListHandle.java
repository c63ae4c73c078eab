/*
 * Handle to a list of membership group handles. InlineMembershipGroups holds the list directly and
 * returns it whatever token is given. WebLookup holds only a URL and inherits from URLHandle how
 * the list is fetched.
 */
package net.norletix.tpa.objects.identity.impl;

import java.util.Collections;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.TPA;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.pkg.IHandle;

@RelativeOID(base = TPA.OBJECT.class, value = "2")
public interface IMembershipListHandle
	extends IHandle<List<IMembershipGroupHandle>>
{
	@RelativeOID(base = IMembershipListHandle.class, value = "1")
	public static class InlineMembershipGroups
		implements IMembershipListHandle
	{
		@Tag(1)
		private List<IMembershipGroupHandle> memberships=Collections.emptyList();

		InlineMembershipGroups()
		{}

		public InlineMembershipGroups(List<IMembershipGroupHandle> memberships)
		{
			// Stores the given reference as is, so the caller and this handle share one list.
			this.memberships=memberships;
		}

		@Override
		public List<IMembershipGroupHandle> get(IIdentityToken uToken)
		{
			return memberships;
		}
	}

	@RelativeOID(base = IMembershipListHandle.class, value = "2", name = "membershiplisthandle")
	public static class WebLookup
		extends URLHandle<List<IMembershipGroupHandle>>
		implements IMembershipListHandle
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
