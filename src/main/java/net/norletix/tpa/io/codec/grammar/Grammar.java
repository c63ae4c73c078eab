/*
 * Builds and caches the coding entry for each Java type a codec meets. getOrCreate looks a type up
 * in the shared entries table and, on a miss, lets create choose the kind of entry. Wildcards and
 * type variables resolve to their first bound, parameterized lists, sets and maps get collection
 * or map entries, other generic types fall back to their raw class, and plain classes become
 * value, array, interface or class entries. Entries get this grammar as their repository, so they
 * can call back into getOrCreate and add, and report failures through throwException with the mime
 * type attached.
 */
package net.norletix.tpa.io.codec.grammar;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.norletix.tpa.io.Base64;
import net.norletix.tpa.io.CodecHelper;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.objects.identity.Name;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * The grammar entries of one codec: maps each type it meets to the entry that
 * marshals and unmarshals its values.
 */
public class Grammar {
    /**
     * Interface binary names mapped to the class names of their implementations, read by
     * getImplementations.
     */
    private static final Map<String, List<String>> IMPLEMENTATIONS = CodecHelper.createMap();
    /**
     * Classes coded as one JSON value; create checks this list before the array case, so byte[]
     * gets a value entry and not an array entry.
     */
    private static final List<Class<?>> VALUE_TYPES = Arrays.<Class<?>>asList(String.class, Name.class, byte[].class, Date.class,
            Boolean.class, Character.class, Integer.class, Long.class, Short.class, Byte.class, Double.class, Float.class);

    private String mimeType;
    /**
     * Keyed by the full Type, so List<String> and List<Integer> get separate entries; being a
     * Hashtable, it takes neither a null key nor a null entry.
     */
    private Map<Type, AbstractGrammarEntry> entries = new Hashtable<Type, AbstractGrammarEntry>();

    public Grammar(String mimeType) {
        this.mimeType = mimeType;
    }

    public AbstractGrammarEntry get(Type t) {
        return entries.get(t);
    }

    /**
     * Registers an entry under its class while it is built, so that recursive
     * types find it. Collections, maps and wrapped entries stand for more than
     * their class and are kept under their whole type by getOrCreate.
     */
    public void add(Class<?> c, AbstractGrammarEntry entry) throws CodingException {
        if (!(entry instanceof CollectionGrammarEntry || entry instanceof MapGrammarEntry || entry instanceof WrappedClassGrammarEntry)
                && !entries.containsKey(c)) {
            entries.put(c, entry);
        }
    }

    public AbstractGrammarEntry getOrCreate(Type t) throws CodingException {
        AbstractGrammarEntry entry = entries.get(t);
        if (entry == null) {
            // create may recurse into getOrCreate for bounds and nested types, so a type is stored
            // here only once its entry is built; a type that must find itself while being built
            // relies on add.
            entry = create(t);
            entries.put(t, entry);
        }
        return entry;
    }

