package net.norletix.core.access;

import net.norletix.core.typedef.DeclarationException;
import net.norletix.tpa.io.CodingException;

/**
 * Binds raw instances to Accessible views. The declaration implementation returns null when no
 * access resolves the instance.
 */
public interface Accessor {
	
	/** Create new Accessible from the given instance value */
	Accessible bind(AccessContext context, Object instance) throws CodingException, DeclarationException;
}
