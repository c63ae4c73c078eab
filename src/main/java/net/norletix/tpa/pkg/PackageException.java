/*
 * Failure raised by package and payload operations; all four constructors forward a status code
 * plus either a message or a cause, optionally with the source package handle, straight to
 * ServiceException.
 */
package net.norletix.tpa.pkg;

import net.norletix.tpa.objects.pkg.IHandle;
import net.norletix.tpa.router.ServiceException;

public class PackageException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public PackageException(int statusCode, IHandle<IPackage> source,
			String message) {
		super(statusCode, source, message);
	}

	public PackageException(int statusCode, IHandle<IPackage> source,
			Throwable cause) {
		super(statusCode, source, cause);
	}

	public PackageException(int statusCode, String message) {
		super(statusCode, message);
	}

	public PackageException(int statusCode, Throwable cause) {
		super(statusCode, cause);
	}

}
