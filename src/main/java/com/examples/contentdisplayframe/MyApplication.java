package com.examples.contentdisplayframe;

import com.melsarix.common.MelsaRixApp;

/**
 * Application subclass that adds nothing to MelsaRixApp.
 */
public class MyApplication extends MelsaRixApp{

}
