/*
 * Lists a choice's alternative declarations; the stringifier prints those not yet shown after
 * finishing the outermost declaration.
 */
package net.norletix.core.typedef;

import java.util.Collection;

public interface ChoiceDeclaration {
	Collection<? extends TypeDeclaration> getChoices();
}
