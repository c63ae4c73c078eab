package net.norletix.tpa.logging;

/**
 * logging api.
 *
 */
public interface ILog {

	// empty logger, to make it easier to implement code that logs
	public static ILog NULL = new ILog() {
		
		@Override
		public boolean isEnabled(Severity level) {
			// The NULL logger reports every level as disabled and discards every entry, so code
			// can log without checking for a missing logger.
			return false;
		}

		@Override
		public void log(ILoggable entry) {
		}
	};
	
	/**
	 * Is logging enabled for the provided severity level?
	 * This method should be invoked first by the logger.
	 * 
	 * @param level
	 */
	boolean isEnabled(Severity level );
	
	
	/**
	 * Logs an entry.
	 * @param entry
	 */
	void log(ILoggable entry);

}
