/*
 * Adapter stores objects by key in a lazily created map, and castTo falls back to a lookup keyed
 * by the requested class.
 */
package net.norletix.annotation;

import java.util.Hashtable;
import java.util.Map;

/*
 * Extra:
 * provides extra class retrieval beyond Castable by a key
 */
public interface Extra extends Castable
{
	public <T> T getExtra(Class<T> clazz);
	public <T> T getExtra(Object key, Class<T> clazz);
	public void putExtra(Object key, Object val);

	public abstract class Adapter implements Extra {
		/**
		 * Null until the first putExtra; volatile lets other threads see the double-checked
		 * creation.
		 */
		private transient volatile Map<Object,Object> extras = null;
	
		protected Adapter() { }
		
		
		@SuppressWarnings("unchecked")
		public <T> T castTo(Class<T> clazz)
		{
			if (clazz.isInstance(this))
				return (T)this;
			return this.getExtra(clazz);
		}
		public <T> T getExtra(Class<T> clazz)
		{
			return this.getExtra(clazz, clazz);
		}
		@SuppressWarnings("unchecked")
		public <T> T getExtra(Object key, Class<T> clazz)
		{
			Object value = extras != null ? this.extras.get(key) : null;
			if (value != null)
			{
				// A Castable value converts itself, possibly to null; any other value is returned
				// only if it is already an instance.
				if (value instanceof Castable)
					return ((Castable)value).castTo(clazz);
				else if (clazz.isInstance(value))
					return (T)value;
			}
			return null;
		}
		public void putExtra(Object key, Object val)
		{
			if (this.extras == null) {
				synchronized (this) {
					if (this.extras == null)
						this.extras = new Hashtable<Object,Object>();
				}
			}
			// Hashtable rejects a null key or value with a NullPointerException.
			this.extras.put(key, val);
		}
	}
}
