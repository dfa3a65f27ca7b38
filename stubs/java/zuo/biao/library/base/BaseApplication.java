package zuo.biao.library.base;

import android.app.Application;

/**
 * Stand-in for ZBLibrary's BaseApplication (not served by any registry): the Application base.
 */
public class BaseApplication extends Application {
}
