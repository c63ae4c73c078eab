package net.norletix.tpa.objects.pkg;

/**
 * IDataReference allows interaction with data that may reside in a network of
 * devices.
 */
public interface IDataReference<T> extends IHandle<T> {

}
