/*
 * Gives read access to Java collections and maps declared as array types. Items are iterated, and
 * each one is resolved to an accessor for the declaration's composite item type. Creating a
 * collection or addressing named fields is rejected through the context. For maps, the items are
 * Map.Entry objects, which the pair accessor reads as a key and a value.
 */
package net.norletix.core.reflect.access;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import net.norletix.core.access.AccessContext;
import net.norletix.core.access.AccessResolver;
import net.norletix.core.access.InstanceAccess;
import net.norletix.core.access.NamedTypeAccessor;
import net.norletix.core.access.TypedInstance;
import net.norletix.core.access.Utils;
import net.norletix.core.typedef.ArrayTypeDeclaration;
import net.norletix.core.typedef.ClassTypeDeclaration;
import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.tpa.io.CodingException;

final class ObjectCollectionAccess extends InstanceAccess.Self {
	private TypeDeclaration decl;
	private AccessResolver itemAccess;

	ObjectCollectionAccess(TypeDeclaration decl) {
		this.decl = decl;
		// The item accessor is built once from the composite declaration; for a MapDeclaration
		// this is its pair declaration.
		itemAccess = JavaClassAccess.createClassAccess(decl.castTo(ArrayTypeDeclaration.class).getComposite());
	}
	@Override
	public Type getInstanceType() {
		return decl.castTo(ClassTypeDeclaration.class).getDeclaringType();
	}
	@Override
	public TypedInstance newInstance(AccessContext context)
			throws CodingException {
		// Null is returned only if throwException returns instead of throwing.
		context.throwException("New Instance of collection");
		return null;
	}

	@Override
	public TypeDeclaration getTypeDeclaration() {
		return decl;
	}

	@Override
	public NamedTypeAccessor getFieldAccess(AccessContext context,
			NamedTypeDeclaration decl) throws CodingException {
		context.throwException("No explizit fields in collection");
		return null;
	}
	@Override
	public AccessResolver getItemResolver() {
		return itemAccess;
	}
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<TypedInstance> getItems(AccessContext context,
			TypedInstance instance) throws CodingException {
		Object o = instance.getInstance();
		Iterator i = null;
		if( o instanceof Collection ) {
			i = ((Iterable) o).iterator();
		}else if( o instanceof Map ) {
			// A map is iterated by its entries, so each item is a Map.Entry.
			i = ((Map) o).entrySet().iterator();
		}else if( o != null ) {
			context.throwException("Array type instanceof "+o.getClass().getName() + " not supported" );
		}
		return new Utils.FilterIterator<TypedInstance, Object>(i) {
			// items that cannot be resolved are skipped
			@Override
			protected TypedInstance findNext() {
				while( baseIterator.hasNext() ) {
					try {
						Object v = baseIterator.next();
						// Each item is resolved separately, so a choice accessor can pick a
						// different accessor per runtime class. An exception from next or resolve
						// moves on to the following item, and null is returned once the base
						// iterator is exhausted.
						return new TypedInstance.Value(itemAccess.resolve(v),v);
					}catch(Throwable e) {}
				}
				return null;
			}
		};
	}

}
