/*
 * Extends the user with profile details. These are contact numbers, time and date formats, time
 * zone and language as ID and name pairs, job description, comments, and a secret question ID with
 * its answer.
 */
package net.norletix.tpa.objects.identity.admin;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.objects.identity.IUser;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="23")
public interface IUserProfile extends IUser {

	public String getUserGuid();
	
	public String getPhone();

	public String getFax();

	public int getTimeFormat();
	
	public String getTimeZoneID();
	
	public String getTimeZoneName();
		
	public String getDateFormat();
	
	public String getJobDescription();
	
	public String getComments();
	
	public String getLanguageID();
	
	public String getLanguageName();
	
	public int getSecretQuestionID();
	public String getSecretQuestionAnswer();	
	
}
