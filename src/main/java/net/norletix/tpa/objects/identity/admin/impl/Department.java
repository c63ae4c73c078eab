/*
 * Holds one department's IDs, name, code and description, plus the company it belongs to, and acts
 * as its own handle: get returns this object. getCompany does not fetch the company; it builds a
 * CompanyHandle with no URL from the stored company unique ID and does not use the token passed
 * in. Every field has a plain setter, and the numeric and unique IDs also have getters outside the
 * IDepartment interface.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.admin.IDepartment;
import net.norletix.tpa.objects.identity.admin.IDepartmentHandle;
import net.norletix.tpa.objects.identity.impl.CompanyHandle;

@RelativeOID(base = net.norletix.tpa.objects.identity.admin.IDepartment.class, value = "1")
public class Department implements net.norletix.tpa.objects.identity.admin.IDepartment,
 net.norletix.tpa.objects.identity.admin.IDepartmentHandle  {

    /**
     * These are Integer, not int, so the ID and companyID may be null; unboxing a null value into
     * an int would throw NullPointerException.
     */
    @Tag(1)
    Integer departmentID;

    @Tag(2)
    String departmentUniqueID;

    @Tag(3)
    String departmentName;
    @Tag(4)
    String departmentCode;
    @Tag(5)
    String departmentDescription;
    @Tag(6)
    Integer companyID;
    @Tag(7)
    String companyName;
    /**
     * getCompany uses this ID; companyName and companyID are stored separately and are not checked
     * against it.
     */
    @Tag(8)
    String companyUniqueID;

    @Override
    public String getDepartmentName() {
        return departmentName;
    }

    @Override
    public String getDepartmentCode() {
        return departmentCode;
    }

    @Override
    public String getDepartmentDescription() {
        return departmentDescription;
    }

    @Override
    public ICompanyHandle getCompany(IIdentityToken iToken) {
       // Returns a new handle on every call; a null companyUniqueID yields a handle carrying null.
       return new CompanyHandle(null, companyUniqueID);
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    public void setDepartmentID(Integer departmentID) {
        this.departmentID = departmentID;
    }

    public Integer getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentUniqueID(String departmentUniqueID) {
        this.departmentUniqueID = departmentUniqueID;
    }

    public String getDepartmentUniqueID() {
        return departmentUniqueID;
    }

    public String getCompanyUniqueID() {
        return companyUniqueID;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setDepartmentDescription(String departmentDescription) {
        this.departmentDescription = departmentDescription;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyUniqueID(String companyUniqueID) {
        this.companyUniqueID = companyUniqueID;
    }

    /**
     * Array type of Department objects exposed as IDepartmentHandle values.
     */
    public static class Array extends ArrayType<Department, IDepartmentHandle> {
        public Array() {}
        public Array(List<IDepartmentHandle> value) { super(value); }
    }

    @Override
    public IDepartment get(IIdentityToken iToken) {
        // No copy is made, so changes made through the returned object change this department.
        return this;
     }
}
