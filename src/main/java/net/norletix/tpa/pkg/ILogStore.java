/*
 * Contract for writing log entries and reading them back; both calls take an identity token, and
 * reads select entries through a filter.
 */
package net.norletix.tpa.pkg;

import java.util.List;

import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IFilter;

public interface ILogStore {
	
	void log(IIdentityToken token, Name sender, Severity logType, String category, String logEntry, String logKey);
	
	List<ILoggable> getLogs(IIdentityToken token, IFilter<ILoggable> filter);
}
