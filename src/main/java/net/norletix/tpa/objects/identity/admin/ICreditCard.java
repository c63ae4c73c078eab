/*
 * Declares accessors for a card's number, expiry month and year, and CVV.
 */
package net.norletix.tpa.objects.identity.admin;

public interface ICreditCard {

	public String getNumber();
		
	public int getExpiryMonth();
	
	public int getExpiryYear();
			
	public String getCVVCode();
}
