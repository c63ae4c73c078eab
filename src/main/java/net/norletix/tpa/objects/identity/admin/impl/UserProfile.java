/*
 * Extends User with profile details such as phone, fax, time and date formats, time zone,
 * language, job description and a secret question, all set through chained setters that return
 * this. The overrides of User's setters narrow the return type to UserProfile, so a chain started
 * on a profile keeps access to the profile-only setters. Those overrides and their matching
 * getters read and write User's fields directly, so they share state with any User code that uses
 * the same fields.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.identity.admin.IUserProfile;
import net.norletix.tpa.objects.identity.impl.User;

@RelativeOID(base=IUserProfile.class, value="1")
public class UserProfile extends User implements IUserProfile {
	@Tag(1)
    private String userGuid;
	@Tag(2)
	private String phone;
	@Tag(3)
    private String fax;
	/**
	 * Kept as an int and returned unchanged, with no conversion or range check.
	 */
	@Tag(4)
    private int timeFormat;
	/**
	 * The time zone ID is held as text here, while TimeZone in this package keeps its ID as an
	 * int, so matching the two needs a conversion.
	 */
	@Tag(5)
    private String timeZoneID;
	@Tag(6)
    private String timeZoneName;
	@Tag(7)
    private String dateFormat;
	@Tag(8)
    private String jobDescription;
	@Tag(9)
    private String comments;
	@Tag(10)
    private String languageID;
	@Tag(11)
    private String languageName;
	/**
	 * Holds the question text alongside the numeric secretQuestionID and the answer. The three are
	 * set independently, and nothing keeps them consistent.
	 */
	@Tag(12)
    private String secrectQuestion;
	@Tag(13)
    private int secretQuestionID;
	@Tag(14)
    private String secretQuestionAnswer;

	@Override
    public String getUserGuid() {
		return userGuid;
	}
	
	public UserProfile setUserGuid(String userGuid) {
		this.userGuid = userGuid;
		return this;
	}
                    
	@Override
    public String getPhone() {
		return phone;
	}

	public UserProfile setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	@Override
    public String getFax() {
		return fax;
	}

	public UserProfile setFax(String fax) {
		this.fax = fax;
		return this;
	}

	@Override
    public int getTimeFormat() {
		return timeFormat;
	}

	public UserProfile setTimeFormat(int timeFormat) {
		this.timeFormat = timeFormat;
		return this;
	}

	@Override
    public String getTimeZoneID() {
		return timeZoneID;
	}

	public UserProfile setTimeZoneID(String timeZoneID) {
		this.timeZoneID = timeZoneID;
		return this;
	}

	@Override
    public String getTimeZoneName() {
		return timeZoneName;
	}

	public UserProfile setTimeZoneName(String timeZoneName) {
		this.timeZoneName = timeZoneName;
		return this;
	}

	@Override
    public String getDateFormat() {
		return dateFormat;
	}

	public UserProfile setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
		return this;
	}

	@Override
    public String getJobDescription() {
		return jobDescription;
	}

	public UserProfile setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
		return this;
	}

	@Override
    public String getComments() {
		return comments;
	}

	public UserProfile setComments(String comments) {
		this.comments = comments;
		return this;
	}

	@Override
    public String getLanguageID() {
		return languageID;
	}

	public UserProfile setLanguageID(String languageID) {
		this.languageID = languageID;
		return this;
	}

	@Override
    public String getLanguageName() {
		return languageName;
	}

	public UserProfile setLanguageName(String languageName) {
		this.languageName = languageName;
		return this;
	}

    public String getSecrectQuestion() {
		return secrectQuestion;
	}

	public UserProfile setSecrectQuestion(String secrectQuestion) {
		this.secrectQuestion = secrectQuestion;
		return this;
	}

	@Override
    public int getSecretQuestionID() {
		return secretQuestionID;
	}

	public UserProfile setSecretQuestionID(int secretQuestionID) {
		this.secretQuestionID = secretQuestionID;
		return this;
	}

	@Override
    public String getSecretQuestionAnswer() {
		return secretQuestionAnswer;
	}

	public UserProfile setSecretQuestionAnswer(String secretQuestionAnswer) {
		this.secretQuestionAnswer = secretQuestionAnswer;
		return this;
	}

	

	@Override
	public String getUsername() {
		return username;
	}

	/**
	 * This covariant override writes the inherited username field and returns this as a
	 * UserProfile, so new UserProfile().setUsername("a").setPhone("1") compiles.
	 */
	@Override
	public UserProfile setUsername(String username) {
		this.username = username;
		return this;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	@Override
	public UserProfile setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	@Override
	public UserProfile setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public UserProfile setEmail(String email) {
		this.email = email;
		return this;
	}

	@Override
	public String getCompanyName() {
		return companyName;
	}

	@Override
	public UserProfile setCompanyName(String companyName) {
		this.companyName = companyName;
		return this;
	}

	/**
	 * Reads the inherited location field directly, pairing with the overridden setLocation below.
	 */
	public String getLocation() {
		return location;
	}

	@Override
	public UserProfile setLocation(String location) {
		this.location = location;
		return this;
	}

	@Override
	public String getLanguageCode() {
		return languageCode;
	}

	@Override
	public UserProfile setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
		return this;
	}

	@Override
	public String toString() {
		// Shows only the names, username and userGuid, and prints null fields as "null": an empty
		// profile gives UserProfile[null null (null:null)].
		return "UserProfile[" + firstName + " " + lastName + " (" + username + ":" + userGuid + ")]";
	}
}
