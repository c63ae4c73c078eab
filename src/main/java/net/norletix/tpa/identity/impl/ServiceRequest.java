/*
 * Base for requests that carry one tagged flag, requestServices, which callers read through
 * doRequestServices.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.annotation.Tag;
import net.norletix.tpa.resources.Resources;

public class ServiceRequest 
{
	/**
	 * Tag 0 keeps it apart from subclass tags, which start at 1.
	 */
	@Tag(0)
	boolean requestServices;
	
	public ServiceRequest(boolean requestServices) {
		super();
		initialize(requestServices);
	}
	/** Requests services only when no IIdentityResolver is registered in the resources.
	 */
	public ServiceRequest() { 
		initialize(Resources.getInstance().get(IIdentityResolver.class)==null); 
	}
	
	/**
	 * Both constructors set the flag only through this method.
	 */
	private void initialize(boolean requestServices) {
		this.requestServices = requestServices;	
		
	}

	public boolean doRequestServices() {
		return requestServices;
	}
}
