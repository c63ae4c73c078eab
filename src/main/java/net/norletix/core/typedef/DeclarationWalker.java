package net.norletix.core.typedef;

import net.norletix.annotation.Extra;

/** Visitor. Walks through a given type. */
public class DeclarationWalker extends Extra.Adapter {
	/** Interface implemented by callback methods. Visitors must implement this interface to process the visited 
	 *  fields and types. */
	public static interface Callback<K extends DeclarationWalker> {
		/** Called at type level. */
		public void visit(K walker, TypeDeclaration decl) throws DeclarationException;

		/** Called at field level. */
		public void visit(K walker, NamedTypeDeclaration decl) throws DeclarationException;
	}
	
	/**
	 * Field-level entry; recursion into children is left to the callback.
	 */
	public final <T extends Callback> T walk(NamedTypeDeclaration decl, T callback) throws DeclarationException {
		callback.visit(this, decl);
		return callback;
	}

	/**
	 * Type-level entry; returning the callback lets callers read results from it directly.
	 */
	public final <T extends Callback> T walk(TypeDeclaration decl, T callback) throws DeclarationException {
		callback.visit(this, decl);
		return callback;
	}
}
