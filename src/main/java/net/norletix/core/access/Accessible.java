package net.norletix.core.access;

import java.util.Iterator;

import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.tpa.io.CodingException;

/**
 * Equivalent of a {@link TypedInstance}, but it provide reflective properties of the instance and it can
 * be manipulate at runtime without losing the "instanceness". According the corresponding 
 * {@link TypeDeclaration} associated with a runtime type, the instance can be fused in other types
 * by means of contexts (like addresses, versioning...). 
 *  
 *
 */
public interface Accessible extends TypedInstance {


	/**
	 * 
	 * Return all available child entry
	 */
	 Iterator<ChildEntry> getChildren(AccessContext context);

	/**
	 * 
	 * Return all available child entry that respect the given query.
	 */
	 
	 Iterator<ChildEntry> getChildren(AccessContext context, NamedTypeDeclaration.TypeName query);
	
	
	 /**
	  * Repeatable children of a multitype branch. The branch implementation delegates to its
	  * access, passing itself as the instance.
	  */
	 Iterator<TypedInstance> getItems(AccessContext context) throws CodingException;
	
	 /**
	  * Wraps this accessible as a child entry under the given key. In the branch implementation,
	  * the entry's value is this accessible's instance.
	  */
	 ChildEntry asChild(NamedTypeDeclaration.TypeName key);
	 
	 
	 
	/**
	 * A single child entry. The key is an {@code NamedTypeDeclaration} that implies 
	 * the corresponding {@code TypeDeclaration}. The key type is the type known by the 
	 * Branch type (i.e. File type of "size" field in Archive type). The value is the related 
	 * visible instance and it is always detached to allow changes without side effects. 
	 * This value is always a well known type (not unknown or union). Changes on 
	 * value won't affect the accessible
	 *   
	 */
	public static interface ChildEntry {

		 /**
		  * The key's name is what the query form of getChildren matches against.
		  */
		 NamedTypeDeclaration getKey();

		 Object getValue(AccessContext context) throws CodingException;
	    
		 void setValue(AccessContext context, Object value) throws CodingException;
		 
		 Accessible asAccessible(AccessContext context) throws CodingException;
	}
}
