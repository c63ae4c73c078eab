/*
 * Carries the paging and search criteria for a location query: how many records to return, where
 * to start, and a Location whose fields form the search template. Setters return this for
 * chaining, and each field has a TagAttributes name in addition to its tag number.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.objects.identity.ILocation;
import net.norletix.tpa.objects.identity.impl.Location;

@RelativeOID(base=ILocationFilter.class,value="1")
public class LocationFilter implements ILocationFilter {

	@Tag(1)
	@TagAttributes(name="MaxRecords")
	private int maxRecords;
	
	@Tag(2)
	@TagAttributes(name="StartRecord")
	private int startRecord;
	
	@Tag(3)
	@TagAttributes(name="SearchFilter")
	private Location searchFilter = new Location();
	
	@Override
	public boolean matches(ILocation object) {
		return false;
	}

	public LocationFilter setMaxRecords(int maxRecords) {
		this.maxRecords = maxRecords;
		return this;
	}

	public LocationFilter setStartRecord(int startRecord) {
		this.startRecord = startRecord;
		return this;
	}

	public LocationFilter setSearchFilter(Location searchFilter) {
		this.searchFilter = searchFilter;
		return this;
	}

	public int getMaxRecords() {
		return maxRecords;
	}

	public int getStartRecord() {
		return startRecord;
	}

	public Location getSearchFilter() {
		return searchFilter;
	}

}
