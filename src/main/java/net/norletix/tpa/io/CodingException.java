/*
 * Builds ServiceException instances with status 400 for coding failures. The Throwable form keeps
 * only the cause, and the Class form's message names the mime type but not the class.
 */
package net.norletix.tpa.io;

import net.norletix.tpa.router.ServiceException;

public class CodingException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public CodingException(String mimeType) {
		super(400, "Unsupported content-type: " + mimeType);
	}
	public CodingException(String mimeType, String msg) {
		super(400, mimeType + ": " + msg);
	}

	public CodingException(String mimeType, Throwable cause) {
		super(400, cause);
	}
	public CodingException(String mimeType, Class<?> classes) {
		super(400, "Unsupported classes for content-type: " + mimeType);
	}

}
