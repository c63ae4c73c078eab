package net.norletix.core.typedef;

import java.lang.reflect.Type;

/**
 * Placeholder Type for a class name that could not be resolved; toString prefixes it with "? ".
 */
public interface UnresolveableType extends Type {
	/** Returns the name of the class that could not be resolved. */
    String getClassName();
    
    public static class Impl implements UnresolveableType {
    	private String className;
    	public Impl(String className) {
    		this.className = className;
    	}
    	
    	public String getClassName() {
    		return className;
    	}
    	
    	@Override public String toString() {
    		return "? "+className;
    	}
    }
}
