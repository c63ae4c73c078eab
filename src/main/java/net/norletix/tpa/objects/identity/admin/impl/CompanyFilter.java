/*
 * Carries paging and search criteria for a company query: a maximum record count, a start record,
 * and a Company whose fields serve as the search values. Setters return this, so calls can be
 * chained when building a filter.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.objects.identity.ICompany;
import net.norletix.tpa.objects.identity.impl.Company;

@RelativeOID(base = ICompanyFilter.class, value = "1")
public class CompanyFilter implements ICompanyFilter {

    /**
     * Both paging ints start at 0 and accept any int value; nothing here checks their range.
     */
    @Tag(1) @TagAttributes(name = "MaxRecords")
    private int maxRecords;

    @Tag(2) @TagAttributes(name = "StartRecord")
    private int startRecord;

    /**
     * Starts as an empty Company, so getSearchFilter does not return null unless
     * setSearchFilter(null) is called.
     */
    @Tag(3) @TagAttributes(name = "SearchFilter")
    private Company searchFilter = new Company();

    @Override
    public boolean matches(ICompany iCompany) {
        return false;
    }

    public CompanyFilter  setMaxRecords(int maxRecords) {
        this.maxRecords = maxRecords;
        return this;
    }

    public CompanyFilter setStartRecord(int startRecord) {
        this.startRecord = startRecord;
        return this;
    }

    public CompanyFilter setSearchFilter(Company searchFilter) {
        this.searchFilter = searchFilter;
        return this;
    }

    public int getMaxRecords()   {
        return maxRecords;
    }

    public int getStartRecord()    {
        return startRecord;
    }

    public Company getSearchFilter()    {
        return searchFilter;
    }
}
