package net.norletix.tpa;

/**
 * Interface that all object types in the TPA framework must implement.
 *
 */
public interface IDataType {
}
