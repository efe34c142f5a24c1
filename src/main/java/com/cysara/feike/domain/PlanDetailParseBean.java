package com.cysara.feike.domain;

import java.util.List;

/**
 * Only getters exist, so every field is filled from outside the class or keeps its default: null
 * for the strings and the list, 0 for the counts and times.
 */
public class PlanDetailParseBean extends BaseParserBean {

    private String id, title;
    private String groupId, description;
    private List<String> imageUrls;
    /**
     * percentage is stored on its own; this class never computes it from joinCount and
     * finishCount.
     */
    private int joinCount, finishCount, percentage;
    /**
     * This class does not check that timeBegin precedes timeDue.
     */
    private long timeBegin, timeDue;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the imageUrls
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * @return the joinCount
     */
    public int getJoinCount() {
        return joinCount;
    }

    /**
     * @return the finishCount
     */
    public int getFinishCount() {
        return finishCount;
    }

    /**
     * @return the percentage
     */
    public int getPercentage() {
        return percentage;
    }

    /**
     * @return the timeBegin
     */
    public long getTimeBegin() {
        return timeBegin;
    }

    /**
     * @return the timeDue
     */
    public long getTimeDue() {
        return timeDue;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the groupId
     */
    public String getGroupId() {
        return groupId;
    }
}
