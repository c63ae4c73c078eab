package net.norletix.tpa.identity;

/**
 * This is a marker interface that is used to mark controls that manage access.
 */
public interface IAccessControl extends IAuthorization {


}
