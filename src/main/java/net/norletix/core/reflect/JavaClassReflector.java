/*
 * Turns Java reflection types into type declarations and caches each result by type in a shared
 * table. A chain of Resolver objects walks one type: each level records what the type variables of
 * one parameterized class stand for, and lookups fall back to the enclosing level. Class, enum and
 * interface declarations are cached before their members are analyzed, so a type that refers to
 * itself reaches the cached object instead of recursing forever. getType is the entry point and
 * runs all analysis while holding the reflector's lock.
 */
package net.norletix.core.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.norletix.annotation.ClassAttributes;
import net.norletix.annotation.Implementors;
import net.norletix.annotation.OID;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.annotation.TagValue;
import net.norletix.core.typedef.BaseTypeDeclaration;
import net.norletix.core.typedef.DeclarationException;
import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.core.typedef.UnresolveableType;
import net.norletix.core.typedef.ValueSetDeclaration;

public class JavaClassReflector {

	// falls back to the built-in declarations for types not analyzed yet
	Map<Type, TypeDeclaration> analyzed = new Hashtable<Type, TypeDeclaration>() {

		private static final long serialVersionUID = 1L;

		@Override
		public synchronized TypeDeclaration get(Object key) {
			TypeDeclaration t = super.get(key);
			if (t == null)
				return BaseTypeDeclaration.BUILDINS.get(key);
			return t;
		}
	};

	private class Resolver {

		/**
		 * Maps a type-variable name to the type bound to it at this level; only bindings to types
		 * that are not themselves variables are entered.
		 */
		Map<String, Type> resolved = new Hashtable<String, Type>();

		Resolver parent;

		Type type;

		/**
		 * Searches this level first, then each parent in turn; null means no level binds the name.
		 */
		public Type resolveType(String name) {
			Type t = resolved.get(name);
			if (t == null && parent != null)
				return parent.resolveType(name);
			return t;
		}

		public Resolver(Type t) {
			this.type = t;
		}

		public Resolver(Type t, Resolver parent) {
			this.type = t;
			this.parent = parent;
		}

		/**
		 * RelativeOID wins over OID: its value is appended to the base class's identifier, itself
		 * found recursively, and one leading dot is dropped, so "5" and ".5" give the same
		 * sub-identifier. Returns null when neither annotation is present.
		 */
		public ObjectIdentifier getOID(Class<?> clazz) {
			RelativeOID roid = context.getAnnotationResolver().resolveAnnotation(clazz, RelativeOID.class);
			if (roid != null) {
				String s = roid.value();
				ObjectIdentifier base = getOID(roid.base());
				if (s.startsWith(".")) {
					return base.getSubIdentifier(s.substring(1));
				} else {
					return base.getSubIdentifier(s);
				}
			}
			OID oid = context.getAnnotationResolver().resolveAnnotation(clazz, OID.class);
			if (oid != null) {
				return ObjectIdentifier.get(oid.value());
			}
			return null;
		}

		/**
		 * Builds a trace for error messages from the outermost type inward, the types' strings
		 * joined by "<".
		 */
		private String buildClassStack()
		{
			if (parent==null)
			{
				return type.toString();
			}
			else
			{
				return parent.buildClassStack()+"<"+type.toString();
			}
		}

		public Resolver create(Type t)
		{
			return new Resolver(t,this);
		}

