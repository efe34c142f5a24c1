/*
 * Process-wide holder of the current session's state: the stream client, the publish status, and
 * the access, keep-live, media, server-address and join responses. Callers fetch the single
 * instance through getInstance and store or read each piece with plain setters and getters, so
 * every part of the program sees the same values.
 */
package com.gensee.state;

import com.gensee.connect.HttpStreamClient;
import com.gensee.message.AccessResEntity;
import com.gensee.message.AlbResEntity;
import com.gensee.message.JoinResEntity;
import com.gensee.message.KeepLiveEntity;
import com.gensee.message.LoginResEntity;

/**
 * @todo 会话状态
 * 
 */
public class SessionState {

    /**
     * Created lazily on the first getInstance call and then kept in this static field.
     */
    private static SessionState instance;

    private String publishStatus;
    private HttpStreamClient client;

    private AccessResEntity accessResEntity;
    private KeepLiveEntity keepLiveEntity;
    /**
     * Holds a LoginResEntity, exposed as getMediaInfo and setMediaInfo.
     */
    private LoginResEntity mediaInfo;
    private AlbResEntity albResEntity;

    private JoinResEntity joinResEntity;



    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SessionState() {
    }

    public static SessionState getInstance() {
        if (null == instance) {
            instance = new SessionState();
        }
        return instance;
    }

    // access的返回消息
    public void setAccessResEntity(AccessResEntity accessResEntity) {
        this.accessResEntity = accessResEntity;
    }


    public LoginResEntity getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(LoginResEntity mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public AlbResEntity getAlbResEntity() {
        return albResEntity;
    }

    public void setAlbResEntity(AlbResEntity albResEntity) {
        this.albResEntity = albResEntity;
    }



    public JoinResEntity getJoinResEntity() {
        return joinResEntity;
    }

    public void setJoinResEntity(JoinResEntity joinResEntity) {
        this.joinResEntity = joinResEntity;
    }

    public HttpStreamClient getClient() {
        return client;
    }

    public void setClient(HttpStreamClient client) {
        this.client = client;
    }

    public void setKeepLiveEntity(KeepLiveEntity keepLiveEntity) {
        this.keepLiveEntity = keepLiveEntity;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }


}
