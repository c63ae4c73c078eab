package net.norletix.tpa.pkg.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.pkg.IPackage;

/**
 * A filter on package header metadata that is itself an IMetaDataList of required labels and
 * values.
 */
@RelativeOID(base = IPackageFilter.class, value = "1")
public class PackageFilter
    implements
        IPackageFilter,
        IMetaDataList,
        Cloneable {

    /**
     * HashMap accepts nulls, so the check in addToMetaDataList is what keeps them out; matching
     * calls equals on each value and relies on that.
     */
    @Tag(1)
    private Map<String, String> filterProps = new HashMap<String, String>();

    /**
     * Creates an empty PackageFilter.
     */
    public PackageFilter () {
    }

    /**
     * Adds a prop to the filter.
     */
    public boolean addToMetaDataList(String label, String value) { 
        if (label == null || value == null) {
            throw new NullPointerException("The package filter does not permit null labels or values: label is " + label + " and value is " + value);
        }
        filterProps.put(label, value);
        return true;
    }

    /**
     * Add a prop to the filter.
     *
     * @param label the label of the prop
     * @param value the value of the prop
     *
     * @return the PackageFilter
     */
    public PackageFilter add(String label, String value) {
        this.addToMetaDataList(label, value);
        return this;
    }

    /**
     * Deletes a prop from the list.
     */
    public boolean deleteFromMetaDataList(String label) {
        return filterProps.remove(label) == null ? false : true;
    }

    /**
     * Tests to make sure the current list matches the passed in template.
     *
     * @param template The template to compare this filter to
     * @return true if every prop of this filter has the same value in the template
     */
    public boolean matches(IMetaDataList template) {

        // Only another PackageFilter can match; every other IMetaDataList fails.
        if (!(template instanceof PackageFilter)) {
            return false;
        }

        PackageFilter fTemplate = (PackageFilter)template;

        // The test is one-way: labels only in the template are ignored, so an empty filter matches
        // any PackageFilter.
        for(Map.Entry<String, String> e : filterProps.entrySet()) {
            if(!e.getValue().equals(fTemplate.get(e.getKey()))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Merges this metadata list with the new values specified by metaDataList.
     *
     * @param action Determines how the metadatalist will interact <code>metaDataList</code>
     * @param mdList The metadatalist to merge
     * @return True if the object was merged.
     */
    public boolean merge(IPackage.ActionType action, IMetaDataList mdList) {
        if (mdList instanceof PackageFilter) {

            // Update and Add both overwrite existing labels; Delete removes by key and ignores the
            // values given. Other actions return false.
            switch (action) {
            case Update:
            case Add:
                filterProps.putAll(((PackageFilter)mdList).filterProps);
                return true;
            case Delete:
                for(String s : ((PackageFilter)mdList).filterProps.keySet()) {
                    filterProps.remove(s);
                }
                return true;
            }
            return false;
        }

        return false;
    }

    public Set<String> getLabels() {
        // This is the live key set, so removing through it changes the filter.
        return filterProps.keySet();
    }

    public String get(String label) {
        return filterProps.get(label);
    }

    public boolean matches(IPackage object) {
        // An empty filter matches every package; otherwise the header and its metadata must not be
        // null.
        for(Map.Entry<String, String> e : filterProps.entrySet()) {
            if(!e.getValue().equals(object.getHeader().getMetaData().get(e.getKey()))) {
                return false;
            }
        }

        return true;
    }
}
