package net.norletix.core.access;

import java.lang.reflect.Type;

import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.resources.Context;

/**
 * Standard context for {@link InstanceAccess} and {@link Accessor} classes
 *
 */
public interface AccessContext extends Context {
	
	TypeResolver getResolver();
	Object peek(Class<?> t);
	void throwException(Throwable t) throws CodingException;
	void throwException(String message) throws CodingException;

	public interface TypeResolver {
		/**
		 * Resolve the given type to the specific base class instance.
		 * @param base
		 * @return Instance of class associated to base type.
		 */
		Object resolve(Type base);
	}
	
	public static final AccessContext DEFAULT = new Impl() {
		@Override public String getMimeType() { return "*/*"; }
	};

	public abstract static class Impl extends Context.Impl implements AccessContext, AccessContext.TypeResolver {
		public Impl() { super(); }
		public Impl(Context resources) { super(resources); }

		@Override
		public TypeResolver getResolver() {
			// Impl doubles as the TypeResolver, so resolution uses the same castTo lookup as peek.
			return this;
		}

		@Override
		public Object peek(Class<?> t) {
			return castTo(t);
		}

		@Override
		public void throwException(Throwable t) throws CodingException {
			// A CodingException is rethrown as is, so it is not wrapped a second time.
			if (t instanceof CodingException) throw (CodingException)t;
			throw new CodingException(getMimeType(), t);
		}

		@Override
		public void throwException(String s) throws CodingException {
			throw new CodingException(getMimeType(), s);
		}
		public abstract String getMimeType();

		@Override
		public Object resolve(Type t) {
			// Only plain Class types resolve; a parameterized type such as List<String> yields
			// null.
			if (t instanceof Class<?>) return castTo((Class<?>)t);
			return null;
		}
	}
	
}
