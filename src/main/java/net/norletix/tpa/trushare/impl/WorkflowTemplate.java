/*
 * Holds one workflow template's name, numeric definition id and type as a tagged data object,
 * registered under IWorkflowTemplate with the relative value "1".
 */
package net.norletix.tpa.trushare.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.trushare.IWorkflowTemplate;

@RelativeOID(base = IWorkflowTemplate.class, value = "1")
public class WorkflowTemplate implements IWorkflowTemplate {
    @Tag(1)
    private String templtName;
    @Tag(2)
    private Long templtDefId;
    @Tag(3)
    private String templType;

    public WorkflowTemplate() {
    }

    /**
     * The arguments come in a different order from the tags: the id first, then the name, then the
     * type. The primitive long is boxed, so this constructor never leaves the id null, while the
     * no-arg constructor leaves all three fields null.
     */
    public WorkflowTemplate(long templtDefId, String templtName,
            String templType) {
        this.templtDefId = templtDefId;
        this.templtName = templtName;
        this.templType = templType;
    }

    public String getTempltName() {
        return templtName;
    }

    public void setTempltName(String templtName) {
        this.templtName = templtName;
    }

    public Long getTempltDefId() {
        return templtDefId;
    }

    public void setTempltDefId(Long templtDefId) {
        this.templtDefId = templtDefId;
    }

    public String getTemplType() {
        return templType;
    }

    public void setTemplType(String templType) {
        this.templType = templType;
    }

}
