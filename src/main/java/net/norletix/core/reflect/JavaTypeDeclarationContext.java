/*
 * Ties type reflection to value access: createType hands a Java type to a JavaClassReflector built
 * with this context's annotation and implementation resolvers, and bind wraps an object with an
 * access resolver derived from its class's declaration. Both resolvers can be replaced, so
 * annotations and interface implementations can come from somewhere other than the classes
 * themselves; the defaults read annotations directly and look implementations up in a map from
 * interface name to class names. Each declaration builds its access resolver once and keeps it as
 * an extra.
 */
package net.norletix.core.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.norletix.core.access.AccessContext;
import net.norletix.core.access.AccessResolver;
import net.norletix.core.access.Accessible;
import net.norletix.core.access.Accessor;
import net.norletix.core.access.TypedInstance;
import net.norletix.core.reflect.access.JavaClassAccess;
import net.norletix.core.typedef.DeclarationException;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.core.typedef.UnresolveableType;
import net.norletix.tpa.io.CodecHelper;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.resources.Context;

public class JavaTypeDeclarationContext extends Context.Impl implements Context,Accessor {

	public static interface AnnotationResolver {

		public <T extends Annotation> T resolveAnnotation(Class<?> clazz,Class<T> annotation);

		public <T extends Annotation> T resolveAnnotation(Method clazz,Class<T> annotation);

		public <T extends Annotation> T resolveAnnotation(Field clazz,Class<T> annotation);

		/**
		 * Reads annotations straight from the reflected element and returns null when one is
		 * absent.
		 */
		AnnotationResolver DEFAULT = new AnnotationResolver() {

			@Override
			public <T extends Annotation> T resolveAnnotation(Field f,
					Class<T> annotation) {
				return f.getAnnotation(annotation);
			}

			@Override
			public <T extends Annotation> T resolveAnnotation(Method m,
					Class<T> annotation) {
				return m.getAnnotation(annotation);
			}

			@Override
			public <T extends Annotation> T resolveAnnotation(Class<?> clazz,
					Class<T> annotation) {
				return clazz.getAnnotation(annotation);
			}
		};
	}

	public static interface ImplementationResolver {

		public Type[] resolve(Class<?> i);

		public static ImplementationResolver DEFAULT = new DefaultImplementationResolver();
	}

	public static class DefaultImplementationResolver implements ImplementationResolver
	{
		/**
		 * Shared default map from interface name to the names of its implementing classes.
		 */
		private static final Map<String,List<String>> MAP = CodecHelper.createMap();

		/**
		 * Caches the answer per interface, empty ones included, so the map and class loading are
		 * consulted once per class.
		 */
		private Map<Class<?>, Type[]> resolved = new Hashtable<Class<?>, Type[]>();

		private Map<String,List<String>> map;
		public DefaultImplementationResolver() {
			this(MAP);
		}

		public DefaultImplementationResolver(Map<String,List<String>> map) {
			this.map = map;
		}

		@Override
		public Type[] resolve(Class<?> clazz) {
			Type[] r = resolved.get(clazz);
			if (r == null) {
				// Names that fail to load become UnresolveableType entries in the listed order,
				// which the reflector passes to getUnresolvable; an interface missing from the map
				// gets an empty array.
				List<String> s = map.get(clazz.getName());
				if (s!=null)
				{
					List<Type> toResolve = new ArrayList<Type>(s.size());
					for (String className :  s)
					{
						try
						{
							toResolve.add(Class.forName(className));
						}
						catch (Throwable t)
						{
							toResolve.add(new UnresolveableType.Impl(className));
						}
					}
					r = toResolve.toArray(new Type[toResolve.size()]);
				}
				else
				{
					r = new Class<?>[0];
				}
				resolved.put(clazz, r);
			}
			return r;
		}
	};



	public AnnotationResolver getAnnotationResolver() {
		return annotationResolver;
	}

	public ImplementationResolver getImplementationResolver() {
		return implementationResolver;
	}

	private JavaClassReflector reflector;

	private AnnotationResolver annotationResolver;

	private ImplementationResolver implementationResolver;

	protected JavaTypeDeclarationContext() {
		this(AnnotationResolver.DEFAULT);
	}

	protected JavaTypeDeclarationContext(AnnotationResolver annotationResolver) {
		this(annotationResolver,ImplementationResolver.DEFAULT);
	}

	protected JavaTypeDeclarationContext(AnnotationResolver annotationResolver,ImplementationResolver implementationResolver) {
		this.annotationResolver = annotationResolver;
		this.implementationResolver = implementationResolver;
		// Each context owns one reflector, so declarations are cached per context.
		this.reflector = new JavaClassReflector(this);
	}

	public TypeDeclaration createType(Type type) throws DeclarationException {
		return reflector.getType(type);
	}

	public TypeDeclaration getUnresolvable(UnresolveableType type) throws DeclarationException {
		// Always fails here; a subclass can override it to supply declarations for implementation
		// names that could not be loaded.
		throw new DeclarationException(type + ": no type repository.");
	}

	public static JavaTypeDeclarationContext DEFAULT = new JavaTypeDeclarationContext();

	@Override
	public Accessible bind(AccessContext context, Object o) throws CodingException, DeclarationException {
		// Uses the object's runtime class, so its generic arguments are unknown here; o must not
		// be null.
		return new TypedInstance.Value(getAccessResolver(context, createType(o.getClass())).resolve(o),o);
	}

	public static AccessResolver getAccessResolver(AccessContext context,TypeDeclaration decl) throws CodingException
	{
		// The unlocked read serves the common case, and the re-read under the declaration's lock
		// stops two threads from building and storing different resolvers. A null from
		// createClassAccess is stored as NULL_RESOLVER, so the build is not retried.
		AccessResolver acc = decl.getExtra(JavaClassAccess.class, AccessResolver.class);
		if(acc==null)
		{
			synchronized (decl) {
				acc = decl.getExtra(JavaClassAccess.class, AccessResolver.class);
				if(acc==null)
				{
					acc = JavaClassAccess.createClassAccess(decl);
					if(acc==null)
					{
						acc = AccessResolver.NULL_RESOLVER;
					}
					decl.putExtra(JavaClassAccess.class,acc);
				}
			}
		}
		return acc;
	}

}
