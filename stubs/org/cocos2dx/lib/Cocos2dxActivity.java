/*
 * Stand-in for the cocos2d-x engine's activity. The engine and the C++ game it runs are not part
 * of this project, so the launcher gets a plain Activity to extend.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
