/*
 * Refers to a community by unique ID plus an optional URL kept by URLHandle, and fetches the full
 * community through the shared resolver when resolveExternal is called. getName exposes the ID as
 * a Name, or null when no ID is set; the no-argument constructor leaves both URL and ID unset.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMembershipGroup;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = IMembershipGroupHandle.class, value = "2")
public class CommunityHandle extends URLHandle<IMembershipGroup>
    implements IMembershipGroupHandle, INamed {

    @Tag(1)
    String uniqueID;

    public CommunityHandle() {}

    public CommunityHandle(String url, String uniqueID) {
        super(url);
        this.uniqueID = uniqueID;
    }

    @Override
    public Name getName() {
        return uniqueID == null ? null : new Name(uniqueID);
    }

    @Override
    public IMembershipGroup resolveExternal(IIdentityToken iToken) throws ServiceException {
        // Passes this handle itself, not just the ID, to the resolver's getCommunity.
        return Constants.getResolver().getCommunity(iToken, this);
    }
}
