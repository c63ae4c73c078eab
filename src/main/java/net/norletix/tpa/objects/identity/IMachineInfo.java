package net.norletix.tpa.objects.identity;

/**
 * Contains login credentials and system and machine specific information. Depending on the authentication mechanism 
 * used, information populated in this field may vary in structure, definition and requirement.
 *
 */
public interface IMachineInfo {

}
