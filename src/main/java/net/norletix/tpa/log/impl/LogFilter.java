/*
 * Filter that accepts log entries passing every criterion. The severity must be implied by
 * logType, the creation time must fall within startDate and endDate inclusive, and logID, detail
 * and creator must match exactly where set. Unset string fields and the default full time range
 * accept anything; the chained setters narrow the filter.
 */
package net.norletix.tpa.log.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.Name;

@RelativeOID(base = ILogFilter.class, value = "1")
public class LogFilter implements ILogFilter {

	@Tag(1)
	private Severity logType = Severity.Internal;

	@Tag(2)
	private long startDate = 0L;

	@Tag(3)
	private long endDate = Long.MAX_VALUE;

	@Tag(4)
	private Name creator;

	@Tag(5)
	private String detailedLog;

	@Tag(6)
	private String logID;

	public boolean matches(ILoggable object) {
		if (!this.logType.implies(object.getLogType()))
			return false;
		if (startDate > object.getCreationDate() || endDate < object.getCreationDate())
			return false;
		if (logID != null && !logID.equals(object.getLogID()))
			return false;
		if (detailedLog != null && !detailedLog.equals(object.getDetailedLog()))
			return false;
		// Creators are compared by their string form, and an entry with no creator passes even
		// when the filter sets one.
		if (creator != null && object.getCreator() != null && !creator.asString().equals( object.getCreator().asString()))
			return false;
		return true;
	}

	public LogFilter setLogType(Severity logType) {
		this.logType = logType;
		return this;
	}

	public LogFilter setStartDate(long startDate) {
		this.startDate = startDate;
		return this;
	}

	public LogFilter setEndDate(long endDate) {
		this.endDate = endDate;
		return this;
	}

	public LogFilter setlogID(String logID) {
		this.logID = logID;
		return this;
	}

	public LogFilter setDetailedLog(String detailedLog) {
		this.detailedLog = detailedLog;
		return this;
	}

	public LogFilter setCreator(Name creator) {
		this.creator = creator;
		return this;
	}
	
}