		public TypeDeclaration resolve(Type t) throws DeclarationException {
			return resolve(t,t);
		}
		/**
		 * o is the cache key and t the type analyzed. The lookup uses o only when it is a
		 * ParameterizedType and otherwise t, so a null o looks up t itself. New enum, class,
		 * interface and unresolvable declarations are stored under o only, and nothing is stored
		 * when o is null.
		 */
		public TypeDeclaration resolve(Type o,Type t) throws DeclarationException {
			TypeDeclaration done = analyzed.get(o instanceof ParameterizedType ? o : t);
			if (done != null)
				return done;
			if (t instanceof Class<?>) {
				Class<?> c = (Class<?>) t;
				TypeDeclaration.Attributes attributes = getAttributes(context.getAnnotationResolver().resolveAnnotation(c, ClassAttributes.class));
				// Array declarations are not cached; the component goes through this same
				// resolver, so String[][] nests two collection declarations.
				if (c.isArray()) {
					return new CollectionDeclaration(attributes,c, Integer.MAX_VALUE, resolve(c.getComponentType()));
				} else if (c.isEnum()) {
					TypeDeclaration e = handleEnum(attributes,c);
					if(o!=null) analyzed.put(o, e);
					return e;
				} else if(c.isInterface()) {
					// Cached before handleInterface resolves the implementations, so an
					// implementation that refers back to this interface gets this object.
					InterfaceDeclaration idecl = new InterfaceDeclaration(attributes,getOID(c),c);
					if(o!=null) analyzed.put(o, idecl);
					return handleInterface(c,idecl);
				} else {
					ReflectableClassDeclaration classDeclaration = new ReflectableClassDeclaration(attributes, getOID(c),c);
					if(o!=null) analyzed.put(o, classDeclaration);
					return handleClass(c,classDeclaration);
				}
			} else if (t instanceof ParameterizedType) {
				// These branches store nothing under o here; any caching happens inside the
				// handler's own call to resolve.
				return handleParametrizedType((ParameterizedType) t);
			} else if (t instanceof TypeVariable<?>) {
				return handleTypeVariable((TypeVariable<?>) t);
			} else if (t instanceof GenericArrayType) {
				return handleGenericArrayType((GenericArrayType) t);
			} else if (t instanceof WildcardType) {
				return handleWildcardType((WildcardType) t);
			} else if (t instanceof UnresolveableType) {
				TypeDeclaration decl = handleUnresolvableType((UnresolveableType) t);
				if(o!=null) analyzed.put(o, decl);
				return decl;
			}
			// Any other Type implementation is rejected with the resolver trace.
			throw new DeclarationException(buildClassStack(),"Unsupported type: " + t.getClass().getName());
		}

		protected TypeDeclaration handleUnresolvableType(UnresolveableType t) throws DeclarationException {
			// Delegates to the context; JavaTypeDeclarationContext itself throws here, so only a
			// context that overrides getUnresolvable yields a declaration.
			return context.getUnresolvable(t);
		}

		protected TypeDeclaration handleInterface(Class<?> i,InterfaceDeclaration decl)  throws DeclarationException {
			// Only interfaces without type parameters are accepted. Each implementation named by
			// the context's implementation resolver is resolved in this resolver; when castTo
			// yields null the whole interface fails, and an empty list leaves the interface with
			// no choices.
			if (i.getTypeParameters().length == 0) {
				List<TypeDeclaration> implementations = new ArrayList<TypeDeclaration>();
				for (Type impl : context.getImplementationResolver().resolve(i)) {
					ReflectableClassDeclaration implDecl = resolve(impl,impl).castTo(ReflectableClassDeclaration.class);
					if (implDecl == null) {
						throw new DeclarationException(buildClassStack(),impl + ": not a reflectable class.");
					}
					implementations.add(implDecl);
				}
				decl.setImplementations(implementations);
				return decl;
			}
			throw new DeclarationException(buildClassStack(),i+": generic interfaces not supported.");

		}

		protected TypeDeclaration handleClass(Class<?> c,ReflectableClassDeclaration decl) throws DeclarationException {
			// Class-level TagAttributes are stored as an extra so that, when this class is a
			// field's type, handleClass of the enclosing class can read them back as the field's
			// naming attributes.
			NamedTypeDeclaration.Attributes n = getAttributes(context.getAnnotationResolver().resolveAnnotation(c, TagAttributes.class));
			if (n != null) {
				decl.putExtra(NamedTypeDeclaration.Attributes.class,
						n);
			}
			// The generic superclass is resolved through a child resolver, so a variable passed
			// up, as in A<T> extends B<T>, is looked up in this resolver's bindings. The
			// superclass is imported before this class's fields are added, and Object is skipped.
			Type s = c.getGenericSuperclass();
			if (s != null && !s.equals(Object.class)) {
				decl.importDeclaration(
					create(s).resolve(s).castTo(ReflectableClassDeclaration.class));
			}
			// Tag numbers of this class's fields are shifted by the offset the declaration reports
			// after the import; with offset 3, @Tag(0) gives index 3.
			int offset = decl.getFieldOffset();
			for (Field f : c.getDeclaredFields()) {
				Tag tag = context.getAnnotationResolver().resolveAnnotation(f, Tag.class);
				// Only non-static fields with a Tag annotation become members; getDeclaredFields
				// yields this class's own fields, so inherited fields are not visited here.
				if (tag != null && !Modifier.isStatic(f.getModifiers())) {
					Implementors implementors = context.getAnnotationResolver().resolveAnnotation(f,Implementors.class);
					NamedTypeDeclaration.Attributes nameAttributes = getAttributes(context.getAnnotationResolver().resolveAnnotation(f, TagAttributes.class));
					// An Implementors annotation replaces the field's declared type with an
					// unnamed choice over the listed classes, each resolved in this resolver.
					if (implementors!=null)
					{
						Class<?>[] classes = implementors.value();
						List<TypeDeclaration> resolved = new ArrayList<TypeDeclaration>(classes.length);
						for (int j = 0; j < classes.length; j++) {
							TypeDeclaration fieldType = resolve(
									classes[j]);
							resolved.add(fieldType);
						}
						InterfaceDeclaration idecl = new InterfaceDeclaration(null,null,null);
						idecl.setImplementations(resolved);
						decl.addField(new NamedTypeDeclaration(new FieldTypeName(nameAttributes, offset + tag.value(), f), idecl));
					}
					else
					{
						TypeDeclaration fieldType = resolve(f.getGenericType());
						// Without field-level naming attributes the ones attached to the field's
						// type by handleClass are used; both may be absent, leaving null.
						if (nameAttributes == null) {
							nameAttributes = fieldType.getExtra(NamedTypeDeclaration.Attributes.class);
						}
						decl.addField(new NamedTypeDeclaration(new FieldTypeName(nameAttributes, offset + tag.value(), f), fieldType));
					}
				}
			}
			return decl;
		}

