/*
 * Converts Java arrays to JSONArray and back, passing every element to the entry for the component
 * type, which init resolves once.
 */
package net.norletix.tpa.io.codec.grammar;

import java.lang.reflect.Array;

import net.norletix.tpa.io.CodingException;

import org.codehaus.jettison.json.JSONArray;

public class ArrayGrammarEntry extends AbstractGrammarEntry {
    private AbstractGrammarEntry itemGrammar;

    public ArrayGrammarEntry(Grammar repository, Class<?> clazz) throws CodingException {
        super( repository, clazz );
        init(repository, clazz);
    }

    /**
     * Rejects non-array classes and resolves the item entry; for int[] that is the entry for int.
     */
    protected void init(Grammar repository, Class<?> clazz) throws CodingException {
        if (! clazz.isArray()) {
            repository.throwException("Array grammar can handle arrays only." );
        }
        itemGrammar = repository.getOrCreate(clazz.getComponentType());
    }

    @Override
    public Object marshal(Object o) throws CodingException {
        JSONArray array = new JSONArray();
        // A null array marshals to an empty JSONArray, so null and new String[0] both give [].
        if (o != null) {
            int n = Array.getLength(o);
            for (int i = 0; i < n; i++) {
                array.put(itemGrammar.marshal( Array.get(o,  i) ));
            }
            return array;
        } else {
            return array;
        }
    }

    @Override
    public Object unmarshal(Object o) throws CodingException {
        if (o instanceof JSONArray) {
            try {
                JSONArray array = (JSONArray)o;
                // The result is sized from the JSON length, so [1,2] read as int[] yields an
                // int[2] that is filled element by element.
                Object ret = Array.newInstance(clazz.getComponentType(), array.length());
                for (int i = 0; i < array.length(); i++) {
                    Object item = itemGrammar.unmarshal(array.get(i));
                    // a null item stays null; a primitive item comes boxed and is unboxed by Array.set
                    if (item != null && ! clazz.getComponentType().isPrimitive() && ! clazz.getComponentType().isInstance(item)) {
                        repository.throwException("Illegal array type: " + item.getClass().getName() + " not of type " + clazz.getComponentType() );
                    }
                    Array.set(ret, i, item);
                }
                return ret;
            } catch (Throwable t) {
                repository.throwException(t);
                return null;
            }
        } else {
            // Any input that is not a JSONArray, including JSONObject.NULL, is rejected.
            repository.throwException("Array expected.");
        }
        return null;
    }

}
