package net.norletix.tpa.pkg.impl;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.objects.pkg.IMetaDataList;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.IPayload;

/**
 * A list of metadata labels and their values, also usable as a payload filter.
 */
@RelativeOID(base = IMetaDataList.class, value = "1")
public class MetaDataList
    implements
        IMetaDataList,
        Cloneable,
        IFilter<IPayload> {

    /**
     * A list that is always empty.
     */
    public static final IMetaDataList EMPTYLIST = new IMetaDataList() {

        public Set<String> getLabels() {
            return Collections.emptySet();
        }

        public String get(String label) {
            return null;
        }
    };

    /**
     * Hashtable rejects null keys and values; addToMetaDataList checks first so the error names
     * both.
     */
    @Tag(1)
    private Map<String, String> props = new Hashtable<String, String>();

    /**
     * Creates an empty MetaDataList.
     */
    public MetaDataList () {

    }

    /**
     * Adds a prop to the MetaDataList.
     */
    public boolean addToMetaDataList(String label, String value) {
        if (label == null || value == null) {
            throw new NullPointerException("The metadata list does not permit null labels or values: label is " + label + " and value is " + value);
        }
        props.put(label, value);
        return true;
    }

    /**
     * Add a prop to the MetaDataList.
     *
     * @param label the label of the prop
     * @param value the value of the prop
     *
     * @return the MetaDataList
     */
    public MetaDataList add(String label, String value) {
        this.addToMetaDataList(label, value);
        return this;
    }

    /**
     * Deletes a prop from the list.
     */
    public boolean deleteFromMetaDataList(String label) {
        // True only when the label was present.
        return props.remove(label) == null ? false : true;
    }

    /**
     * Tests to make sure the current list matches the passed in template.
     *
     * @param template The template to compare this list to
     * @return true if every prop of this list has the same value in the template
     */
    public boolean matches(IMetaDataList template) {

        // Only another MetaDataList can match; any other IMetaDataList, EMPTYLIST included, fails.
        // The test is one-way: {a=1} matches {a=1,b=2} but not the reverse, and an empty list
        // matches any MetaDataList.
        if(template instanceof MetaDataList) {
            for (Map.Entry<String, String> e : props.entrySet()) {
                if (!e.getValue().equals(template.get(e.getKey()))) {
                    return false;
                }
            }
        } else {
            //Need to make a better determination here.
            return false;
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
        if (mdList instanceof MetaDataList) {

            // Update and Add both overwrite existing labels with the new values; Delete removes
            // labels by key and ignores the values given.
            switch (action) {
            case Update:
            case Add:
                props.putAll(((MetaDataList)mdList).props);
                return true;
            case Delete:
                for(String s : ((MetaDataList)mdList).props.keySet()) {
                    props.remove(s);
                }
                return true;
            }
            // Any other action leaves the list unchanged and returns false.
            return false;
        }

        // A list of another IMetaDataList type is not merged at all.
        return false;
    }

    public Set<String> getLabels() {
        // This is the live key set, so removing through it changes the list.
        return props.keySet();
    }

    public String get(String label) {
        return props.get(label);
    }

    public boolean matches(IPayload object) {
        // A payload matches when its metadata holds every prop of this list with the same value.
        return this.matches(object.getMetaData());
    }
}
