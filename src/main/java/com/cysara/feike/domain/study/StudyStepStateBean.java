/*
 * Read-only state of one study step: its index, the owning plan's id, and whether the plan is the
 * user's and whether it is completed.
 */
package com.cysara.feike.domain.study;

public class StudyStepStateBean {
	
    private int index;
    private String  planId;
    private boolean isMyStudyPlan;
    private boolean hasMyPlanCompleted;
    
	public int getIndex() {
		return index;
	}
	public String getPlanId() {
		return planId;
	}
	public boolean isMyStudyPlan() {
		return isMyStudyPlan;
	}
	public boolean isHasMyPlanCompleted() {
		return hasMyPlanCompleted;
	}
    
    
}
