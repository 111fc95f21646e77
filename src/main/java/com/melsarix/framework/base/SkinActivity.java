/*
 * Empty Activity subclass that BaseActivity builds on; it adds no behaviour.
 */
package com.melsarix.framework.base;

import android.app.Activity;

public class SkinActivity extends Activity{
}
