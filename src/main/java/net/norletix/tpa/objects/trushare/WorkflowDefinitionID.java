/*
 * Mutable holder of three boxed Long ids, for a project, an object definition and a workflow
 * template, each with a plain getter and setter.
 */
package net.norletix.tpa.objects.trushare;

/**
 * Define a workflow by associating a project with a workflow template.
 *
 */
public class WorkflowDefinitionID {
	
	/**
	 * Each field stays null, not zero, until its setter runs, so unboxing an unset getter result
	 * throws NullPointerException.
	 */
	private Long projectId;
	private Long objDefnId;
	private Long wftemltId;
	
	public Long getWftemltId() {
		return wftemltId;
	}
	public void setWftemltId(Long wftemltId) {
		this.wftemltId = wftemltId;
	}
	public Long getObjDefnId() {
		return objDefnId;
	}
	public void setObjDefnId(Long objDefnId) {
		this.objDefnId = objDefnId;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	
	

}
