package com.syvavia.Models;

import java.io.Serializable;

/**
 * A hub topic being composed (group, title, details and thread type), handed from the compose
 * screen to the preview screen as a Serializable extra.
 */
public class UnlockQuestion implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String groupId;
    private final String questionTitle;
    private final String questionDetails;
    /**
     * Thread type api name, e.g. "unlock_question" or "unlock_poll".
     */
    private final String questionType;

    public UnlockQuestion(String groupId, String questionTitle, String questionDetails, String questionType) {
        this.groupId = groupId;
        this.questionTitle = questionTitle;
        this.questionDetails = questionDetails;
        this.questionType = questionType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getQuestionDetails() {
        return questionDetails;
    }

    public String getQuestionType() {
        return questionType;
    }
}
