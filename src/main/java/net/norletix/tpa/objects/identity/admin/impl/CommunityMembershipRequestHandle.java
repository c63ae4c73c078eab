/*
 * Refers to a community membership request by unique ID and an optional URL held in URLHandle, and
 * loads the full request from the shared resolver in resolveExternal. getName wraps the ID in a
 * Name and returns null when the ID is null, as it is after the no-argument constructor.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequest;
import net.norletix.tpa.objects.identity.admin.ICommunityMembershipRequestHandle;
import net.norletix.tpa.router.ServiceException;

public class CommunityMembershipRequestHandle
    extends URLHandle<ICommunityMembershipRequest>
    implements ICommunityMembershipRequestHandle, INamed {

    @Tag(1)
    String uniqueID;

    public CommunityMembershipRequestHandle() {}

    public CommunityMembershipRequestHandle(String url, String uniqueID) {
        super(url);
        this.uniqueID = uniqueID;
    }

    @Override
    public Name getName() {
        return uniqueID == null ? null : new Name(uniqueID);
    }

    @Override
    public ICommunityMembershipRequest resolveExternal(IIdentityToken iToken) throws ServiceException {
        // The handle itself, not only its ID, is passed to the resolver.
        return Constants.getResolver().getCommunityMembershipRequest(iToken, this);
    }
}
