/*
 * Carries paging and search criteria for a department query: maximum records, start record and a
 * sample Department, all set through chainable setters that return this.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.objects.identity.admin.IDepartment;

@RelativeOID(base = IDepartmentFilter.class, value = "1")
public class DepartmentFilter implements IDepartmentFilter {
    /**
     * Both ints default to 0 when not set.
     */
    @Tag(1) @TagAttributes(name = "MaxRecords")
    private int maxRecords;

    @Tag(2) @TagAttributes(name = "StartRecord")
    private int startRecord;

    /**
     * Unlike CompanyFilter, which starts with an empty Company, this field starts null, so
     * getSearchFilter returns null until setSearchFilter is called.
     */
    @Tag(3) @TagAttributes(name = "SearchFilter")
    private Department searchFilter;

    @Override
    public boolean matches(IDepartment iDepartment) {
        return false;
    }

    public DepartmentFilter setMaxRecords(int maxRecords) {
        this.maxRecords = maxRecords;
        return this;
    }

    public DepartmentFilter setStartRecord(int startRecord) {
        this.startRecord = startRecord;
        return this;
    }

    public DepartmentFilter setSearchFilter(Department searchFilter) {
        this.searchFilter = searchFilter;
        return this;
    }

    public int getMaxRecords() {
        return maxRecords;
    }

    public int getStartRecord() {
        return startRecord;
    }

    public Department getSearchFilter() {
        return searchFilter;
    }
}
