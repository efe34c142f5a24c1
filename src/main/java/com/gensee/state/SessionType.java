/*
 * Lists the session kinds, each carrying the lower-case label string returned by getLabel.
 */
package com.gensee.state;

/**
 * @todo 直播中的类型，主要分点播和会议
 * 
 */
public enum SessionType {
    ST_CASTLINE("webcast"), // 点播
    ST_MEETING("meeting"), // 会议
    ST_TRAINING("training") ;// 培训

    // 类型字符串
    private String label;
 

    private SessionType(String label) {
        this.label = label;

    }
    

    public String getLabel() {
        return label;
    }
  
}
