package net.norletix.tpa;

import java.util.Set;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;

/**
 * Any Object that may be served in a client-server fashion will implement this
 * interface.
 *
 */
@RelativeOID(base = ObjectIdentifier.System.OBJECT.class, value = "29")
public interface IRemoteService extends IDataType {
    /**
     * Returns the interface types this object exposes to remote callers.
     */
    public Set<Class<?>> getInterfaces();
}
