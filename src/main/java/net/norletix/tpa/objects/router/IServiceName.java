package net.norletix.tpa.objects.router;

/**
 * IServiceName is a holding type for a service address.
 */
public interface IServiceName {

	
	
}
