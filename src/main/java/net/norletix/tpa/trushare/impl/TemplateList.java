/*
 * Holds a list of template strings under tag 1. The no-argument constructor starts it empty, while
 * the other constructor keeps the given list itself, so the caller's list and getTemplates share
 * every change.
 */
package net.norletix.tpa.trushare.impl;

import java.util.ArrayList;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.trushare.ITemplateList;

@RelativeOID(base = ITemplateList.class, value = "1")
public class TemplateList implements ITemplateList {
    @Tag(1)
    private List<String> templates;

    public TemplateList() {
        this(new ArrayList<String>());
    }

    public TemplateList(List<String> templates) {
        this.templates = templates;
    }

    public List<String> getTemplates() {
        return templates;
    }
}
