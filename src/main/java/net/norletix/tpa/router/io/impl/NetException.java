/*
 * Wire form of a Throwable chain, sent as an error body. The public constructor records the simple
 * class name, a status (the ServiceException code, or 500), the message, optional stack frames
 * and, recursively, the cause. On the receiving side, throwException rebuilds the chain: the outer
 * level becomes a ServiceException, inner levels become plain Throwables, and each gets back its
 * recorded frames. The Tag numbers identify the fields for the codec.
 */
package net.norletix.tpa.router.io.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.annotation.TagAttributes.Location;
import net.norletix.tpa.io.INetException;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base=INetException.class, value="1", name="exception")
public class NetException implements INetException  {
	/**
	 * Mutable global default used by the one-argument constructor, so changing it affects every
	 * later instance.
	 */
	public static boolean createStackTrace = true;
	
	@Tag(1) @TagAttributes(loc=Location.Attribute)
	private String type;
	
	@Tag(2) @TagAttributes(loc=Location.Attribute)
	private int status = -1;
	
	@Tag(3) @TagAttributes(loc=Location.Attribute)
	private String message;
	
	@Tag(4) @TagAttributes(name="trace")
	private StackElement[] stacktrace; 
	
	@Tag(5)
	private NetException cause;
	
	NetException() {
	}
	
	public NetException(Throwable t) {
		this(t, createStackTrace);
	}

	public NetException(Throwable t, boolean createStackTrace) {
		this.type = t.getClass().getSimpleName();
		this.status = (t instanceof ServiceException) ?((ServiceException) t).getStatusCode() :500;
		this.message = t.getMessage();
		
		StackTraceElement[] stack = t.getStackTrace();
		if (createStackTrace) {
			this.stacktrace = new StackElement[stack.length];
			for (int i=0; i<stack.length; i++) {
				this.stacktrace[i] = new StackElement(stack[i]);
			}
		}
		
		Throwable cause = t.getCause();
		if (cause != null) {
			// Recurses once per cause, passing the same stack-trace setting down the chain.
			this.cause = new NetException(cause, createStackTrace);
		}
	}
	
	/**
	 * The status argument is the fallback used when this.status is not positive, and it becomes
	 * 500 if the object is not valid. For example, status 0, message "x" and response 404 give
	 * ServiceException(404, …).
	 */
	private Throwable getException(boolean root, int status, String msg) {
		Throwable cause = null;
		if (this.cause != null) {
			cause = this.cause.getException(false, status, msg);
		}
		
		Throwable result;
		if (root) {
			if (this.status > 0) {
				status = this.status;
			}
			if (!isValid()) {
				status =  500;
			}
			if (cause != null) {
				// When a cause exists, the root's own type and message are not included in the
				// result.
				result = new ServiceException(status, cause);
			} else {		
				// For example, type "IOException" and message "closed" give "IOException: closed".
				// With neither set, the message is empty.
				StringBuilder b = new StringBuilder();
				if (type != null) {
					b.append(type);
				}
				if (message != null) {
					if (b.length() > 0) b.append(": ");
					b.append(message);
				}
				result = new ServiceException(status, b.toString());
			}
		} else {
			// Inner levels keep only the message, not the type.
			result = new Throwable(message, cause);
		}
		
		// Frames are restored only if they were recorded when the object was built.
		if (stacktrace != null) {
			result.setStackTrace(getStackTrace());
		}
		return result;
	}
	
	private StackTraceElement[]getStackTrace() {
		StackTraceElement[] result = new StackTraceElement[stacktrace.length];
		for (int i=0; i<stacktrace.length; i++) {
			result[i] = stacktrace[i].toStackTrace();
		}
		return result;
	}
	
	
	public void throwException(int status, String msg) throws ServiceException {
		// The cast holds because root=true always produces a ServiceException.
		throw (ServiceException) getException(true, status, msg);
	}
	
	/**
	 * Valid when a positive status or a message is present.
	 */
	public boolean isValid() {
		if (status > 0 || message != null) return true;
		return false;
	}
	
	/**
	 * Flat, codec-friendly copy of one StackTraceElement.
	 */
	static class StackElement {
		@Tag (1) @TagAttributes(loc=Location.Attribute)
		private String src;
		
		@Tag (2)@TagAttributes(loc=Location.Attribute)
		private int line;
		
		@Tag (3) @TagAttributes(loc=Location.Attribute)
		private String method;
		
		@Tag (4) @TagAttributes(loc=Location.Attribute)
		private String className;
		
		StackElement() {
		}
		
		public StackElement(StackTraceElement s) {
			this.src = s.getFileName();
			this.className = s.getClassName();
			this.method = s.getMethodName();
			this.line = s.getLineNumber();
		}

		private StackTraceElement toStackTrace() {
			return new StackTraceElement(className, method, src, line);
		}
	}
}