		protected TypeDeclaration handleEnum(TypeDeclaration.Attributes attributes,Class<?> enumClass) throws DeclarationException {
			// Only constants carrying TagValue enter the set, each with its constant name as both
			// code strings; reflection failures are passed to DeclarationException.throwException.
			Set<ValueSetDeclaration.Value> codeMap = new HashSet<ValueSetDeclaration.Value>();
			for (Object val : enumClass.getEnumConstants()) {
				try {
					String code = ((Enum<?>) val).name();
					TagValue tagValue = context.getAnnotationResolver().resolveAnnotation(enumClass.getField(code),TagValue.class);
					if (tagValue != null) {
						ValueSetDeclaration.Value codeVal = new ValueSetDeclaration.Value(tagValue.value(),code,code);
						codeMap.add(codeVal);
					}
				} catch (Throwable e) {
					DeclarationException.throwException(e);
				}
			}
			return new EnumDeclaration(attributes,enumClass,codeMap);

		}

		protected TypeDeclaration handleWildcardType(WildcardType w)  throws DeclarationException {
			// A wildcard is treated as its first upper bound, so ? extends Number acts as Number
			// and a plain ? as Object; the lookup goes by the bound, while a new class declaration
			// is stored under the wildcard.
			if (w.getUpperBounds().length > 0) {
				return resolve(w,w.getUpperBounds()[0]);
			}
			throw new DeclarationException(buildClassStack(),w+": wildcard has no upper bound.");

		}

		protected TypeDeclaration handleGenericArrayType(GenericArrayType g)  throws DeclarationException {
			// A byte component is routed to byte[].class so it shares that declaration instead of
			// becoming a collection of bytes.
			if(byte.class.equals(g.getGenericComponentType()))
			{
				return resolve(byte[].class);
			}
			return new CollectionDeclaration(null,Array.class,Integer.MAX_VALUE,resolve(g.getGenericComponentType()));
		}

		protected TypeDeclaration handleTypeVariable(TypeVariable<?> v) throws DeclarationException {
			// Finds the variable's binding in this resolver or a parent; with T bound to String,
			// String is resolved.
			Type s = resolveType(v.getName());
			if (s != null) {
				return resolve(s);
			}
			throw new DeclarationException(buildClassStack(),v+": type variable is unresolved.");
		}

