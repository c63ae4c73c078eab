/*
 * Empty marker interface that the identity and administration service interfaces extend.
 */
package net.norletix.tpa;

public interface PackageService {

}
