/*
 * Carries paging settings and an example Subscription used as search criteria, written through
 * chained setters and read back through getters. Unlike UserFilter, the example record starts as
 * null until setSearchFilter is called.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.objects.identity.admin.ISubscription;

@RelativeOID(base=ISubscriptionFilter.class, value="1")
public class SubscriptionFilter implements ISubscriptionFilter {
	/**
	 * Both paging fields default to 0 when they are never set.
	 */
	@Tag(1)
	@TagAttributes(name="MaxRecords")
	private int maxRecords;
	@Tag(2)
	@TagAttributes(name="StartRecord")
	private int startRecord;
	@Tag(3)
	@TagAttributes(name="SearchFilter")
	private Subscription searchFilter;
	
	/**
	 * Returns false for any subscription, whatever the paging and criteria fields hold.
	 */
	public boolean matches(ISubscription object) {
		return false;
	}

	public SubscriptionFilter setMaxRecords(int maxRecords) {
		this.maxRecords = maxRecords;
		return this;
	}

	public SubscriptionFilter setStartRecord(int startRecord) {
		this.startRecord = startRecord;
		return this;
	}

	public SubscriptionFilter setSearchFilter(Subscription searchFilter) {
		this.searchFilter = searchFilter;
		return this;
	}

	public int getMaxRecords() {
		return maxRecords;
	}

	public int getStartRecord() {
		return startRecord;
	}

	public Subscription getSearchFilter() {
		return searchFilter;
	}

}
