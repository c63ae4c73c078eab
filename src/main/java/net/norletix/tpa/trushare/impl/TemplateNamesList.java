/*
 * Holds a list of name strings under tag 1. The no-argument constructor starts it empty, while the
 * other constructor keeps the given list itself, so the caller's list and getNames share every
 * change.
 */
package net.norletix.tpa.trushare.impl;

import java.util.ArrayList;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.trushare.ITemplateNamesList;

@RelativeOID(base = ITemplateNamesList.class, value = "1")
public class TemplateNamesList implements ITemplateNamesList {
    @Tag(1)
    private List<String> names;

    public TemplateNamesList() {
        this(new ArrayList<String>());
    }

    public TemplateNamesList(List<String> names) {
        this.names = names;
    }

    public List<String> getNames() {
        return names;
    }
}
