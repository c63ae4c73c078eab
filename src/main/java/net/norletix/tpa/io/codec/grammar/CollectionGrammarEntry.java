/*
 * Converts List and Set values to JSONArray and back. The collection kind comes from the raw type,
 * and the item entry from the single type argument.
 */
package net.norletix.tpa.io.codec.grammar;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.norletix.tpa.io.CodingException;

import org.codehaus.jettison.json.JSONArray;

public class CollectionGrammarEntry extends AbstractGrammarEntry {

    private static final int LIST_TYPE = 0;
    private static final int SET_TYPE = 1;
    private int collectionType;
    private AbstractGrammarEntry itemGrammar;

    public CollectionGrammarEntry(Grammar repository, ParameterizedType type) throws CodingException {
        super(repository, (Class<?>)type.getRawType());
        init(repository, type);
    }

    @SuppressWarnings("rawtypes")
    protected void init(Grammar repository, ParameterizedType type) throws CodingException {
        if (List.class.isAssignableFrom(clazz)) {
            collectionType = LIST_TYPE;
        } else if (Set.class.isAssignableFrom(clazz)) {
            collectionType = SET_TYPE;
        } else { 
            repository.throwException("Collection grammar can handle extensions of List/Set.class only." );
        }

        if (type.getActualTypeArguments().length == 1) {
            itemGrammar  = repository.getOrCreate(type.getActualTypeArguments()[0]);
        }
    }

    @Override
    public Object marshal(Object o) throws CodingException {
        Collection c = (Collection)o;
        JSONArray array = new JSONArray();
        // Elements keep the collection's iteration order in the array.
        for (Object e : c) {
            array.put(itemGrammar.marshal(e));
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object unmarshal(Object jo) throws CodingException {
        Collection<Object> collection = null;
        
        // A List kind is always rebuilt as an ArrayList and a Set kind as a HashSet, whatever the
        // declared class. In a set, duplicate items such as [1,1] collapse to one element.
        switch (collectionType) {
        case LIST_TYPE:
            collection = new ArrayList();
            break;     
        case SET_TYPE:
            collection = new HashSet();
            break;
        }

        // Input that is not a JSONArray, JSONObject.NULL included, yields an empty collection
        // rather than an error.
        if (jo instanceof JSONArray) {
            try {
                JSONArray json = (JSONArray)jo;
                int n = json.length();
                for (int i = 0; i < n; i++) {
                    Object val = json.get(i);
                    collection.add(itemGrammar.unmarshal(val));
                }
                return collection;
            } catch (Throwable t) {
                // Item failures are handed to repository.throwException.
                repository.throwException(t);
            }
        }

        return collection;
    }
}
