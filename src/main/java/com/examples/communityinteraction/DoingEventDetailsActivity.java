/*
 * An activity with no members, relying entirely on BaseActivity.
 */
package com.examples.communityinteraction;

import com.melsarix.framework.base.BaseActivity;

public class DoingEventDetailsActivity extends BaseActivity {

}
