/*
 * Carries a user name and a password as ICredentials under relative OID 1, with the password
 * tagged 1 and the user tagged 2. Because it extends ServiceRequest, it also carries the
 * requestServices flag at tag 0. main encodes a sample instance to standard output with the
 * ICredentials codec.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.objects.identity.ICredentials;

@RelativeOID(base=ICredentials.class, value="1")
public class PasswordCredentials extends ServiceRequest
		implements ICredentials {
	public static final String WRAPPER = "UsernamePassword";
	@Tag(1)
	private String password;
	@Tag(2)
	private String username;
	
	PasswordCredentials() {}

	public PasswordCredentials(String user, String password) {
		// Sets requestServices according to whether an IIdentityResolver is registered.
		super();
		this.username = user;
		this.password = password;
	}

	public String getUser() {
		return username;
	}

	public String getPassword() {
		return password;
	}
	
	public static void main(String[] args) throws Exception {
		CodecFactory.create(ICredentials.class).encode(new PasswordCredentials("admin", "system"), System.out);
	}
}
