/*
 * Handle to a list of location handles with two variants. InlineLocations embeds the list itself
 * and ignores the identity token. WebLookup stores a URL and relies on URLHandle for retrieval.
 */
package net.norletix.tpa.objects.identity.impl;

import java.util.Collections;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.TPA;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.pkg.IHandle;

@RelativeOID(base = TPA.OBJECT.class, value = "4")
public interface ILocationListHandle
	extends IHandle<List<ILocationHandle>>
{
	@RelativeOID(base = ILocationListHandle.class, value = "1")
	public static class InlineLocations
		implements ILocationListHandle
	{
		@Tag(1)
		private List<ILocationHandle> locations=Collections.emptyList();

		InlineLocations()
		{}

		public InlineLocations(List<ILocationHandle> locations)
		{
			// The list is stored by reference, not copied; passing null makes get return null.
			this.locations=locations;
		}

		@Override
		public List<ILocationHandle> get(IIdentityToken uToken)
		{
			return locations;
		}
	}

	@RelativeOID(base = ILocationListHandle.class, value = "2", name = "locationlisthandle")
	public static class WebLookup
		extends URLHandle<List<ILocationHandle>>
		implements ILocationListHandle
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
