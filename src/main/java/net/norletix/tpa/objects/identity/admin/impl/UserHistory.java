/*
 * Holds one history entry for a user: an action name, the user's first and last name, email, role
 * name, status name, company name and location as plain strings, plus who created the entry and
 * when. Chained setters fill it in and getters read it back. The nested Array type wraps a list
 * typed as IUserHistory for transport as a group.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.Date;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.admin.IUserHistory;

@RelativeOID(base=IUserHistory.class, value="1")
public class UserHistory implements IUserHistory {
	@Tag(1)
	private String actionName;
	@Tag(2)
	private String firstName;
	@Tag(3)
	private String lastName;
	@Tag(4)
	private String email;
	@Tag(5)
	private String roleName;
	@Tag(6)
	private String statusName;
	@Tag(7)
	private String companyName;
	@Tag(8)
	private String location;
	/**
	 * Stored and returned by reference, so a later change to the Date passed to setCreatedDate
	 * also changes this entry.
	 */
	@Tag(9)
	private Date createdDate;
	@Tag(10)
	private String createdBy;
	/**
	 * Numeric user ID; it stays 0 if setUserID is never called.
	 */
	@Tag(11)
	private int userID;
	
	public String getActionName() {
		return actionName;
	}

	public UserHistory setActionName(String actionName) {
		this.actionName = actionName;
		return this;
	}

	public String getFirstName() {
		return firstName;
	}

	public UserHistory setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}

	public String getLastName() {
		return lastName;
	}

	public UserHistory setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}

	public String getEmail() {
		return email;
	}

	public UserHistory setEmail(String email) {
		this.email = email;
		return this;
	}

	public String getRoleName() {
		return roleName;
	}

	public UserHistory setRoleName(String roleName) {
		this.roleName = roleName;
		return this;
	}

	public String getStatusName() {
		return statusName;
	}

	public UserHistory setStatusName(String statusName) {
		this.statusName = statusName;
		return this;
	}

	public String getCompanyName() {
		return companyName;
	}

	public UserHistory setCompanyName(String companyName) {
		this.companyName = companyName;
		return this;
	}

	public String getLocation() {
		return location;
	}

	public UserHistory setLocation(String location) {
		this.location = location;
		return this;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public UserHistory setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
		return this;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public UserHistory setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public int getUserID() {
		return userID;
	}

	public UserHistory setUserID(int userID) {
		this.userID = userID;
		return this;
	}

	/**
	 * The element class is UserHistory and the list is typed as IUserHistory; the list constructor
	 * hands the list straight to ArrayType.
	 */
	public static class Array extends ArrayType<UserHistory, IUserHistory> {
		public Array() {
		}
		
		public Array(List<IUserHistory> list) {
			super(list);
		}
	}
}
