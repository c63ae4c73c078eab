/*
 * Maps a class either to a JSONObject built from its fields annotated with Tag or, when the class
 * is an ArrayType, to a JSONArray of its items. Construction collects the tagged fields of the
 * class and its superclasses into one map keyed by JSON name. Each field is wrapped in a
 * DefaultFieldSpec that holds the entry for the field's generic type. Reading needs a no-argument
 * constructor, which init finds and makes accessible when it is not public. Keys in the JSON that
 * match no mapped field are ignored.
 */
package net.norletix.tpa.io.codec.grammar;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.io.CodingException;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class ClassGrammarEntry extends AbstractGrammarEntry {
    Map<String, FieldSpec> fields;
    Constructor<?> c;
    boolean isArrayType;
	AbstractGrammarEntry arrayGrammar;
	
    /**
     * One mapped field: marshal returns its JSON value or null, and unmarshal converts a JSON
     * value and stores it in the given object.
     */
    public interface FieldSpec {
        Object marshal(Object o) throws CodingException;
        void   unmarshal(Object o, Object val) throws CodingException;
    }

    public class DefaultFieldSpec implements FieldSpec {
        String name;
        Field field;
        AbstractGrammarEntry grammar;

        public DefaultFieldSpec(String name, Field field, AbstractGrammarEntry tree) {
            this.name = name;
            this.field = field;
            this.grammar = tree;
        }

        public String getName() {
            return name;
        }

        public Object get(Object object) throws CodingException {
            try {
                return field.get(object);
            } catch (Throwable t) {
                repository.throwException(t);
                return null;
            }
        }

        @Override
        public Object marshal(Object o) throws CodingException {
            // A null field value gives null, which makes the enclosing marshal leave the key out.
            Object fieldValue = get(o);
            if (fieldValue != null) {
                return grammar.marshal(fieldValue);
            }
            return null;
        }

        @Override
        public void unmarshal(Object o,  Object val) throws CodingException {
            try {
                field.set(o, grammar.unmarshal(val));
            } catch (Throwable t) {
                repository.throwException(t);
            }

        }

    }


    public ClassGrammarEntry(Grammar repository, Class<?> clazz) throws CodingException {
        super(repository, clazz);
        init(repository, clazz);
    }

    protected void init(Grammar repository, Class<?> clazz) throws CodingException {
        if (clazz == null || clazz.equals(Object.class)) {
            return;
        }
        // For an ArrayType the tagged-field map is never built; only the item entry is resolved.
        isArrayType = isArrayType(clazz);
        if (! isArrayType) {
            fields = new Hashtable<String, FieldSpec>();
            // The superclass call runs first and assigns its own fresh map to fields. The map left
            // in place is therefore the one made for the topmost ancestor below Object, and it
            // receives every level's tagged fields from that ancestor down. A subclass field thus
            // replaces an inherited one with the same JSON name.
            init(repository, clazz.getSuperclass());

            for (Field f : clazz.getDeclaredFields()) {
                if (f.isAnnotationPresent(Tag.class)) {
                    handleField(repository, clazz, f);
                }
            }
        } else {
            java.lang.reflect.Type t = clazz.getGenericSuperclass();
            // The item entry comes from the first type argument of the generic superclass,
            // resolved by getEffectiveClass.
            arrayGrammar = repository.getOrCreate(getEffectiveClass(t));
        }

        try {
            // Each recursive level sets c after its superclass has done so, so the constructor
            // left here belongs to clazz itself.
            c = clazz.getDeclaredConstructor();
            if (! Modifier.isPublic( c.getModifiers() )) {
                c.setAccessible(true);
            }

        } catch (Throwable t) {
            // no default constructor: instances of this class can be written, not read
            c = null;
        }
    }

    private void handleField(Grammar repository, Class<?> clazz, Field f) throws CodingException {
                if (! Modifier.isPublic(f.getModifiers()))
                    f.setAccessible(true);
                String fieldName = getName(f);
                // An existing entry for the generic type is reused before a new one is created. A
                // field whose entry still comes back null is left unmapped.
                AbstractGrammarEntry tree = repository.get(f.getGenericType());
                if (tree == null) {
                    tree = repository.getOrCreate( f.getGenericType() );
                }
        	
                if (tree != null) {
                    fields.put(fieldName, new DefaultFieldSpec(fieldName, f, tree));
                } else {
                    return;
                }
    }

    @Override
    public Object marshal(Object o) throws CodingException {
        if (isArrayType) {
            JSONArray array = new JSONArray();
            ArrayType<?, ?> arrayType = (ArrayType<?, ?>)o;
            for (Object item : arrayType.asList()) {
                array.put( arrayGrammar.marshal( item ) );
            }
            return array;
        }
        
        JSONObject json = new JSONObject();
        for (Map.Entry<String, FieldSpec> me : fields.entrySet()) {
            try {
                Object j = me.getValue().marshal(o);
                if (j != null)
                    json.put(me.getKey(), j);
            } catch (JSONException e) {
                ;
            }
        }
        return json;
    }

    @Override
    public Object unmarshal(Object jo) throws CodingException {
        // JSON null is checked first, so it yields null even for a class without a default
        // constructor.
        if (jo == JSONObject.NULL) {
            return null;
        } else if (c == null) {
            repository.throwException("No default constructor: " + clazz.getName());
        } else if (jo instanceof JSONObject) {
            try {			
                JSONObject json = (JSONObject)jo;
                Object o = c.newInstance();
                for (Iterator<?> i = json.keys(); i.hasNext(); )  {
                    String key = (String)i.next();

                    Object val = json.get(key);

                    // A JSON null value is skipped, which leaves the field at whatever the
                    // constructor set.
                    if (val == JSONObject.NULL) {
                        continue;
                    }

                    // field names are stored with an upper-case first letter
                    if (key.length() > 0 && Character.isLowerCase(key.charAt(0))) {
                        key = String.valueOf(Character.toUpperCase(key.charAt(0))) + key.substring(1);	
                    }

                    // Normalising the key matches getName, so a key userId finds the field stored
                    // as UserId; keys with no spec are ignored.
                    FieldSpec spec = fields.get(key);
                    if (spec != null) {
                        spec.unmarshal(o, val);
                    }
                }

                return o;
            } catch (Throwable t) {
                repository.throwException(t);
            }
        }
        else if (isArrayType && jo instanceof JSONArray) {
            try {
                JSONArray json = (JSONArray)jo;
                ArrayType<?, ?> o = (ArrayType<?, ?>)c.newInstance();
                int n = json.length();
                for (int i = 0; i < n; i++) {
                    o.add(arrayGrammar.unmarshal(json.get(i)));
                }
                return o;
            } catch (Throwable t) {
                repository.throwException(t);
            }
            
        }
        repository.throwException("Unsupported: Unmarshal " + jo.getClass().getName()); 
        return null;
    }

    /**
     * A TagAttributes name other than ##default replaces the field name, and then the first letter
     * is upper-cased: field userId gives UserId, and the name id gives Id.
     */
    public String getName(Field fld) {
        String ret = fld.getName();
        TagAttributes ta = fld.getAnnotation(TagAttributes.class);
        if (ta != null && ! "##default".equals(ta.name())) {
            ret = ta.name();
        }

        if (ret.length() > 0 && Character.isLowerCase(ret.charAt(0))) {
            ret = String.valueOf(Character.toUpperCase(ret.charAt(0))) + ret.substring(1);  
        }

        return ret;
    }

    /**
     * Reduces a type to one class. Arrays go to their innermost component (String[][] to String),
     * parameterised types to their first type argument (List<Foo> to Foo), and wildcards with one
     * upper bound to that bound (? extends Foo to Foo). Any other type, such as a type variable,
     * throws RuntimeException.
     */
    protected Class<?> getEffectiveClass(Type t) {
        if (t instanceof Class) {
            if ((( Class<?>)t).isArray()) 
                return getEffectiveClass(((Class<?>)t).getComponentType());
            else
                return (Class<?>)t;
        } else if (t instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)t;
            java.lang.reflect.Type [] types = pt.getActualTypeArguments();

            if (types.length >= 1)
                return getEffectiveClass(types[0]);

        } else if (t instanceof WildcardType) {
            WildcardType wt = (WildcardType)t;
            if (wt.getUpperBounds().length == 1) {
                return getEffectiveClass(wt.getUpperBounds()[0]);
            }
        }
        throw new RuntimeException(t + " unresolvable.");
    }

	/**
	 * For a parameterised type the raw type is tested, so ArrayType subclasses match whether or
	 * not they are written with type arguments.
	 */
	boolean isArrayType(java.lang.reflect.Type t) {
		if (t instanceof ParameterizedType) 
			return isArrayType(((ParameterizedType)t).getRawType());
		else if (t instanceof Class) 
			return ArrayType.class.isAssignableFrom( (Class<?>)t );
		else
			return false;
	}

	/**
	 * Returns the key view of the field map itself, so it lists JSON names, not Java field names.
	 */
	public Set<String> getVisibleFieldSet() {
		return fields.keySet();
	}
}
