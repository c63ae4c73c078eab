package net.norletix.core.typedef;

import net.norletix.tpa.router.ServiceException;

public class DeclarationException extends ServiceException {
	private static final long serialVersionUID = 1L;

	public DeclarationException(String loc, String msg) {
		this(loc+": "+msg);
	}
	
	public DeclarationException(String msg) {
		// Declaration failures are always reported with status 500.
		super(500, msg);
	}
	
	public DeclarationException(Throwable e) {
		super(500, e);
	}

	/** If the given throwable t instance of Declaration Exception t will be re-thrown, otherwise a new instance
	 *  will be wrapped around t. */
	public static void throwException(Throwable t) throws DeclarationException {
		// Rethrowing as is keeps an existing DeclarationException from being nested inside
		// another.
		if (t instanceof DeclarationException)
			throw (DeclarationException) t;
		else
			throw new DeclarationException(t); 
	}
}
