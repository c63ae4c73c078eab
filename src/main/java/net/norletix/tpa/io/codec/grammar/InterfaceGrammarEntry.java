/*
 * Codes values declared as an interface by handing them to the entries of the interface's listed
 * implementations. The constructor runs init once. init builds each implementation's entry through
 * the shared grammar and fills two maps kept in registration order. The first map holds a wrapped
 * entry per implementation, used by marshal and by the first read attempt. The second holds the
 * plain class entry, used only when no wrapped entry fits. Registration order settles ties in both
 * directions.
 */
package net.norletix.tpa.io.codec.grammar;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.norletix.tpa.io.CodecHelper;
import net.norletix.tpa.io.CodingException;

import org.codehaus.jettison.json.JSONObject;

/**
 * The grammar of an interface: a value is written as its implementation,
 * wrapped under the implementation's tag name, and read back as the
 * implementation whose visible field set holds the keys it finds (a value
 * written without its wrapper: the implementation with the fewest such fields).
 */
public class InterfaceGrammarEntry extends AbstractGrammarEntry {
    private Map<Class<?>, WrappedClassGrammarEntry> grammars = new LinkedHashMap<Class<?>, WrappedClassGrammarEntry>();
    private Map<Class<?>, ClassGrammarEntry> unwrapped = new LinkedHashMap<Class<?>, ClassGrammarEntry>();

    public InterfaceGrammarEntry(Grammar repository, Class<?> clazz) throws CodingException {
        super(repository, clazz);
        init(repository, clazz);
    }

    protected void init(Grammar repository, Class<?> clazz) {
        for (Class<?> impl : repository.getImplementations(clazz)) {
            try {
                AbstractGrammarEntry entry = repository.getOrCreate(impl);
                String name = CodecHelper.getDeclaredTagName(impl);
                // "##default" is the annotation value for an unset name, so such an implementation
                // is tagged with its simple class name.
                if (name == null || name.equals("##default")) {
                    name = impl.getSimpleName();
                }
                grammars.put(impl, new WrappedClassGrammarEntry(repository, name, impl));
                // Only class entries with a known field list are kept, since the unwrapped match
                // compares keys against their fields.
                if (entry instanceof ClassGrammarEntry && ((ClassGrammarEntry) entry).fields != null) {
                    unwrapped.put(impl, (ClassGrammarEntry) entry);
                }
            } catch (Throwable t) {
                // an implementation that cannot be coded is left out
            }
        }
    }

    public Map<Class<?>, ? extends AbstractGrammarEntry> getGrammars() {
        return grammars;
    }

    @Override
    public Object marshal(Object o) throws CodingException {
        // The exact class is tried first; otherwise the first registered implementation the value
        // is an instance of, such as a superclass of its class, is used.
        AbstractGrammarEntry entry = grammars.get(o.getClass());
        if (entry == null) {
            for (Map.Entry<Class<?>, WrappedClassGrammarEntry> e : grammars.entrySet()) {
                if (e.getKey().isInstance(o)) {
                    entry = e.getValue();
                    break;
                }
            }
        }
        if (entry == null) {
            repository.throwException(o.getClass().getName() + " is no known implementation of " + clazz.getName());
        }
        return entry.marshal(o);
    }

    @Override
    public Object unmarshal(Object o) throws CodingException {
        if (o == JSONObject.NULL) {
            return null;
        } else if (o instanceof JSONObject) {
            Set<String> keys = new HashSet<String>();
            for (Iterator<?> i = ((JSONObject) o).keys(); i.hasNext();) {
                keys.add((String) i.next());
            }
            for (WrappedClassGrammarEntry entry : grammars.values()) {
                // The emptiness check matters because every set contains all of an empty key set.
                // Without it, {} would match the first wrapped entry; with it, {} falls through
                // and gets the implementation with the fewest fields.
                if (!keys.isEmpty() && entry.getVisibleFieldSet().containsAll(keys)) {
                    return entry.unmarshal(o);
                }
            }
            // an implementation written as it is, without its wrapper
            Set<String> fieldNames = new HashSet<String>();
            for (String key : keys) {
                // Keys are compared with their first letter upper-cased, so "name" becomes "Name".
                fieldNames.add(key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1));
            }
            ClassGrammarEntry match = null;
            for (ClassGrammarEntry entry : unwrapped.values()) {
                if (entry.getVisibleFieldSet().containsAll(fieldNames)
                        && (match == null || entry.getVisibleFieldSet().size() < match.getVisibleFieldSet().size())) {
                    match = entry;
                }
            }
            if (match != null) {
                return match.unmarshal(o);
            }
            // throwException always throws; the return at the end only satisfies the compiler.
            repository.throwException("No implementation of " + clazz.getName() + " for " + keys);
        } else {
            repository.throwException("Unmarshable: " + o.getClass().getName());
        }
        return null;
    }
}
