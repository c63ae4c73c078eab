package net.norletix.tpa.identity.impl;

/**
 * Identity service client; all behaviour comes from {@link IdentityStub}.
 */
@Deprecated
public class TrucoreIdentity extends IdentityStub {
	/**
	 * Constructors only forward to IdentityStub; this class adds no state.
	 */
	public TrucoreIdentity(String mimeType,final String url) {
		super(mimeType,url);
	}
	public TrucoreIdentity(String url) {
		super(url);
	}
}
