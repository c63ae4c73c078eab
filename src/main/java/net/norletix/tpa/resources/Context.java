/*
 * Castable context whose Impl delegates casting to another context, by default the shared
 * Resources instance, and falls back to itself when the delegate returns null.
 */
package net.norletix.tpa.resources;

import net.norletix.annotation.Castable;

public interface Context extends Castable {
	
	public class Impl implements Context {
		
		Context delegate;
		
		protected Impl(Context resources) {
			delegate = resources;
		}
		
		protected Impl() {
			this(Resources.getInstance());
		}
		
		@Override
		public <T> T castTo(Class<T> clazz) {
			T result = delegate.castTo(clazz);
			if (result == null) {
				if (clazz.isInstance(this)) {
					return (T)this;
				}
			}
			return result;
		}
		
	}
}
