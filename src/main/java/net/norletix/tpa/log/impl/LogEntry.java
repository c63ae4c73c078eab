/*
 * A single log record holding creator, timestamp, severity, identifier, message and detail text,
 * each field numbered with @Tag. The full constructor stamps the current time; the no-argument one
 * leaves every field empty, to be filled through the chained setters, each of which returns the
 * same entry. A static helper turns a Throwable's stack trace into text for use as detail.
 */
package net.norletix.tpa.log.impl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.Name;

@RelativeOID(base = ILoggable.class, value = "1")
public class LogEntry implements ILoggable {

	@Tag(1)
	Name creator;

	@Tag(2)
	private long creationDate;

	@Tag(3)
	private String logID;

	@Tag(4)
	private Severity logType;

	@Tag(5)
	private String message;

	@Tag(6)
	private String detailedLog;

	public LogEntry() {
	}

	public LogEntry(Name creator, Severity logType, String message, String logID, String detailedLog) {
		this.creationDate = System.currentTimeMillis();
		this.creator = creator;
		this.logType = logType;
		this.message = message;
		this.logID = logID;
		this.detailedLog = detailedLog;
	}

	public long getCreationDate() {
		return creationDate;
	}

	public Name getCreator() {
		return creator;
	}

	public Severity getLogType() {
		return logType;
	}

	public String getMessage() {
		// getMessage(Locale) ignores the locale, so both overloads return the stored message
		// unchanged.
		return getMessage(Locale.getDefault());
	}

	public String getDetailedLog() {
		return detailedLog;
	}

	public String getLogID() {
		return logID;
	}

	public String getMessage(Locale locale) {
		return message;
	}

	public LogEntry setCreator(Name creator) {
		this.creator = creator;
		return this;
	}

	public LogEntry setLogType(Severity logType) {
		this.logType = logType;
		return this;
	}

	public LogEntry setMessage(String message) {
		this.message = message;
		return this;
	}

	public LogEntry setCreationDate(long creationDate) {
		this.creationDate = creationDate;
		return this;
	}

	public LogEntry setLogID(String logID) {
		this.logID = logID;
		return this;
	}

	public LogEntry setDetailedLog(String detailedLog) {
		this.detailedLog = detailedLog;
		return this;
	}

	/**
	 * Formats the timestamp in the JVM default time zone. Null fields print as "null", and the
	 * message comes from getMessage, so a subclass override shows here.
	 */
	public String toString() {
		return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(getCreationDate())) + " " + getLogType() + ":" + getLogID() + "[" + getCreator() + "] "
				+ getMessage() + ":" + getDetailedLog();
	}

	/**
	 * Captures the full printStackTrace output, including causes, as one string.
	 */
	public static String toString(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
