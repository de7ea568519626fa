package com.brirator.antiaddiction.heart.bean;

import com.brirator.task.entity.response.OpResult;

/**
 * Reply to a heartbeat: the play time left and used (seconds), and whether the user must go
 * offline.
 */
public class HeartResData extends OpResult {
    private int limitTime;
    private int totalTime;
    private boolean offline;

    public int getLimitTime() {
        return limitTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public boolean isOffline() {
        return offline;
    }
}