    protected AbstractGrammarEntry create(Type t) throws CodingException {
        if (t instanceof WildcardType) {
            // ? extends Number resolves to Number, while a bare ? or ? super X resolves to Object,
            // the only upper bound Java gives them.
            return getOrCreate(((WildcardType) t).getUpperBounds()[0]);
        } else if (t instanceof TypeVariable<?>) {
            return getOrCreate(((TypeVariable<?>) t).getBounds()[0]);
        } else if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Class<?> raw = (Class<?>) p.getRawType();
            // Any raw type assignable to List or Set, such as ArrayList<String>, is coded as a
            // collection; the whole ParameterizedType is passed on so the entry sees the type
            // arguments.
            if (List.class.isAssignableFrom(raw) || Set.class.isAssignableFrom(raw)) {
                return new CollectionGrammarEntry(this, p);
            } else if (Map.class.isAssignableFrom(raw)) {
                return new MapGrammarEntry(this, p);
            }
            return getOrCreate(raw);
        } else if (t instanceof Class<?>) {
            Class<?> c = (Class<?>) t;
            if (c.isPrimitive() || c.isEnum() || VALUE_TYPES.contains(c)) {
                return new ValueGrammarEntry(this, c);
            } else if (c.isArray()) {
                return new ArrayGrammarEntry(this, c);
            } else if (c.isInterface()) {
                return new InterfaceGrammarEntry(this, c);
            }
            return new ClassGrammarEntry(this, c);
        }
        // Reached for a GenericArrayType or any other Type kind; throwException always throws, so
        // the return below only satisfies the compiler.
        throwException("Unsupported type: " + t);
        return null;
    }

    /**
     * Returns the implementations of an interface that META-INF/bind/interfaces.map
     * names and that can be loaded.
     */
    public List<Class<?>> getImplementations(Class<?> i) {
        List<Class<?>> result = new ArrayList<Class<?>>();
        // The lookup uses the binary name, so a nested interface appears as Outer$Inner; an
        // interface with no listing yields an empty list.
        for (String name : IMPLEMENTATIONS.getOrDefault(i.getName(), Collections.<String>emptyList())) {
            try {
                result.add(Class.forName(name));
            } catch (Throwable t) {
                // not on the class path
            }
        }
        return result;
    }

    public void throwException(String msg) throws CodingException {
        throw new CodingException(mimeType, msg);
    }

    public void throwException(Throwable t) throws CodingException {
        // An existing CodingException is rethrown as it is, so it is not wrapped a second time by
        // nested entries.
        if (t instanceof CodingException) {
            throw (CodingException) t;
        }
        throw new CodingException(mimeType, t);
    }

    /**
     * Strings, numbers, booleans, enums, dates (as ms), byte arrays (as Base64)
     * and names, each written as one JSON value.
     */
    static class ValueGrammarEntry extends AbstractGrammarEntry {

        ValueGrammarEntry(Grammar repository, Class<?> clazz) throws CodingException {
            super(repository, clazz);
        }

        @Override
        public Object marshal(Object o) throws CodingException {
            if (o == null) {
                return JSONObject.NULL;
            } else if (o instanceof Date) {
                // A date is written as its milliseconds since the epoch, a number, which is why
                // needsRootQuoting leaves Date out.
                return ((Date) o).getTime();
            } else if (o instanceof byte[]) {
                return Base64.encode((byte[]) o, false);
            } else if (o instanceof Enum<?>) {
                // Enums are written by name and not by ordinal, so reordering the constants keeps
                // written data readable.
                return ((Enum<?>) o).name();
            } else if (o instanceof Name || o instanceof Character) {
                return o.toString();
            }
            return o;
        }

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public Object unmarshal(Object o) throws CodingException {
            if (o == null || o == JSONObject.NULL) {
                return null;
            } else if (o instanceof JSONObject || o instanceof JSONArray) {
                // Value entries never accept a nested object or array; throwException ends the
                // method here.
                repository.throwException("Value of " + clazz.getSimpleName() + " expected.");
            }
            try {
                if (clazz == String.class) {
                    return o.toString();
                } else if (clazz == Name.class) {
                    return new Name(o.toString());
                } else if (clazz == byte[].class) {
                    return Base64.decode(o.toString());
                } else if (clazz.isEnum()) {
                    return Enum.valueOf((Class<Enum>) clazz, o.toString());
                } else if (clazz == Boolean.class || clazz == boolean.class) {
                    // A string goes through Boolean.valueOf, so "TRUE" gives true and any other
                    // text, such as "yes", gives false.
                    return o instanceof Boolean ? o : Boolean.valueOf(o.toString());
                } else if (clazz == Character.class || clazz == char.class) {
                    // Only the first character is kept, so "xy" reads as 'x'; an empty string
                    // fails in charAt, and the catch rethrows that failure as a CodingException.
                    return o.toString().charAt(0);
                }
                // Text is parsed with BigDecimal, so "12" and 12 read alike; text that is not a
                // number throws NumberFormatException, which the catch turns into a
                // CodingException.
                Number n = o instanceof Number ? (Number) o : new BigDecimal(o.toString());
                if (clazz == Date.class) {
                    return new Date(n.longValue());
                } else if (clazz == Integer.class || clazz == int.class) {
                    // Narrowing follows Number's conversions: "3.9" read as int gives 3, and 300
                    // read as byte gives 44.
                    return n.intValue();
                } else if (clazz == Long.class || clazz == long.class) {
                    return n.longValue();
                } else if (clazz == Short.class || clazz == short.class) {
                    return n.shortValue();
                } else if (clazz == Byte.class || clazz == byte.class) {
                    return n.byteValue();
                } else if (clazz == Float.class || clazz == float.class) {
                    return n.floatValue();
                }
                return n.doubleValue();
            } catch (Throwable t) {
                repository.throwException(t);
                return null;
            }
        }

        @Override
        public boolean needsRootQuoting() {
            // True for exactly the classes whose marshal result is a string; Date is excluded
            // because it is written as a number.
            return clazz == String.class || clazz == Name.class || clazz == byte[].class || clazz.isEnum()
                    || clazz == Character.class || clazz == char.class;
        }
    }
}
