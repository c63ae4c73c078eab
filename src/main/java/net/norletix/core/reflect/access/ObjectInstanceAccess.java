/*
 * Creates and accesses plain Java objects for a branch declaration. The constructor inspects the
 * declaring class once. It takes the no-argument constructor, the fields marked with Parent or
 * Injected, and an optional public static newInstance(AccessContext) method. If any of the last
 * three exist, objects are created through CodingAccess, which fills those fields after
 * construction. Field accessors are found by searching the class and then its superclasses, and
 * each one is cached on its named declaration.
 */
package net.norletix.core.reflect.access;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;

import net.norletix.annotation.Injected;
import net.norletix.annotation.Parent;
import net.norletix.core.access.AccessContext;
import net.norletix.core.access.InstanceAccess;
import net.norletix.core.access.NamedTypeAccessor;
import net.norletix.core.access.TypedInstance;
import net.norletix.core.reflect.FieldTypeName;
import net.norletix.core.typedef.BranchDeclaration;
import net.norletix.core.typedef.ClassTypeDeclaration;
import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.tpa.io.CodingException;

final class ObjectInstanceAccess extends InstanceAccess.Self implements InstanceAccess {
	private final TypeDeclaration decl;
	private Class<?> declaringClass;
	private Constructor<?> c;
	private CodingAccess access;
	ObjectInstanceAccess(TypeDeclaration decl) {
		this.decl = decl;
		// Any failure here leaves the remaining members null. For example, a declaring type that
		// is not a Class leaves declaringClass null, and getFieldAccess reports that.
		try {
			declaringClass = (Class<?>) decl.castTo(ClassTypeDeclaration.class).getDeclaringType();
			try {
				// A missing constructor leaves c null, so creation then fails unless a static
				// creator is present.
				c = declaringClass.getDeclaredConstructor();
				c.setAccessible(true);
			}catch(Throwable e) {}
			Field[] parents = JavaClassAccess.getAnnotated(Parent.class, declaringClass);
			Field[] injected = JavaClassAccess.getAnnotated(Injected.class, declaringClass);
			// an optional static newInstance(AccessContext) factory replaces the default constructor
			Method staticCreator = null;
			try {
				staticCreator = declaringClass.getMethod("newInstance", AccessContext.class);
				// getMethod finds only public methods, including inherited ones. An instance
				// method with this signature is discarded.
				if( !Modifier.isStatic(staticCreator.getModifiers())) staticCreator = null; 
			}catch(Throwable e) {}
			// With none of these present, access stays null and newInstance calls the constructor
			// directly.
			if( parents.length > 0 || injected.length > 0 || staticCreator != null) {
				access = new CodingAccess(c, staticCreator, parents, injected);
			}
		}catch( Throwable e ) {}
	}
	@Override
	public TypedInstance newInstance(AccessContext context) throws CodingException {
		if( access == null ) {
			try {
				if( c != null ) {
					Object instance = c.newInstance();
					return new TypedInstance.Value(this, instance); 
				}
				context.throwException("Type " + decl +": No constructor for this type" );
				return null;
			}catch( Throwable t ) {
				context.throwException(t);
				return null;
			}
		}
		return access.newInstance(context);
	}

	@Override
	public NamedTypeAccessor getFieldAccess(AccessContext context, NamedTypeDeclaration name) throws CodingException {
		if( declaringClass == null )
			context.throwException("Type " + decl +": Illegal use of " + getClass().getName() + ". No declaring class" );
		ObjectFieldAccess acc = name.getExtra(ObjectFieldAccess.class);
		if( acc == null ) {
			// The cache is checked again inside a lock on the declaration, so concurrent callers
			// create at most one accessor per declaration and then share it.
			synchronized (name) {
				acc = name.getExtra(ObjectFieldAccess.class);
				if( acc == null ) {
					Field f = findField(declaringClass, name.getName());
					if( f == null )
						context.throwException("Field " + name.getName().getTagName() + " doesn't exist in " + declaringClass );
					acc = new ObjectFieldAccess(name, f);
					name.putExtra(ObjectFieldAccess.class, acc);
				}
			}
		}
		return acc;
	}

