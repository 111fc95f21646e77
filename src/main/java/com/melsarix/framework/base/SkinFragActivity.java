/*
 * FragmentActivity subclass whose onCreate only calls super; BaseFragActivity builds on it.
 */
package com.melsarix.framework.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SkinFragActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
