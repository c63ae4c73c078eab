package net.norletix.core.access;

import net.norletix.core.typedef.DeclarationException;
import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.tpa.io.CodingException;

/**
 * Namespace classification and access for branch fields. One field in a branch
 * that has attributes (like file size, name path...). The constructor should not throw exceptions
 * or access other type declarations since a cycles could stop the construction.
 */
public interface NamedTypeAccessor extends Accessor {
	
	/*
	 * Set a value into a raw type. Throws exception if the type is unknown
	 */
	boolean set(AccessContext context, Object o, Object v) throws CodingException;
	
	/** Get a value from an instance. Throws exception if the type is unknown */
	Object get(AccessContext context, Object o) throws CodingException;
	
	/**
	 * Since Java type erasure must save a single representation of the declared type.
	 * When there are differences between the declared types and the instance types must be fused.
	 */
	NamedTypeDeclaration getNamedTypeDeclaration();
	
	/** Get associated type resolver */
	AccessResolver getAccessResolver(AccessContext context) throws CodingException;

	
	/** A delegate class for NamedTypeAccessor */
	public static class Delegate implements NamedTypeAccessor {

		/**
		 * Every call is forwarded unchanged; subclasses override only the methods they change.
		 */
		private NamedTypeAccessor delegate;

		public Delegate(NamedTypeAccessor accessor) {
			delegate = accessor;
		}
		
		@Override
		public boolean set(AccessContext context, Object o, Object v) throws CodingException {
			return delegate.set(context, o, v);
		}
		
		@Override
		public Accessible bind(AccessContext context, Object o) throws CodingException, DeclarationException {
			return delegate.bind(context, o);
		}
		
		@Override
		public Object get(AccessContext context, Object o) throws CodingException {
			return delegate.get(context, o);
		}
		
		@Override
		public NamedTypeDeclaration getNamedTypeDeclaration() {
			return delegate.getNamedTypeDeclaration();
		}
		
		@Override
		public AccessResolver getAccessResolver(AccessContext context) throws CodingException {
			return delegate.getAccessResolver(context);
		}
	}
	
	/** A declaration accessor category */
	public static abstract class DeclarationAccessor implements NamedTypeAccessor {

		/**
		 * getNamedTypeDeclaration is final, so the resolver cache below always stays keyed to this
		 * declaration.
		 */
		private NamedTypeDeclaration decl;

		public DeclarationAccessor(NamedTypeDeclaration decl) {
			this.decl = decl;
		}

		@Override
		public final NamedTypeDeclaration getNamedTypeDeclaration() {
			return decl;
		}

		public AccessResolver getAccessResolver(AccessContext context) throws CodingException {
			// The resolver is cached as an extra on the shared TypeDeclaration, keyed by the
			// concrete accessor class. Accessors of the same class on the same declaration share
			// one resolver.
			AccessResolver acc = decl.getDeclaration().getExtra(getClass(), AccessResolver.class);
			if (acc == null) {
				// The recheck under the declaration's lock keeps two threads from both creating
				// and storing a resolver.
				synchronized (decl.getDeclaration()) {
					acc = decl.getDeclaration().getExtra(getClass(), AccessResolver.class);
					if (acc == null) {
						acc = createAccessResolver(decl.getDeclaration());
						// A null result is stored as NULL_RESOLVER, so the miss is cached and this
						// method never returns null.
						if (acc == null) acc = AccessResolver.NULL_RESOLVER;
						decl.getDeclaration().putExtra(getClass(), acc);
					}
				}
			}
			return acc;
		}
		/**
		 * Called lazily, at most once per declaration and accessor class, while holding the
		 * declaration's lock. Returning null is allowed.
		 */
		protected abstract AccessResolver createAccessResolver(TypeDeclaration declaration);
		
		@Override
		public Accessible bind(AccessContext context, Object o) throws DeclarationException, CodingException {
			// Returns null when the resolver cannot resolve o. Otherwise o is wrapped with the
			// access found.
			InstanceAccess access = getAccessResolver(context).resolve(o);
			return access == null ? null : new TypedInstance.Value(access, o).asAccessible();
		}
	}
}
