/*
 * Client stub that sends one log entry per call as the POST body to the service's log path, using
 * a codec built for LogEntry and the factory's default MIME type unless another is given.
 */
package net.norletix.tpa.identity.admin.impl;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import net.norletix.tpa.identity.admin.ILogAdministration;
import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.ConnectionHandler;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.router.ServiceException;

public class LogAdministrationStub implements ILogAdministration {

	ConnectionHandler handler;
	Codec logCodec;

	public LogAdministrationStub(String url) {
		this(CodecFactory.DEFAULT_MIMETYPE, url);
	}

	public LogAdministrationStub(String mimeType, String url) {
		handler = new ConnectionHandler(url);
		logCodec = CodecFactory.create(mimeType,
				new Type[] { LogEntry.class });
	}

	public void logLogEntry(IIdentityToken uToken, ILoggable loggable)
			throws ServiceException {
		// Only LogEntry matches the codec; anything else, including null, is rejected with status
		// 400 before a connection is opened.
		if (!(loggable instanceof LogEntry)) {
			throw new ServiceException(
					400,
					"Illegal profile: "
							+ (loggable == null ? "<null>" : loggable.getClass().getSimpleName()));
		}
		try {
			HttpURLConnection con = handler.getConnection(uToken, "/log",
					"POST");
			logCodec.encode(loggable, con.getOutputStream());
			// The body is discarded on 200; other statuses return silently, and failures other
			// than ServiceException become status 500.
			if (handler.getResponseCode(con) == 200) {
				handler.skip(con.getInputStream());
			}
			return;
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(500, t);
		}
	}

}
