/*
 * Describes a time zone by numeric ID, name and GMT offset text, and turns them into a
 * java.util.TimeZone, preferring the name when the JDK knows it. The fully qualified
 * java.util.TimeZone is needed because this class shares its simple name.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.Arrays;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.admin.ITimeZone;

@RelativeOID(base=ITimeZone.class, value="1")
public class TimeZone implements ITimeZone {
	@Tag(1)
	private int timeZoneID;
	@Tag(2)
	private String timeZoneName;
	@Tag(3)
	private String gMTDifference;
	
	@Override
	public java.util.TimeZone getTimeZone() {
		// The name is checked against the JDK's available IDs on each call. A null or unknown name
		// falls back to "GMT" plus the offset text, so an offset of "+05:30" gives GMT+05:30. An
		// offset the JDK cannot parse yields the plain GMT zone.
		return Arrays.asList(java.util.TimeZone.getAvailableIDs()).contains(timeZoneName) ? java.util.TimeZone.getTimeZone(timeZoneName)
				: java.util.TimeZone.getTimeZone("GMT" + gMTDifference);
	}

	public int getTimeZoneID() {
		return timeZoneID;
	}

	public TimeZone setTimeZoneID(int timeZoneID) {
		this.timeZoneID = timeZoneID;
		return this;
	}

	public String getTimeZoneName() {
		return timeZoneName;
	}

	public TimeZone setTimeZoneName(String timeZoneName) {
		this.timeZoneName = timeZoneName;
		return this;
	}

	public String getGMTDifference() {
		return gMTDifference;
	}

	public TimeZone setGMTDifference(String timeZoneDifference) {
		gMTDifference = timeZoneDifference;
		return this;
	}

	@Override
	public String toString() {
		return timeZoneName + "[" + timeZoneID + ":" + gMTDifference + "]";
	}

	public static class Array extends ArrayType<TimeZone, ITimeZone> {
		public Array() {
		}
		
		public Array(List<ITimeZone> list) {
			super(list);
		}
		
	}
}
