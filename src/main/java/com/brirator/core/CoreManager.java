/*
 * Creating the single CoreManager registers it on the event bus and forces each listed manager's
 * singleton into existence. Their constructors, and any bus registrations they make, run when
 * CoreManager.getInstance is first called.
 */
package com.brirator.core;

import com.brirator.appevents.AppEventsManager;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.data.DataManager;
import com.brirator.task.TaskManager;
import com.brirator.task.ttx.SkuListManager;

/**
 * <pre>
 *     desc   : 单例管理类
 *     other  : 创建时初始化项目中的各单例管理类
 * </pre>
 */
public class CoreManager {
    private CoreManager() {
        SdkEventManager.register(this);
        TaskManager.getInstance();
        SkuListManager.getInstance();
        AppEventsManager.getInstance();
        DataManager.getInstance();
    }

    private static class CoreManagerHolder {
        private static CoreManager INSTANCE = new CoreManager();
    }

    public static CoreManager getInstance() {
        return CoreManagerHolder.INSTANCE;
    }
}
