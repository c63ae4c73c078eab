/*
 * Credentials built from an existing identity token, stored as its string form under tag 1 with
 * relative OID 2.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.identity.ICredentials;
import net.norletix.tpa.objects.identity.IIdentityToken;

@RelativeOID(base=ICredentials.class, value="2")
public class RefreshTokenCredential implements ICredentials 
{
	@Tag(1)
	public String token;
	
	public RefreshTokenCredential() { }
	public RefreshTokenCredential(IIdentityToken token) { 
		super();
		// A null token throws NullPointerException here.
		this.token = token.toString();
	}
	
	public String getToken() { return token; }
}
