/*
 * Exposes a Name; IdentityResolverStub sends its string form to the server to name the target.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.tpa.objects.identity.Name;

public interface INamed {

	public Name getName();
}
