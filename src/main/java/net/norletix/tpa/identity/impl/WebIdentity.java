/*
 * Exposes IdentityStub as an IIdentity and adds no behaviour; both constructors pass their
 * arguments unchanged to IdentityStub's matching constructors.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.tpa.identity.IIdentity;

/**
 * Recommended deprecated, just use IdentityStub 
 */
@Deprecated
public class WebIdentity extends IdentityStub implements IIdentity {
	public WebIdentity(String url) {
		super(url);
	}
	public WebIdentity(String mimeType,final String url) {
		super(mimeType,url);
	}
}
