/*
 * Returns the resolver registered in Resources, or IIdentityResolver.NullResolver when none is
 * registered, so callers never receive null.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.tpa.resources.Resources;

public class Constants {
	static public IIdentityResolver getResolver() {
		IIdentityResolver r = Resources.getInstance().get(
				IIdentityResolver.class);
		return r == null ? IIdentityResolver.NullResolver : r;
	}
}
