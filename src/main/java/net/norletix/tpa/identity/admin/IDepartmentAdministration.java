/*
 * Declares the department service: creating, updating and deleting departments, looking them up by
 * handle or IFilter, moving users in or out of one, listing the users inside or outside it, and
 * finding its company. Each call takes the caller's token first and may throw ServiceException.
 */
package net.norletix.tpa.identity.admin;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.IDepartment;
import net.norletix.tpa.objects.identity.admin.IDepartmentHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

/**
 * Provides the methods used to administer departments.
 */
@RelativeOID(base = TPA.SERVICE.class, value = "5")
public interface IDepartmentAdministration extends PackageService {

    @MethodId(1)
    IDepartmentHandle createDepartment(IIdentityToken param, IDepartment department) throws ServiceException;

    @MethodId(2)
    void updateDepartment(IIdentityToken param, IDepartment department) throws ServiceException;

    /**
     * One call serves both directions: isAdd true adds the user, false removes them.
     */
    @MethodId(3)
    void addRemoveUserFromDepartment(IIdentityToken param, IDepartmentHandle departmentHandle, IUserHandle userHandle, boolean isAdd) throws ServiceException;

    @MethodId(4)
    List<IDepartmentHandle> getDepartments(IIdentityToken param, IFilter<IDepartment> filter) throws ServiceException;

    @MethodId(5)
    IDepartmentHandle getDepartment(IIdentityToken param, IDepartmentHandle departmentHandle) throws ServiceException;

    @MethodId(6)
    void deleteDepartment(IIdentityToken param, IDepartmentHandle departmentHandle) throws ServiceException;

    /**
     * Paired with the next method; the two differ only in whether they return the users outside or
     * inside the department.
     */
    @MethodId(7)
    List<IUserHandle> getUsersNotAssignedToDepartment(IIdentityToken param, IDepartmentHandle departmentHandle) throws ServiceException;

    @MethodId(8)
    List<IUserHandle> getUsersAssignedToDepartment(IIdentityToken param, IDepartmentHandle departmentHandle) throws ServiceException;

    /**
     * Maps a department handle to its ICompanyHandle.
     */
    @MethodId(9)
    ICompanyHandle getCompanyOfDepartment(IIdentityToken param, IDepartmentHandle departmentHandle) throws ServiceException;
}
