/*
 * Calls App.onCreate again on the running application. It then checks that the login and cart
 * saved to cache beforehand are reloaded, that ImageLoader is initialised again after being
 * destroyed, that the app folders exist, and that CacheManager is the default uncaught-exception
 * handler. App.loginInfo is cleared before the call, so the login assertion shows the value came
 * from the cache.
 */
package com.elnofen.hai360.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnofen.hai360.AppTestRunner;
import com.elnofen.hai360.bean.LoginResultBean;
import com.elnofen.hai360.bean.ShoppingCartResultBean;
import com.elnofen.hai360.bean.ShoppingcartOrderBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    /** Issue 2: App.onCreate runs through, and a later start finds the saved login and cart. */
    @Test
    public void startMakesFoldersImageLoaderAndLoadsSavedLoginAndCart() {
        App app = (App) RuntimeEnvironment.getApplication();
        LoginResultBean login = new LoginResultBean();
        login.userName = "13800000000";
        login.sid = "sid-1";
        login.saveToCache(app);
        ShoppingCartResultBean cart = new ShoppingCartResultBean();
        cart.orderBeans.add(new ShoppingcartOrderBean());
        cart.saveToCache(app);
        // Destroyed here so that the isInited check below shows onCreate set the loader up itself.
        ImageLoader.getInstance().destroy();
        assertFalse(ImageLoader.getInstance().isInited());
        App.loginInfo = null;

        app.onCreate();

        for (String dir : new String[] { App.imagesDir, App.filesDir, App.cameraDir, App.logDir }) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("13800000000", App.loginInfo.userName);
        assertEquals(1, App.getCartInfo().orderBeans.size());
        // cacheDir is expected to be a 32-character value after start.
        assertEquals(32, App.cacheDir.length());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CacheManager);
    }
}
