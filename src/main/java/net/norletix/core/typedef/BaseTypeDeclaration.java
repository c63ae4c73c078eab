package net.norletix.core.typedef;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;

/** BaseType declaration. Included build in types are: the basic java types int, long, short, float, double,
 *  boolean, char incl. their corresponding wrapping types, string, big numbers, date, byte[], types, classes
 *  and object identifiers. */
@RelativeOID(base 	= TypeDeclaration.class, 
			 value	= "1" 
)
public final class BaseTypeDeclaration extends ClassTypeDeclaration.Adapter {
	private BaseTypeDeclaration() { }
	
	/** Constructs a new basic types declaration including the type reference and optional attributes */
	private BaseTypeDeclaration(Attributes attributes, Class<?> baseType) {
		super(attributes, baseType);
	}
	
	/** Returns the JVM type behind this wrapper. */
	public Class<?> getBaseType() {
		// The cast holds for built-ins because put(Class) passes a Class as the declaring type.
		return (Class<?>) getDeclaringType();
	}
	
	/** All basic java types, their corresponding wrapper types and types like string, date, byte[], ... */ 
	public static final Set<Class<?>> TYPES = Collections.unmodifiableSet(new BuildIns());
	
	/** Map type and declaration. */
	public static final Map<Type, TypeDeclaration> BUILDINS = new Hashtable<Type, TypeDeclaration>();
	static {
		// Runs after TYPES is assigned because static initialisers execute in textual order;
		// placed above TYPES, this block would iterate null.
		put(TYPES);
	}
	
	private static class BuildIns extends HashSet<Class<?>> {
		private static final long serialVersionUID = 1L;

		private BuildIns() {
			put(String.class, char.class, Character.class);	// Text
			put(Long.class, long.class, Short.class, short.class,
							Integer.class, int.class,
							Float.class, float.class,
							Double.class, double.class,
							BigDecimal.class, BigInteger.class);	// Numbers
			put(Date.class);			// Date
			put(boolean.class, Boolean.class);
			put(void.class);	// Void, Null
			put(byte[].class);	// Raw
			put(Type.class);		// Reference
			put(Class.class);		// Reference
			put(ObjectIdentifier.class);	// OID
		}
		
		private void put(Class<?>...classes) {
			for (Class<?> clazz : classes)
				add(clazz);
		}
	}
	
	private static void put(Class<?> c) {
		// Built-ins carry no attributes, so getAttributes falls back to the shared defaults.
		BaseTypeDeclaration decl = new BaseTypeDeclaration(null, c);
		// Keyed by the Class itself, so primitives and wrappers are separate entries, e.g.
		// int.class and Integer.class.
		BUILDINS.put(decl.getDeclaringType(), decl);
	}
	
	private static void put(Collection<Class<?>> collection) {
		for (Class<?> c : collection)
			put(c);
	}

	@Override public String getTypeName() {
		// Uses the JVM simple name, e.g. "int" or "byte[]", rather than the type attribute.
		return getBaseType().getSimpleName();
	}
}
