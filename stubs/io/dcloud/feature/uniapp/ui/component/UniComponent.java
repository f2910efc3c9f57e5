// Stand-in for the uni-app runtime's native component base: it keeps the page instance, builds
// the host view and delivers events to the page, here by logging them.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.Map;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

public abstract class UniComponent<T extends View> {
    private UniSDKInstance mInstance;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData componentData) {
        // The parent and component data are dropped in this stub, unlike the uni-app base, which
        // keeps the parent for getParent.
        mInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    /** The host's call that builds the host view. */
    public T createView() {
        return initComponentHostView(mInstance.getContext());
    }

    public UniSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public void fireEvent(String type, Map<String, Object> params) {
        Log.i("UniComponent", "fireEvent " + type + " " + params);
    }

    public void destroy() {
        mInstance = null;
    }
}
