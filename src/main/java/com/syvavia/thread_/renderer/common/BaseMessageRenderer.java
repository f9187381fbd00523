/*
 * Base for chat-bubble renderers: rendering makes a tap anywhere on the bubble hide the soft
 * keyboard, and subclasses call super.render() to keep that.
 */
package com.syvavia.thread_.renderer.common;

import android.view.View;

import com.syvavia.common.renderer.BaseRenderer;
import com.syvavia.eko.Utils.Utilities;

public abstract class BaseMessageRenderer<T> extends BaseRenderer<T> {

    @Override
    public void render() {
        getRootView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utilities.hideKeyboard(v);
            }
        });
    }
}
