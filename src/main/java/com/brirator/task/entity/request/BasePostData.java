package com.brirator.task.entity.request;

import com.brirator.core.common.entity.BasicInfo;

/**
 * Base of every request body: the device and game's basic info and the extension field.
 * GsonUtil.toJson adds "timestamp" and "sign" when it writes one.
 */
public class BasePostData {
    private BasicInfo basicInfo = BasicInfo.getInstance();
    protected String extArgs;

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setExtArgs(String extArgs) {
        this.extArgs = extArgs;
    }
}
