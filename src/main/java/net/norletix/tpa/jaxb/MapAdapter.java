/*
 * Converts between a string map and the Entries holder that JAXB writes. marshal copies each map
 * entry into an Entry, and unmarshal rebuilds a Hashtable from the list, one Entry per key in
 * either direction.
 */
package net.norletix.tpa.jaxb;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes a Map&lt;String,String&gt; as a list of entries with their key as
 * attribute.
 */
public class MapAdapter extends XmlAdapter<MapAdapter.Entries, Map<String, String>>
{
	public static class Entries
	{
		@XmlElement(name = "entry")
		public List<Entry> entries = new ArrayList<Entry>();
	}

	public static class Entry
	{
		@XmlAttribute
		public String key;

		@XmlValue
		public String value;
	}

	@Override
	public Map<String, String> unmarshal(Entries v)
	{
		Map<String, String> map = new Hashtable<String, String>();
		for (Entry e : v.entries)
		{
			// Hashtable refuses null values, so a missing value is stored as an empty string; when
			// keys are duplicated, the last entry wins.
			map.put(e.key, e.value == null ? "" : e.value);
		}
		return map;
	}

	@Override
	public Entries marshal(Map<String, String> v)
	{
		Entries entries = new Entries();
		for (Map.Entry<String, String> e : v.entrySet())
		{
			Entry entry = new Entry();
			entry.key = e.getKey();
			entry.value = e.getValue();
			entries.entries.add(entry);
		}
		return entries;
	}
}
