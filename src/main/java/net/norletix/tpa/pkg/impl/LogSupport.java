/*
 * Log store for one URL that forwards writes and reads to the IRemotePackageAccess service looked
 * up from Resources. Log calls are turned into a LogEntry first, and reads pass the caller's
 * filter on unchanged.
 */
package net.norletix.tpa.pkg.impl;

import java.util.List;

import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.pkg.ILogStore;
import net.norletix.tpa.resources.Resources;

public class LogSupport implements ILogStore {

	private String url;

	public LogSupport(String url) {
		this.url = url;
	}

	@Override
	public List<ILoggable> getLogs(IIdentityToken token,
			IFilter<ILoggable> filter) {
		// The service lookup is not cached, so each call uses whatever Resources provides at that
		// moment.
		return Resources.getInstance().get(IRemotePackageAccess.class).getLogs(token,url,filter);
	}

	/**
	 * List type for loggable entries, built on ArrayType with ILoggable elements.
	 */
	public static class LogList extends ArrayType<ILoggable,ILoggable> {
		public LogList() {

		}

		public LogList(List<ILoggable> list) {
			super(list);
		}
	}

	@Override
	public void log(IIdentityToken uToken, Name creator, Severity logLevel,
			String msg, String logID,
			String detailedLog) {
		LogEntry entry = new LogEntry(creator,logLevel,msg,logID,detailedLog);
		Resources.getInstance().get(IRemotePackageAccess.class).log(uToken,url,entry);
	}





}
