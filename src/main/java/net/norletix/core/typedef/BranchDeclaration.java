/*
 * Exposes a declaration's named fields, which the stringifier walks in order, indented one level
 * deeper.
 */
package net.norletix.core.typedef;

import java.util.Collection;

public interface BranchDeclaration {
	Collection<NamedTypeDeclaration> getChildren();
}
