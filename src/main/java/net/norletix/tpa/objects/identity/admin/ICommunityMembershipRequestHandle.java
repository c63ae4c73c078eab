/*
 * Declares the handle type typed with ICommunityMembershipRequest, adding no members.
 */
package net.norletix.tpa.objects.identity.admin;

import net.norletix.tpa.objects.pkg.IHandle;

public interface ICommunityMembershipRequestHandle extends IHandle<ICommunityMembershipRequest>  {
	
}