	private Field findField(Class<?> clazz, NamedTypeDeclaration.TypeName name) {
		Field f = null;
		if( clazz != null ) {
			// A FieldTypeName returns its own Field without any search by name, even when that
			// Field is null.
			FieldTypeName ft = name.castTo(FieldTypeName.class);
			if( ft != null ) {
				f = ft.getField();
				if( f != null ) f.setAccessible(true);
				return f;
			}
			// The FieldTypeName case has already returned, so here this yields the tag name. A
			// field declared in the subclass is found before a superclass field with the same
			// name.
			String fieldName = resolveName(name);
			
			for( Field candidate : clazz.getDeclaredFields() ) {
				if( candidate.getName().equals(fieldName)) {
					candidate.setAccessible(true);
					return candidate;
				}
			}
			return findField(clazz.getSuperclass(), name);
		}
		return f;
	}
	private String resolveName(NamedTypeDeclaration.TypeName name) {
		FieldTypeName as = name.castTo(FieldTypeName.class);
		if( as != null ) return as.getFieldName();
		return name.getTagName();
	}

	public Object get(Object obj, NamedTypeDeclaration.TypeName name) {
		try {
			// A missing field causes an exception that is caught and returned as null, which looks
			// the same as a field holding null.
			return findField(declaringClass, name).get(obj);
		}catch(Throwable e) {
			return null;
		}
	}
	public boolean put(Object obj, NamedTypeDeclaration.TypeName name, Object val) {
		try {
			// False covers both a missing field and a failed set.
			findField(declaringClass, name).set(obj, val);
			return true;
		}catch(Throwable t) {
			return false;
		}
	}
	public Collection<NamedTypeDeclaration> getFields() {
		// The field list comes from the declaration, not from the Java class.
		return decl.castTo(BranchDeclaration.class).getChildren();
	}
	@Override
	public TypeDeclaration getTypeDeclaration() {
		return decl;
	}

	@Override
	public Type getInstanceType() {
		return declaringClass;
	}
	/**
	 * Holds the creation path for classes that have a static creator or Parent or Injected fields.
	 */
	class CodingAccess {
		Constructor<?> c;
		Field[] parents;
		Field[] injected;
		Method newInstance;
		CodingAccess(Constructor<?> c, Method newInstance, Field[] parents, Field[] injected) {
			this.c = c;
			this.parents = parents;
			this.injected = injected;
			this.newInstance = newInstance;
		}
		public TypedInstance newInstance(AccessContext context) throws CodingException {
			TypedInstance t = null;
			try {
				// The static creator takes precedence over the constructor and is invoked with a
				// null target, receiving the context. If neither exists, the resulting exception
				// goes to throwException.
				if(newInstance == null )
					t = new TypedInstance.Value(ObjectInstanceAccess.this, c.newInstance());
				else
					t = new TypedInstance.Value(ObjectInstanceAccess.this, newInstance.invoke(null, context));
				if( parents.length > 0 ) {
					for( Field f : parents ) {
						try {
							// A Parent field is filled with the context's peek for the field's
							// type. A failure here is only printed, and creation continues.
							f.set(t.getInstance(), context.peek(f.getType()));
						}catch(Throwable ex) {
							ex.printStackTrace();
						}
					}
				}
				// Injected fields are skipped when there are none or when the context has no
				// resolver. Unlike parent failures, an injection failure is passed to
				// throwException.
				if( injected.length <= 0 ) return t;
				if( context.getResolver() == null ) return t;
				for( Field f : injected ) {
					try {
						f.set(t.getInstance(), context.getResolver().resolve(f.getType()));
					}catch(Throwable e) {
						context.throwException(e);
					}
				}
				return t;
			}catch(Throwable ex){
				context.throwException(ex);
			}
			return t;
		}
	}
	
}
