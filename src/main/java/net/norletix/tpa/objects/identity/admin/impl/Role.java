/*
 * Records one role assignment: a role name tied to numeric company, location and community IDs,
 * plus the user it belongs to. Each getter turns its numeric ID into a fresh handle with no URL
 * and the ID as decimal text, while the user comes back as the embedded User object itself. Array
 * wraps lists of roles.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.List;

import net.norletix.annotation.Tag;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.IRole;
import net.norletix.tpa.objects.identity.impl.CompanyHandle;
import net.norletix.tpa.objects.identity.impl.LocationHandle;
import net.norletix.tpa.objects.identity.impl.User;

public class Role implements IRole {
	@Tag(1) int roleID; 
	@Tag(2) String roleName; 
	@Tag(3) int companyID;
	@Tag(4) int locationID; 
	@Tag(5) int communityID; 
	@Tag(6) int userID;
	@Tag(7) User user;
	
	@Override
	public String getRoleName() {
		return roleName;
	}

	@Override
	public ICompanyHandle getCompany() {
		// An unset ID becomes the text "0", so a role with no company still yields a non-null
		// handle; the same holds for location and community.
		return new CompanyHandle(null,Integer.toString(companyID));
	}

	@Override
	public ILocationHandle getLocation() {
		return new LocationHandle(null,Integer.toString(locationID));
	}

	@Override
	public IMembershipGroupHandle getCommunity() {
		return new CommunityHandle(null,Integer.toString(communityID));
	}

	@Override
	public IUserHandle getUser() {
		// Returns the stored User as its handle, or null when none was set; userID is not
		// consulted.
		return user;
	}

	static public class Array extends ArrayType<Role,IRole> {
		public Array() {
			super();
		}

		public Array(List<IRole> value) {
			super(value);
		}
	}

}
