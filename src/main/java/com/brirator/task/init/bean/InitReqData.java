package com.brirator.task.init.bean;

import com.brirator.task.entity.request.BasePostData;

/**
 * Init request body: the basic info alone.
 */
public class InitReqData extends BasePostData {
}
