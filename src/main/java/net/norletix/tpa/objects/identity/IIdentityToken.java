package net.norletix.tpa.objects.identity;

public interface IIdentityToken extends ICredentials{
	
	/**
	 * One would use this header name (case sensitive!) when adding the token to a GET or POST request.
	 * 
	 * @return
	 */
	String getHeaderName();
	
	/**
	 * The value is paired with getHeaderName. It can change later through setAuthenticationToken.
	 */
	String getAuthenticationToken();
		
	/**
	 * Set a new authentication token. For internal usage only!
	 * @param token
	 */
	void setAuthenticationToken(String token);
	
}
