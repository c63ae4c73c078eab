package net.norletix.tpa.router;

import net.norletix.annotation.Castable;
import net.norletix.tpa.objects.pkg.IHandle;
import net.norletix.tpa.pkg.IPackage;

/**
 * Contains information about the exception, which happened after call of service method.
 * 
 */
public class ServiceException extends Exception implements Castable
{
	/**
	 * Status code, which says that the method is not implemented.
	 */
	public static final int NOT_IMPLEMENTED = 501;
	/**
	 * Status code, which represents an internal error.
	 */
	public static final int GENERAL = 500;
	/**
	 * Status code, which stands for that the action is not authorized by caller.
	 */
	public static final int NOT_AUTHROIZED = 403;
	/**
	 * Status code, which says that the request is invalid.
	 */
	public static final int BAD_REQUEST = 400;
	/**
	 * Status code, which says that specified object was not found.
	 */
	public static final int NOT_FOUND = 404;
	/**
	 * Status code, which says that payment is required.
	 */
	public static final int PAYMENT_REQUIRED = 402;
	/**
	 * Status code, which says that service is not available.
	 */
	public static final int SERVICE_UNAVAILABLE = 503;
	/**
	 * Status code, which says that service has been isolated.
	 */
	public static final int SERVICE_ISOLATED = 597;
	/**
	 * Version ID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Status code.
	 */
	private int m_statusCode;
	
	/**
	 * Package handle which caused exception.
	 */
	private IHandle<IPackage> m_source;

	/**
	 * Initializes exception with provided status code and message string.
	 * 
	 * @param statusCode Status code.
	 * @param message Reason exception was thrown out.
	 */
	public ServiceException(int statusCode, String message)
	{
		// Source stays null here, so callers of getSource must handle null.
		this(statusCode, null, message);
	}
	
	/**
	 * Initializes exception with provided status code and enclosing exception.
	 * 
	 * @param statusCode Status code.
	 * @param cause Enclosing exception.
	 */
	public ServiceException(int statusCode, Throwable cause)
	{
		this(statusCode, null, cause);
	}
	
	/**
	 * Initializes exception with provided status code, message and source handle.
	 * 
	 * @param statusCode Status code
	 * @param source Source handle
	 * @param message Message
	 */
	public ServiceException(int statusCode, IHandle<IPackage> source, String message)
	{
		super(message);
		m_statusCode = statusCode;
		m_source = source;
	}
	
	/**
	 * Initializes exception with provided status code, source handle and enclosing exception.
	 * 
	 * @param statusCode Status code
	 * @param source Source handle
	 * @param cause Enclosing exception
	 */
	public ServiceException(int statusCode, IHandle<IPackage> source, Throwable cause)
	{
		// Throwable(cause) sets the message to cause.toString() when cause is non-null, so
		// getMessage then shows the cause text before the status code.
		super(cause);
		m_statusCode = statusCode;
		m_source = source;
	}
	
	/**
	 * Returns status code.
	 * 
	 * @return Status code.
	 */
	public int getStatusCode()
	{
		return m_statusCode;
	}
	
	/**
	 * Returns source handle.
	 * 
	 * @return Source handle
	 */
	public IHandle<IPackage> getSource()
	{
		return m_source;
	}
	
	/**
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage()
	{
		// Appends the status code to the text, e.g. "not found" with 404 becomes "not found status
		// code = 404"; a null message yields only "status code = 404".
		return ((super.getMessage() != null) ? super.getMessage() + " " : "") + "status code = " + getStatusCode();
	}
	
	/**
	 * Returns message of this exception.
	 * @return Message of this exception.
	 */
	public String getExceptionMessage()
	{
		// Raw message without the status suffix; may be null.
		return super.getMessage();
	}

	/**
	 * @see net.norletix.annotation.Castable#castTo(java.lang.Class)
	 */
	public <T> T castTo(Class<T> clazz)
	{
		// Walks the cause chain starting with this exception and returns the first element of the
		// requested type, or null if none matches.
		Throwable current = this;
		
		do
		{
			if (clazz.isInstance(current))
			{
				return (T) current;
			}
			else
			{
				current = current.getCause();
			}
		} while (current != null);
		
		return null;
	}
	
	/**
	 * Throws as ServiceException or wraps just thrown Throwable.
	 * 
	 * @param thrown Thrown exception
	 * @throws ServiceException ServiceException
	 */
	public static void throwException(Throwable thrown) throws ServiceException
	{
		// A ServiceException is rethrown unchanged, keeping its status code and source; anything
		// else, including null, is wrapped with status 500.
		if (thrown instanceof ServiceException)
		{
			throw (ServiceException) thrown;
		}
		else
		{
			throw new ServiceException(GENERAL, thrown);
		}
	}
}
