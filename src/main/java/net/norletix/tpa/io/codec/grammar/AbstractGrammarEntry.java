/*
 * Base for entries that convert one Java type to and from Jettison JSON values. The constructor
 * registers the entry with its repository before any subclass init resolves nested types.
 */
package net.norletix.tpa.io.codec.grammar;

import net.norletix.tpa.io.CodingException;

public abstract class AbstractGrammarEntry {
    protected Class<?> clazz;
    protected Grammar repository;

    public AbstractGrammarEntry(Grammar repository, Class<?> clazz) throws CodingException {
        this.clazz = clazz;
        this.repository = repository;
        repository.add(clazz, this);
    }

    public abstract Object marshal(Object o) throws CodingException;
    public abstract Object unmarshal(Object o) throws CodingException;

    public boolean needsRootQuoting() {
        return false;
    }
    
    @Override
    public String toString() {
        return "g(" + clazz + ")";
    }

}
