/*
 * URL handle that can also keep logs for its URL, gated by a severity level stored with the
 * handle. Writes and reads both go through a new LogSupport for the handle's URL, and with the
 * default level None reads return an empty list.
 */
package net.norletix.tpa.pkg.impl;

import java.util.Collections;
import java.util.List;

import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.pkg.ILogStore;

/**
 * Logged URL Handle 
 * @param <T> Type of the Object to fetch
 */
class LoggableURLHandle <T  > extends URLHandle<T> implements ILogStore {
	/**
	 * Logging threshold, stored as a tagged attribute; it is None unless the two-argument
	 * constructor sets another level.
	 */
	@TagAttributes(loc=TagAttributes.Location.Attribute)
	@Tag(1)
	Severity log=Severity.None;
	public LoggableURLHandle() {
	}

	public LoggableURLHandle(String url) {
		this(url,Severity.None);
	}

	public LoggableURLHandle(String url,Severity log) {
		super(url);
		this.log = log;
	}


	@Override
	public void log(IIdentityToken uToken, Name creator, Severity logLevel, String msg, String logID, String detailedLog) {
		// Forwards only when the configured level implies the message's level.
		if(log.implies(logLevel)) {
			new LogSupport(getURL()).log(uToken, creator, logLevel, msg, logID, detailedLog);
		}
	}

	@Override
	public List<ILoggable> getLogs(IIdentityToken token,IFilter<ILoggable> filter) {
		if(log != Severity.None) {
			return new LogSupport(getURL()).getLogs(token, filter);
		}  else {
			return Collections.emptyList();
		}
	}


}
