/*
 * Page-fetch message: parse reads numeric docId and pageId plus the sender id, then broadcasts
 * itself under the fetchpage action.
 */
package com.gensee.message;

import android.content.Context;

import org.w3c.dom.Node;

public class FetchPageMsg extends SenderMsg {

    private long docId;
    private long pageId;

    public FetchPageMsg() {
        this.setType("fetchPage");
    }

    protected BaseMsg parse(Context context, Node child) {
        if (null == child) {
            return null;
        }

        // A missing or non-numeric docId or pageId is stored as 0 rather than failing the parse.
        docId = getLongAttribute(child, "docId");
        pageId = getLongAttribute(child, "pageId");
        setSenderId(getAttribute(child, "senderid"));

        broadcast(context, "gs.action.res.msg.fetchpage");

        return this;
    }

    public String toString() {
        return "FetchPageMsg [docId=" + docId + ", pageId=" + pageId + ","
                + super.toString() + "]";
    }

    
}
