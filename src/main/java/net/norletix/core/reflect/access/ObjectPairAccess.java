/*
 * Reads map entries and builds new key/value pairs for a pair declaration. There are two field
 * accessors, stored under the KEY and VALUE tag names. They read through Map.Entry when encoding
 * and write into a PairInstance when decoding. getFieldAccess picks one by the requested
 * declaration's tag name, and newInstance returns an empty PairInstance, which is itself a
 * Map.Entry.
 */
package net.norletix.core.reflect.access;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import net.norletix.core.access.AccessContext;
import net.norletix.core.access.AccessResolver;
import net.norletix.core.access.InstanceAccess;
import net.norletix.core.access.NamedTypeAccessor;
import net.norletix.core.access.TypedInstance;
import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.core.typedef.PairDeclaration;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.tpa.io.CodingException;

final class ObjectPairAccess extends InstanceAccess.Self implements InstanceAccess {
	private TypeDeclaration decl;
	private Map<String, NamedTypeAccessor> fields = new Hashtable<String, NamedTypeAccessor>();
	ObjectPairAccess(TypeDeclaration pair) {
		decl = pair;
		PairDeclaration pairDeclaration = pair.castTo(PairDeclaration.class);
		// With fewer than two children, next throws and the failure is swallowed, so one or both
		// accessors are missing and getFieldAccess returns null for them.
		try {
			// children are expected in key, value order
			Iterator<NamedTypeDeclaration> x = pairDeclaration.getChildren().iterator();
			
			// get accepts any Map.Entry, but set casts to PairInstance, so writing works only on
			// objects produced by newInstance.
			fields.put(PairDeclaration.KEY.getTagName(), new NamedTypeAccessor.DeclarationAccessor(x.next()) {
				
				@Override
				protected AccessResolver createAccessResolver(TypeDeclaration decl) {
					return JavaClassAccess.createClassAccess(decl);
				}
				
				@Override
				public boolean set(AccessContext context, Object o, Object v)
						throws CodingException {
					((PairInstance) o).key = v;
					return true;
				}
				
				@Override
				public Object get(AccessContext context, Object o)
						throws CodingException {
					return ((Map.Entry)o).getKey();
				}
			});
			fields.put(PairDeclaration.VALUE.getTagName(), new NamedTypeAccessor.DeclarationAccessor(x.next()) {
				
				@Override
				protected AccessResolver createAccessResolver(TypeDeclaration decl) {
					return JavaClassAccess.createClassAccess(decl);
				}
				
				@Override
				public boolean set(AccessContext context, Object o, Object v)
						throws CodingException {
					((PairInstance) o).value = v;
					return true;
				}
				
				@Override
				public Object get(AccessContext context, Object o)
						throws CodingException {
					return ((Map.Entry)o).getValue();
				}
			});
			
		}catch(Throwable t) {
			
		}
	}

	@Override
	public Type getInstanceType() {
		// Reports the interface type rather than the concrete entry class, because it reads
		// entries from any map.
		return Map.Entry.class;
	}

	@Override
	public TypedInstance newInstance(AccessContext context)
			throws CodingException {
		return new PairInstance(this);
	}

	@Override
	public TypeDeclaration getTypeDeclaration() {
		return decl;
	}

	@Override
	public NamedTypeAccessor getFieldAccess(AccessContext context, NamedTypeDeclaration decl) throws CodingException {
		// An unknown tag name yields null.
		return fields.get(decl.getName().getTagName());
	}
	/**
	 * Holds a decoded key and value as a typed instance that is also a Map.Entry.
	 */
	public static class PairInstance extends TypedInstance.Value implements Map.Entry<Object, Object> {
		Object key;
		Object value;
		protected PairInstance(InstanceAccess access) {
			super(access);
		}
		@Override
		public Object getKey() {
			return key;
		}
		public void setKey(Object key) {
			this.key = key;
		}
		@Override
		public Object getValue() {
			return value;
		}
		@Override
		public Object setValue(Object value) {
			// Returns the previous value, as the Map.Entry contract requires.
			Object old = this.value;
			this.value = value;
			return old;
		}
		
	}
}
