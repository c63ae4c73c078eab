package net.norletix.core.access;

import java.lang.reflect.Type;
import java.util.Iterator;

import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.tpa.io.CodingException;

/**
 * Interface to represent reflective accesses to instances without using primitive java reflection.
 *
 */
public interface InstanceAccess extends AccessResolver {

	/**
	 * Java type of the instances this access handles.
	 */
	Type getInstanceType();
	
	/**
	 * Instantiate a new instance of these types. The instance is always a well known type (not unknown
	 * or union). The instance must be the same as "this" for historical nodes. In other words the instance
	 * is always equals to instance.getClass() (getClass of {@link Class}. If the type doesn't have a default constructor 
	 * an exception is throw or a {null} is returned.  
	 */
	TypedInstance newInstance(AccessContext context) throws CodingException;
	
	/** 
	 * Return the base type declaration 
	 */
	TypeDeclaration getTypeDeclaration();
	
	/**
	 * Field accessor for a child declaration. Child entries read and write fields through it on
	 * every call.
	 */
	NamedTypeAccessor getFieldAccess(AccessContext context, NamedTypeDeclaration field) throws CodingException;
	
	/** 
	 *  If it is a branch of a multitype (i.e Mixed Content or Choice) returns all children that are items
	 *  that means children that can repeat.
	 */
	
	Iterator<TypedInstance> getItems(AccessContext context, TypedInstance instance) throws CodingException;

	/**
	 * Resolver used for the items returned by getItems.
	 */
	AccessResolver getItemResolver();

	/**
	 * A filter decorates access objects.
	 *   
	 */
	public static interface Filter {
	    /**
	     * Filter the given accessible with the given access.  
	     */
		InstanceAccess filter(InstanceAccess access) throws CodingException;

		/**
		 * Chains two filters. The right filter is applied first, so the left one wraps the outer
		 * layer: left(right(access)).
		 */
		public class Concat implements Filter {
			private Filter left;
			private Filter right;

			public Concat(Filter left, Filter right) {
				this.left = left;
				this.right = right;
			}

			@Override
			public InstanceAccess filter(InstanceAccess acl) throws CodingException {
				return left.filter(right.filter(acl));
			}
		}
	}

	/**
	 * Serves as its own resolver for any instance, any type and its items, so a single access
	 * covers the whole tree.
	 */
	public static abstract class Self implements InstanceAccess {
		@Override
		public InstanceAccess resolve(Object instance) throws CodingException { return this; };
		@Override
		public InstanceAccess resolveTypeAccess(TypeDeclaration type) throws CodingException { return this; };
		@Override
		public AccessResolver getItemResolver() {
			return this;
		}
		@Override
		public Iterator<TypedInstance> getItems(AccessContext context, TypedInstance instance) throws CodingException {
			return Utils.iterator(instance);
		}
	}

}
