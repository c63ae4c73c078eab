package net.norletix.tpa;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;

/**
 * This class is used for well known object identifiers, services.
 */
@RelativeOID(base = ObjectIdentifier.System.class, value = "4")
public class TPA {

    @RelativeOID(base = TPA.class, value = "1")
    public static class OBJECT {}

    /**
     * Base arc for the admin services; values 1, 3, 4, 5, 7 and 10 are already taken by the shown
     * services.
     */
    @RelativeOID(base = TPA.class, value = "2")
    public static class SERVICE {}
}
