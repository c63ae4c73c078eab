package net.norletix.tpa.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.router.ServiceException;

/**
 * A connection to a remote service at a base URL: opens the HTTP connections,
 * supplies the codecs of its mime type and turns error answers into
 * {@link ServiceException}s.
 */
public class ConnectionHandler {
	/**
	 * Timeouts in milliseconds: 20 seconds to connect, one hour to read.
	 */
	public final static int CONNECT_TIMEOUT = 20000;
	public final static int READ_TIMEOUT = 3600000;
	/**
	 * Error bodies are always decoded in the default mime type, whatever mimeType this handler
	 * uses.
	 */
	private static Codec exceptionAdapter = CodecFactory.create(INetException.class);

	@Tag(1)
	@TagAttributes(loc = TagAttributes.Location.Attribute)
	private String url;

	@Tag(2)
	@TagAttributes(loc = TagAttributes.Location.Attribute)
	private String mimeType;

	protected ConnectionHandler() {
	}

	public ConnectionHandler(String url) {
		this(CodecFactory.DEFAULT_MIMETYPE, url);
	}

	public ConnectionHandler(String mimeType, String url) {
		this.mimeType = mimeType;
		this.url = url;
	}

	/**
	 * Opens a connection to the base URL followed by the given path and query;
	 * the caller adds headers and the body, nothing is sent yet.
	 */
	public HttpURLConnection getConnection(IIdentityToken t, String pathAndQuery, String method) throws ServiceException {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url + pathAndQuery).openConnection();
			con.setRequestMethod(method);
			con.setRequestProperty("accept", mimeType);
			// Only POST and PUT declare a content type and enable writing a body.
			if ("POST".equals(method) || "PUT".equals(method)) {
				con.setRequestProperty("content-type", mimeType);
				con.setDoOutput(true);
			}
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setReadTimeout(READ_TIMEOUT);
			if (t != null) {
				con.setRequestProperty(t.getHeaderName(), t.toString());
			}
			con.setDoInput(true);
			return con;
		} catch (IOException e) {
			throw new ServiceException(500, e);
		}
	}

	/**
	 * Returns the status of the answer; a status of 400 or more is thrown as
	 * the ServiceException the answer's body describes.
	 */
	public int getResponseCode(HttpURLConnection con) throws ServiceException {
		int responseCode;
		try {
			responseCode = con.getResponseCode();
		} catch (IOException e) {
			throw new ServiceException(500, e);
		}
		// A body that cannot be read or decoded is ignored; the status and response message are
		// then thrown as a plain ServiceException.
		if (responseCode >= 400) {
			INetException wrapper = null;
			InputStream istream = con.getErrorStream();
			if (istream != null) {
				try {
					wrapper = exceptionAdapter.decode(INetException.class, istream);
				} catch (Throwable t) {
				} finally {
					try { istream.close(); } catch (Throwable t) { }
				}
			}
			String message = null;
			try { message = con.getResponseMessage(); } catch (IOException e) { }
			if (wrapper != null && wrapper.isValid()) {
				// If this returns without throwing, the generic exception below is thrown.
				wrapper.throwException(responseCode, message);
			}
			throw new ServiceException(responseCode, message);
		}
		return responseCode;
	}

	public Codec getCodec(Class<?> clazz) {
		return CodecFactory.create(mimeType, clazz);
	}

	/**
	 * Reads and closes a body that is not needed.
	 */
	public void skip(InputStream istream) throws IOException {
		// The stream is closed even when reading fails.
		try {
			byte[] buffer = new byte[1024];
			while (istream.read(buffer) >= 0)
				;
		} finally {
			istream.close();
		}
	}

	public void encode(Object body, HttpURLConnection con) throws CodingException, IOException {
		getCodec(body.getClass()).encode(body, con.getOutputStream());
	}

	/**
	 * Sends the body (if any) with the given method to the base URL and
	 * decodes the answer as the given type.
	 */
	public <T> T process(Class<T> type, IIdentityToken t, String method, Object body) throws ServiceException {
		InputStream istream = null;
		try {
			// The request goes to the base URL itself, with an empty path.
			HttpURLConnection con = getConnection(t, "", method);
			if (body != null) {
				encode(body, con);
			}
			getResponseCode(con);
			istream = con.getInputStream();
			return type == null ? null : getCodec(type).decode(type, istream);
		} catch (ServiceException e) {
			throw e;
		} catch (Throwable e) {
			throw new ServiceException(500, e);
		} finally {
			if (istream != null) {
				try { istream.close(); } catch (Throwable e) { }
			}
		}
	}
}
