/*
 * Caches the latest successful product list result and answers channel lookups from it. The
 * singleton registers itself with SdkEventManager on construction, so onQuerySkusResult receives
 * QuerySkusResultEvent on the main thread. A non-success result clears the cache.
 * readChannelProduct returns null and posts a QuerySkusEvent when nothing is cached or the product
 * id is unknown, so callers are expected to ask again after the reply arrives.
 */
package com.brirator.task.ttx;

import com.brirator.core.common.event.SdkEventManager;
import com.brirator.task.ttx.bean.Channel;
import com.brirator.task.ttx.bean.ProductId;
import com.brirator.task.ttx.event.QuerySkusEvent;
import com.brirator.task.ttx.event.QuerySkusResultEvent;
import com.brirator.task.ttx.status.QuerySkusStatusCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 职责: 负责管理产品列表，对外提供产品对应渠道的产品id的查询结果
 */

public class SkuListManager {

    private SkuListManager() {
        SdkEventManager.register(this);
    }

    private QuerySkusResultEvent querySkusResultEvent;

    public static SkuListManager getInstance() {
        return SkuListManagerHolder.SKULISTMANAGER;
    }

    private static class SkuListManagerHolder {
        private static SkuListManager SKULISTMANAGER = new SkuListManager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuerySkusResult(QuerySkusResultEvent querySkusResultEvent) {
        if (querySkusResultEvent.getRes().getCode() == QuerySkusStatusCode.SUCCESS.getCode()) {
            this.querySkusResultEvent = querySkusResultEvent;
        } else {
            this.querySkusResultEvent = null;
        }
    }

    public Channel readChannelProduct(String productId, String channelId) {
        // The field is copied into a local so that the null check and the lookup use the same
        // snapshot, even if a new result replaces the field in between.
        QuerySkusResultEvent querySkusResultEvent = this.querySkusResultEvent;
        if (querySkusResultEvent == null) {
            QuerySkusEvent querySkusEvent = new QuerySkusEvent.Builder().build();
            SdkEventManager.postEvent(querySkusEvent);
            return null;
        }
        ProductId product = querySkusResultEvent.getProductById(productId);
        if (product != null) {
            return product.getChannelById(channelId);
        } else {
            QuerySkusEvent querySkusEvent = new QuerySkusEvent.Builder().build();
            SdkEventManager.postEvent(querySkusEvent);
            return null;
        }
    }

}
