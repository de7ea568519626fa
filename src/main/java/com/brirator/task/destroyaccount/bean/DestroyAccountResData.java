/*
 * Parsed server reply for account destruction; all content comes from OpResult.
 */
package com.brirator.task.destroyaccount.bean;

import com.brirator.task.entity.response.OpResult;

public class DestroyAccountResData extends OpResult {

}
