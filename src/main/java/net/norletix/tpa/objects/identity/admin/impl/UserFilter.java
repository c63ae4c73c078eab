/*
 * Carries paging settings and an example User used as search criteria, written through chained
 * setters and read through getters. The example starts as an empty User, so getSearchFilter
 * returns a non-null object unless setSearchFilter(null) has been called.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.impl.User;

@RelativeOID(base=IUserFilter.class, value="1")
public class UserFilter implements IUserFilter {
	@Tag(1)
	@TagAttributes(name="MaxRecords")
	private int maxRecords;
	@Tag(2)
	@TagAttributes(name="StartRecord")
	private int startRecord;
	@Tag(3)
	@TagAttributes(name="SearchFilter")
	private User searchFilter = new User();
	
	/**
	 * Returns false for any user, regardless of the stored criteria.
	 */
	public boolean matches(IUser object) {
		return false;
	}

	public UserFilter setMaxRecords(int maxRecords) {
		this.maxRecords = maxRecords;
		return this;
	}

	public UserFilter setStartRecord(int startRecord) {
		this.startRecord = startRecord;
		return this;
	}

	public UserFilter setSearchFilter(User searchFilter) {
		this.searchFilter = searchFilter;
		return this;
	}

	public int getMaxRecords() {
		return maxRecords;
	}

	public int getStartRecord() {
		return startRecord;
	}

	public User getSearchFilter() {
		return searchFilter;
	}

}
