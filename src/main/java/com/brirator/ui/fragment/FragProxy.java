/*
 * Inflates the clause layout and hands it to ClauseProxy.viewLoadUrl with an empty URL and a
 * back-click listener that does nothing, then returns the view.
 */
package com.brirator.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirator.ui.R;
import com.brirator.widget.proxy.ClauseProxy;

public class FragProxy extends BaseFragment {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lyclause_proxy, null, false);
        ClauseProxy proxy = new ClauseProxy();
        proxy.viewLoadUrl(getActivity(), view, "", new ClauseProxy.ClauseProxyListener() {
            @Override
            public void backClick() {
            }
        });
        return view;
    }
}
