/*
 * Activity base that implements RespondObserver with empty callbacks, so subclasses override only
 * the outcomes they need and can pass themselves as the observer.
 */
package com.melsarix.framework.base;

import android.os.Bundle;
import android.widget.Toast;

import com.melsarix.framework.net.HttpHelper;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;
import com.melsarix.framework.net.base.RespondObserver;

public class BaseActivity extends SkinActivity implements RespondObserver{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Delegates to the HttpHelper singleton and returns the task id the request ends up with;
     * results go to the given observer, which need not be this activity.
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

    /**
     * 短时间吐司
     */
    public void showToast(String message){
        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateSuccessjson(String tag, String json) {

    }
}