		protected TypeDeclaration handleParametrizedType(ParameterizedType p) throws DeclarationException {
			if (p.getRawType() instanceof Class<?>) {
				Class<?> c = (Class<?>) p.getRawType();
				Type[] args = p.getActualTypeArguments();
				// Collections with one argument and maps with two become container declarations of
				// their resolved arguments; these are not cached, so each occurrence is analyzed
				// again.
				if (Collection.class.isAssignableFrom(c) && args.length == 1) {
					return new CollectionDeclaration(null,c,Integer.MAX_VALUE,resolve(args[0]));
				} else if (Map.class.isAssignableFrom(c) && args.length == 2) {
					return new MapDeclaration(null,c,resolve(args[0]),
							resolve(args[1]));
				} else {

					// the class's variables are bound in a resolver of its own, to what the arguments stand for here
					TypeVariable<?>[] typeVars = c.getTypeParameters();
					// complete stays true only if no argument is left a variable after
					// substitution: inside a Holder<T> whose T is bound to String, Box<T> becomes
					// Box<String>.
					boolean complete = true;
					Resolver r = create(p);
					if (typeVars.length == args.length)  {
						// Cloned so substituting bound variables leaves p's own argument array
						// untouched.
						args = args.clone();
						for(int i = 0;i<typeVars.length;i++) {
							if (args[i] instanceof TypeVariable<?> && resolveType(((TypeVariable<?>) args[i]).getName()) != null)
								args[i] = resolveType(((TypeVariable<?>) args[i]).getName());
							if (! (args[i] instanceof TypeVariable<?>))
								r.resolved.put(typeVars[i].getName(), args[i]);
							complete &= ! (args[i] instanceof TypeVariable<?>);
						}

					}
					// A complete binding is keyed by a BoundType, so Box<String> met in two places
					// shares one declaration. With a variable left open the key is null, which
					// looks up the raw class itself and stores nothing. Resolving in r makes the
					// class's fields see its bindings.
					return r.resolve(complete ? new BoundType(p.getOwnerType(), c, args) : null,c);
				}
			} else {
				throw new DeclarationException(buildClassStack(),p+": raw type is not a class");
			}
		}

		protected TypeDeclaration.Attributes getAttributes(ClassAttributes c)
		{
			if (c == null)
			{
				return null;
			}
			// Annotation strings equal to "##default" become null.
			return new TypeDeclaration.Attributes(stripDefault(c.name()), stripDefault(c.type()), stripDefault(c.wrapped()), null);
		}

		protected NamedTypeDeclaration.Attributes getAttributes(TagAttributes c) {
			if (c == null)
			{
				return null;
			}
			return new NamedTypeDeclaration.Attributes(c.conceptional(), c.tag(), c.explizit(), c.optional(),
					c.defaultValue(), c.loc(), stripDefault(c.name()), c.min(), c.max(), c.descr());
		}

		protected String stripDefault(String name) {
			// "##default" is treated as unset: stripDefault("##default") is null,
			// stripDefault("id") is "id".
			return name == null ||"##default".equals(name)? null : name;
		}
	}

	// declarations are stored before their fields are added, so they are read under the lock only
	public TypeDeclaration getType(Type t) throws DeclarationException {
		TypeDeclaration decl;
		// A hit from an earlier call returns at once; otherwise a fresh top-level resolver
		// analyzes t, and the declarations it stores remain for later calls.
		synchronized (this) {
			decl = analyzed.get(t);
			if (decl==null)
			{
				decl = new Resolver(t).resolve(t);
			}
		}
		return decl;
	}

	/**
	 * A parameterized type with its arguments bound, as the key of its
	 * declaration; equal to the reflected type of the same arguments.
	 */
	private static class BoundType implements ParameterizedType {

		private final Type owner;

		private final Class<?> raw;

		/**
		 * Held as given; handleParametrizedType passes its own clone, and getActualTypeArguments
		 * hands out copies.
		 */
		private final Type[] args;

		BoundType(Type owner, Class<?> raw, Type[] args) {
			this.owner = owner;
			this.raw = raw;
			this.args = args;
		}

		public Type[] getActualTypeArguments() {
			return args.clone();
		}

		public Type getRawType() {
			return raw;
		}

		public Type getOwnerType() {
			return owner;
		}

		@Override
		public boolean equals(Object o) {
			// Compares against any ParameterizedType, including reflected ones, by raw type, owner
			// and arguments.
			if (!(o instanceof ParameterizedType))
				return false;
			ParameterizedType p = (ParameterizedType) o;
			return raw.equals(p.getRawType()) && Objects.equals(owner, p.getOwnerType()) && Arrays.equals(args, p.getActualTypeArguments());
		}

		@Override
		public int hashCode() {
			// Derived from the same three parts equals compares, so equal BoundTypes hash alike.
			return Arrays.hashCode(args) ^ Objects.hashCode(owner) ^ raw.hashCode();
		}
	}

	public JavaClassReflector(JavaTypeDeclarationContext context) {
		this.context = context;
	}

	/**
	 * Supplies the annotation resolver, the implementation resolver and the handling of
	 * unresolvable types used throughout analysis.
	 */
	private JavaTypeDeclarationContext context;


}
