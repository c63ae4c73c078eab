/*
 * Wraps a list of workflow templates as a tagged data object, registered under
 * IWorkflowTemplateList with the relative value "1".
 */
package net.norletix.tpa.trushare.impl;

import java.util.ArrayList;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.trushare.IWorkflowTemplate;
import net.norletix.tpa.objects.trushare.IWorkflowTemplateList;

@RelativeOID(base = IWorkflowTemplateList.class, value = "1")
public class WorkflowTemplateList implements IWorkflowTemplateList {
    @Tag(1)
    private List<? extends IWorkflowTemplate> templts;

    /**
     * Starts with an empty ArrayList, so a new instance never holds a null list.
     */
    public WorkflowTemplateList() {
        this(new ArrayList<IWorkflowTemplate>());
    }

    /**
     * Stores the given reference without copying it. Later changes to the caller's list show
     * through getTemplates, which returns this same reference.
     */
    public WorkflowTemplateList(List<? extends IWorkflowTemplate> list) {
        this.templts = list;
    }

    public List<? extends IWorkflowTemplate> getTemplates() {
        return templts;
    }

    public void setTemplates(List<? extends IWorkflowTemplate> templts) {
        this.templts = templts;
    }

}
