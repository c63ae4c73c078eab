package net.norletix.tpa.logging;

import java.util.Locale;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.objects.identity.Name;

/**
 * getCreationDate is Unix time in milliseconds. getLogType supplies the Severity to test against
 * ILog.isEnabled before logging. getMessage() is the English text, while getMessage(Locale)
 * returns a localized text where one exists.
 */
@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="26")
public interface ILoggable extends IDataType {

	/**
	 * An optional detailed description of this logging event.
	 */
	String getDetailedLog();
	
	/**
	 * Get the programmatic ID of the log message that is normally used to help
	 * support teams determine the context of the log. 
	 */
	String getLogID();
	
	/**
	 * Get the moment, represented as unix time in milliseconds, that this log entry was created.
	 */
	long getCreationDate();
	
	/**
	 * An identifier of the object that has created the log. 
	 */
	Name getCreator();
	
	/**
	 * Get the severity of the log.
	 */
	Severity getLogType();
		
	/**
	 * Get a human understandable message in English that describes this log item.
	 */
	String getMessage();
	
	/**
	 * Get a human understandable message in a specific language (if available) that describes this log item.
	 * @param locale
	 */
	String getMessage(Locale locale);
	
}
