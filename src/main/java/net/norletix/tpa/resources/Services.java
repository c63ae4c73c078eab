/*
 * List of remote services with a lazily built index that maps each interface a service reports to
 * that service. Adding a service clears the index so the next lookup rebuilds it. castTo answers
 * with the collection itself or with the indexed service.
 */
package net.norletix.tpa.resources;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.norletix.annotation.Castable;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.IRemoteService;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class, value="30")
public class Services implements IDataType, Castable {

	@Tag(0)
	List<IRemoteService> services = new ArrayList<IRemoteService>();
	Map<Class<?>, IRemoteService> serviceMap;
	
	public Services add(IRemoteService service) {
		services.add(service);
		serviceMap = null;
		return this;
	}
	
	private Map<Class<?>, IRemoteService> getMap() {
		if (serviceMap == null) {
			Map<Class<?>, IRemoteService> map = new Hashtable<Class<?>, IRemoteService>();
			for (IRemoteService s : services) {
				try {
					// A service whose getInterfaces throws is left out of the index, and when two
					// services report one interface, the later one wins.
					for (Class<?> c : s.getInterfaces()) {
						map.put(c, s);
					}
				} catch (Throwable e) {
				}
			}
			serviceMap = map;
		}
		return serviceMap;
	}
	
	public <T> T getService(Class<T> type) {
		return (T)getMap().get(type);
	}

	@Override
	public <T> T castTo(Class<T> clazz) {
		if (clazz.isInstance(this)) {
			return (T)this;
		}
		return getService(clazz);
	}
	
	/**
	 * Goes through Resources.add, so classes already registered there keep their implementation.
	 */
	public void importServices(Resources r) {
		for (Map.Entry<Class<?>, IRemoteService> entry : getMap().entrySet()) {
			r.add(entry.getValue(), entry.getKey());
		}
	}
}
