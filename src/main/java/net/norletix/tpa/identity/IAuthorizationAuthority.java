package net.norletix.tpa.identity;

import net.norletix.tpa.objects.identity.IIdentityToken;

/**
 * Turns a caller's token into an IAuthorization; each access is then checked through implies.
 */
public interface IAuthorizationAuthority {
    /**
     * Creates an IAuthorization that will determine if an access is allowed in a given situation/context. The
     * contextual information is stored in the IIdentityToken.
     * @param identityToken The context of the access
     * @return IAuthorization
     */
    IAuthorization create(IIdentityToken identityToken);
}
