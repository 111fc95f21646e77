/*
 * FragmentActivity counterpart of BaseActivity: empty RespondObserver callbacks for subclasses to
 * override, plus a request launcher and a layout inflation helper.
 */
package com.melsarix.framework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.melsarix.framework.net.HttpHelper;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;
import com.melsarix.framework.net.base.RespondObserver;

public class BaseFragActivity extends SkinFragActivity implements RespondObserver{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without a parent view, so the returned view is not attached and its root element's
     * layout attributes are not applied; callers add it themselves.
     */
    protected View inflate(int resId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(resId, null);
        return layout;
    }

    /**
     * Returns the task id that HttpHelper keeps or generates.
     */
    public String launchRequest(BaseRequest request, RespondObserver observer){
        return HttpHelper.getInstance().launchRequest(request, observer);
    }


    @Override
    public void updateSuccess(String tag, RespondInterface respond, String xml) {

    }

    @Override
    public void updateResponseError(String tag, String rspdesc) {

    }

    @Override
    public void updateHttpFail(String tag) {

    }

    @Override
    public void updateSuccessjson(String tag, String json) {

    }
}
