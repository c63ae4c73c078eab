package net.norletix.tpa.logging;

import net.norletix.annotation.TagValue;

/**
 * Severity levels used to group the log types
 * 
 */
public enum Severity {

	/**
	 * None has level 0, so it implies no level. Every other level implies None, because 0 is at
	 * most any level.
	 */
	@TagValue(0)
	None(0),
	
	/**
	 * System is highly compromised or unstable. Server has crashed, recovered, crashed, etc. 
	 * Customer data might be at risk.
	 */
	@TagValue(1)
	Critical(1),

	/**
	 * Non-recoverable error occurred. One or more system components have crashed.
	 */
	@TagValue(2)
	Error(2),
	
	/**
	 * Recoverable error occurred. Warning to the system administrator (i.e. 404, login failures). Also, logging activities during the dev and pilot phases.
	 */
	@TagValue(3)
	Warning(3),
	
	/**
	 * Informational messages generated to document system activities.
	 */
	@TagValue(4)
	Info(4),
	
	/**
	 * Information useful for debugging occurred.
	 */
	@TagValue(5)
	Debug(5),
	
	/**
	 * Special level used for library debugging. 
	 */
	@TagValue(6)
	Internal(6);
	
	private int level;
	
	private Severity(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}

	/**
	 * Does this level include logging for the provided other level?
	 * @param other
	 * @return
	 */
	public boolean implies(Severity other) {
		// For example, Info(4) implies Warning(3) because 3<=4, but does not imply Debug(5).
		// None(0) fails the level>0 test and implies nothing, not even itself.
		return (other.level<=this.level) && (this.level>0);
	}
	
}
