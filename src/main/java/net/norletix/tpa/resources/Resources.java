/*
 * Per-class registry of implementations: add records one object per class, and get looks it up and
 * falls back to a shared DEFAULTS registry. A static block seeds DEFAULTS with a console logger
 * and with entries read from resources.properties. Named registries are created lazily by
 * getInstance(setup), and after freeze, add silently ignores further registrations.
 */
package net.norletix.tpa.resources;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import net.norletix.tpa.logging.ILog;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.router.ServiceException;

public class Resources implements Context {
	
	/**
	 * Fallback registry consulted by get on every miss; only the static block adds to it.
	 */
	private static final Resources DEFAULTS = new Resources();
	private static final Resources INSTANCE = new Resources();
	private static final Map<String,Resources> RESOURCES = new Hashtable<String, Resources>();
	
	
	private Map<Class<?>, Object> resourceImplementations = new Hashtable<Class<?>, Object>();
	private boolean frozen = false;
	
	static {
		DEFAULTS.add(new ILog() {

			// Entries whose type this severity does not imply are dropped.
			Severity maxSeverity = Severity.Info;
			
			@Override
			public void log(ILoggable logEntry) {
				if (logEntry != null && isEnabled(logEntry.getLogType())) {
					System.out.println(logEntry.toString());
				}
			}

			@Override
			public boolean isEnabled(Severity severity) {
				return maxSeverity.implies(severity);
			}
			
		}, ILog.class);
		InputStream istream = null;
		try {
			Properties props = new Properties();
			// If the properties file is absent, load receives null and throws, and the outer catch
			// swallows it, leaving only the console logger.
			props.load(istream = Resources.class.getResourceAsStream("resources.properties"));
			for (Map.Entry<?, ?> entry : props.entrySet()) {
				try {
					String ifName = (String)entry.getKey();
					Class<?> clazz = Class.forName(ifName);
					String impl = (String)entry.getValue();
					try {
						DEFAULTS.add(Class.forName(impl).newInstance(), clazz);
					} finally {
						// Runs even after a successful load; because add keeps the first object
						// per class, this placeholder is stored only when the real implementation
						// was not.
						if (clazz.isInterface()) {
							DEFAULTS.add(Proxy.newProxyInstance(Resources.class.getClassLoader(), new Class [] {clazz}, new InvocationHandler() {
								
								@Override
								public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
									// Any call on the placeholder raises a 400 ServiceException
									// naming both classes.
									throw new ServiceException(400, new StringBuilder("Requested resource ").append(impl).append(" for ").append(ifName).append(" not available.").toString());
								}
							}), clazz);
						}
					}
				} catch (Throwable e) {
					continue;
				}
			}
		} catch (Throwable e) {
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (Throwable e2) {
				}
			}
		}
	}
	
	public static Resources getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Double-checked lookup: the unlocked read serves known names, and the second read under the
	 * lock stops two threads from creating separate registries for one name.
	 */
	public static Resources getInstance(String setup) {
		Resources resources = RESOURCES.get(setup);
		if (resources == null) {
			synchronized (RESOURCES) {
				resources = RESOURCES.get(setup);
				if (resources == null) {
					resources = new Resources();
					RESOURCES.put(setup, resources);
				}
			}
		}
		return resources;
	}
	
	public Resources() {}
	
	public Resources(Resources resources) {
		resourceImplementations.putAll(resources.resourceImplementations);
	}
	
	public Resources add(Object implementation, Class<?>... classes) {
		if (!frozen) {
			for (Class<?> clazz : classes) {
				// First registration wins, and objects that are not instances of the class are
				// skipped without error.
				if (!resourceImplementations.containsKey(clazz)) {
					if (clazz.isInstance(implementation)) {
						// To avoid accidental overwrites
						resourceImplementations.put(clazz, implementation);
					}
				}
			}
		}
		return this;
	}
	
	public <T> T get (Class<T> clazz) {
		T result = (T)resourceImplementations.get(clazz);
		// A miss on DEFAULTS itself returns null instead of recursing.
		return result == null && this != DEFAULTS ? DEFAULTS.get(clazz) : result;
	}

	public synchronized void freeze() {
		frozen = true;
	}

	@Override
	public <T> T castTo(Class<T> clazz) {
		T result = get(clazz);
		if (result == null) {
			if (clazz.isInstance(this)) {
				return (T)this;
			}
		}
		return result;
	}
	
}
