/*
 * Base for handles that fetch a typed value from a URL. get passes the generic type argument of
 * the concrete subclass to ConnectionHandler for a GET, or, when no URL is set, defers to
 * resolveExternal, which by default throws 404. Each get is timed and logged at debug level when a
 * log is registered. Equality and hash follow the URL, and handles with no URL compare by
 * identity.
 */
package net.norletix.tpa.io;

import java.lang.reflect.ParameterizedType;

import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.ILog;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IHandle;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.ServiceException;

public abstract class URLHandle<T> implements IHandle<T> {
	@Tag(1)
	@TagAttributes(loc = TagAttributes.Location.Attribute)
	private String url;

	public URLHandle(String url) {
		this.url = url;
	}

	protected URLHandle() {
	};

	public T get(IIdentityToken uToken) throws ServiceException {
		// The log step sits in finally, so the elapsed time is recorded for failed fetches too.
		long startTime = System.currentTimeMillis();
		try {
			if (url != null)
				return new ConnectionHandler(url).process(getHandleClass(), uToken, "GET", null);
			return resolveExternal(uToken);
		} finally {
			ILog log = Resources.getInstance().get(ILog.class);
			if (log != null && log.isEnabled(Severity.Debug)) {
				log.log(new LogEntry(new Name("get URL handle"), Severity.Debug, "get " + (System.currentTimeMillis() - startTime) + "ms", "login", this.getClass()
						.getName() + ":" + this.getClass().getPackage().getName()));
			}
		}
	}

	public T resolveExternal(IIdentityToken token) throws ServiceException {
		throw new ServiceException(404, url == null ? getHandleClass().getSimpleName() : url);
	}

	/**
	 * Works when the concrete class directly extends URLHandle with a concrete type argument; for
	 * example, class X extends URLHandle<Foo> gives Foo. A raw subclass makes the cast fail, and
	 * null is returned.
	 */
	@SuppressWarnings("unchecked")
	public final Class<T> getHandleClass() {
		try {
			return (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		} catch (Throwable t) {
			return null;
		}
	}

	public String getURL() {
		return url;
	}

	// a handle without url (resolved externally) is equal only to itself
	public int hashCode() {
		return url == null ? super.hashCode() : url.hashCode();
	}

	public String toString() {
		return getURL();
	}

	public boolean equals(Object o) {
		if (o instanceof URLHandle) {
			// Both sides must be of exactly the same class, so two different subclasses pointing
			// at the same URL are not equal.
			if (o.getClass().equals(this.getClass()) && (url == null ? o == this : url.equals(((URLHandle<?>) o).url))) {
				return true;
			}
			return false;
		}
		return false;
	}
}
