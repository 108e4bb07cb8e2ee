// Stand-in for Baidu Frontia's application base class (com.baidu.frontia.FrontiaApplication).
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
