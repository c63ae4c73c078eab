/*
 * Represents a department by its unique ID string and a URL kept by the URLHandle base, and
 * fetches the full IDepartment only when asked. resolveExternal passes this handle and the
 * caller's identity token to the shared resolver from Constants.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.IDepartment;
import net.norletix.tpa.objects.identity.admin.IDepartmentHandle;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base=IDepartmentHandle.class,value="1")
public class DepartmentHandle extends URLHandle<IDepartment> implements IDepartmentHandle, INamed {
	
	@Tag(1) String uniqueID;

	/**
	 * Leaves uniqueID null, so getName returns null until the field is filled.
	 */
	public DepartmentHandle() {
		super();
	}

	public DepartmentHandle(String url, String uniqueID) {
		super(url);
		this.uniqueID = uniqueID;
	}
	
	@Override
	public Name getName() {
		return uniqueID == null ? null:new Name(uniqueID);
	}

	@Override
	public IDepartment resolveExternal(IIdentityToken identityToken) throws ServiceException {
		return Constants.getResolver().getDepartment(identityToken, this);
	}

}
