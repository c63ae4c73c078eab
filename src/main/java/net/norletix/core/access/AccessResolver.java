package net.norletix.core.access;

import net.norletix.core.typedef.DeclarationException;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.tpa.io.CodingException;

/**
 * Resolves by instantiation types into accesses to such types.
 * An access is always associated to a specific type declaration (not branch types).  
 *
 */
public interface AccessResolver {

	/** 
	 * Resolve the instance to the required interface.
	 * If it is not possible to resolve to such interface the method should return null.
	 */
	InstanceAccess resolve(Object instance) throws CodingException;

	/* 
	 * Resolve type to access. It has the same property of {@link #resolve(Object)}.
	 * This method is usually more efficient and so it should be used in preference
	 * every time the type is known a priori.  
	 * If the access is not the base type (obtained by getTypeDeclaration()) of the resolver a exception
	 * should be throw.
	 */
	InstanceAccess resolveTypeAccess(TypeDeclaration type) throws CodingException;
	
	/**
	 * Builds the resolver for one type declaration; an invalid declaration fails with
	 * DeclarationException instead of returning a resolver.
	 */
	public static interface Factory {
		AccessResolver createResolver(TypeDeclaration declaration) throws DeclarationException;
	}
	
	/**
	 * Resolves nothing: both methods return null. DeclarationAccessor caches it in place of a
	 * missing resolver so creation is not retried.
	 */
	public final static AccessResolver NULL_RESOLVER = new AccessResolver() {
		
		@Override
		public InstanceAccess resolve(Object instance) {
			return null;
		}
		
		@Override
		public InstanceAccess resolveTypeAccess(TypeDeclaration type) {
			return null;
		}
	};
	
}
