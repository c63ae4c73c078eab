/*
 * Declares four boolean flags, one for each sender and receiver pairing of originator and
 * responder, as returned by a community's getCommunications.
 */
package net.norletix.tpa.objects.identity.admin;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;

@RelativeOID(base= TPA.OBJECT.class, value="16")
public interface ICommunications extends IDataType {
	
	public boolean fromOriginatorToOriginator();
	public boolean fromOriginatorToResponder();
	public boolean fromResponderToOriginator();
	public boolean fromResponderToResponder();

}
