/*
 * Generic HTTP client skeleton whose subclasses supply serialization, parsing and media types.
 * process opens a connection through getConnection, writes a body for POST or PUT, reads the
 * status and logs its timing at debug level. A 200 is parsed. A code of 400 or more is rethrown as
 * the decoded INetException if one is valid, otherwise as a ServiceException with the status and
 * reason. Any other code goes to handleResponseCode, which fails with 500 by default. The input
 * stream is closed in finally.
 */
package net.norletix.tpa.router.io.impl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.io.INetException;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.ILog;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.ServiceException;

public abstract class WebServiceStub <A,R>  {
	/**
	 * Timeouts in milliseconds: 20000 ms (20 s) to connect, and 3600000 ms (one hour) to read.
	 */
	public final static int CONNECT_TIMEOUT = 20000;
	public final static int READ_TIMEOUT = 3600000;
	/**
	 * Shared codec for decoding error bodies.
	 */
	private static Codec exceptionAdapter = CodecFactory.create(INetException.class);
	
	private String method;
	private boolean hasInput;
	private URL url;
	
	public WebServiceStub(String method, String url) {
		this.method = method;
		// Only POST and PUT send a body. For other methods serialize is never called.
		this.hasInput = "POST".equals (method) || "PUT".equals(method);
		try {
			this.url = new URL(url);
		} catch (Throwable t) {
			t.printStackTrace();
			// On a bad URL, url stays null and the method string takes the URL, so the error only
			// appears later as a FileNotFoundException from getConnection.
			this.method = method + " " + url;
		}
	}
	
	protected HttpURLConnection getConnection(IIdentityToken t) throws IOException {
		if (url == null) {
			throw new FileNotFoundException(method);
		}
		
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod(method);
		con.setRequestProperty("accept", getAcceptType());
		
		if (hasInput) {
			con.setRequestProperty("content-type", getContentType());
			con.setDoOutput(true);
		}
	    con.setConnectTimeout (CONNECT_TIMEOUT);
	    con.setReadTimeout (READ_TIMEOUT);

	    if (t !=null) {
	    	// The token is sent in a header named by the token itself, with its toString as the
	    	// value.
	    	con.setRequestProperty(t.getHeaderName(), t.toString());
	    }
	    con.setDoInput(true);	
	    
	    return con;
	}
	
	protected A process(final Class<A> returnType, IIdentityToken t, R arg) throws Exception {
		
		HttpURLConnection con = null;
		InputStream istream = null;
		INetException wrapper = null;
	
		try {
			 long st = System.currentTimeMillis();
			 con = getConnection(t);

			if (hasInput) {
				// The body must be written before getResponseCode, because that call sends the
				// request.
				serialize (arg, con.getOutputStream());
			}

			int responseCode = con.getResponseCode();
			
			ILog log = Resources.getInstance().get(ILog.class);
			if (log != null && log.isEnabled(Severity.Debug)) {
				log.log(new LogEntry(new Name(t.toString()), Severity.Debug, 
					new StringBuffer(url.toString()).append(" ").append(responseCode).append(" ").append(System.currentTimeMillis() - st).append("ms").toString(),
					"process", getClass().getName() + ":" + getClass().getPackage().getName()));
			}
			
			if (responseCode == 200) {
				return parse (returnType, istream = con.getInputStream());
			}
			
			if (responseCode >= 400 ) {
				if (exceptionAdapter != null) {
					try {
						istream = con.getErrorStream();
						if (istream != null) {
							// Decoding failures are ignored here, and execution falls back to a
							// plain ServiceException.
							wrapper = exceptionAdapter.decode(INetException.class, con.getErrorStream());
						} 
					} catch (Throwable t2) {
					}
				}
				
				if (wrapper != null && wrapper.isValid()) {
					// Throws if the decoded exception is valid. Its own positive status overrides
					// the response code.
					wrapper.throwException(responseCode, con.getResponseMessage());
				}
				throw new ServiceException (responseCode, con.getResponseMessage());
			} else {
				// For the remaining 1xx to 3xx codes the input stream is opened, so finally can
				// close it.
				istream = con.getInputStream();
				return handleResponseCode (returnType, con, responseCode);
			}
		} finally {
			// Errors while closing are ignored so they cannot hide the result or the original
			// exception.
			if (istream != null) try {
				istream.close();
			} catch (Throwable t2) {
			}
		}
	}
	
	protected A handleResponseCode (Class<A> clazz, HttpURLConnection con, int responseCode) throws ServiceException {
		// Default for codes that are neither 200 nor 400 or more: always rejects the response.
		throw new ServiceException (500, "Unsupported response code in request: " + responseCode);
	}

	protected abstract void serialize(R arg, OutputStream ostream) throws CodingException, PackageException;
	protected abstract String getAcceptType();
	protected abstract String getContentType();
	protected abstract A parse (Class<A> clazz, InputStream istream) throws CodingException, PackageException;
	
}
