/*
 * Holds four yes/no flags, one for each direction a message can take between originator and
 * responder parties. The from... accessors that ICommunications requires read the flags, and plain
 * setters write them. No flag is derived from another, and each starts false, the Java default for
 * an unset boolean field, until its setter is called.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.identity.admin.ICommunications;

@RelativeOID(base = ICommunications.class, value = "1")
public class Communications implements ICommunications {

    /**
     * The four fields carry tags 1 to 4 in the same order as the accessors below, and each field
     * is package-private.
     */
    @Tag(1)
    boolean originatorToOriginator;
    @Tag(2)
    boolean originatorToResponder;
    @Tag(3)
    boolean responderToOriginator;
    @Tag(4)
    boolean responderToResponder;

    @Override
    public boolean fromOriginatorToOriginator() {
        return originatorToOriginator;
    }

    @Override
    public boolean fromOriginatorToResponder() {
        return originatorToResponder;
    }

    @Override
    public boolean fromResponderToOriginator() {
        return responderToOriginator;
    }

    @Override
    public boolean fromResponderToResponder() {
        return responderToResponder;
    }

    public void setOriginatorToOriginator(boolean originatorToOriginator) {
        this.originatorToOriginator = originatorToOriginator;
    }

    public void setOriginatorToResponder(boolean originatorToResponder) {
        this.originatorToResponder = originatorToResponder;
    }

    public void setResponderToOriginator(boolean responderToOriginator) {
        this.responderToOriginator = responderToOriginator;
    }

    public void setResponderToResponder(boolean responderToResponder) {
        this.responderToResponder = responderToResponder;
    }
}
