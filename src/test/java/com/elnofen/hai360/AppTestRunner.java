package com.elnofen.hai360;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.PaySdkServer;
import stubserver.StubServer;

/**
 * The one test runner of the project.
 *
 * It starts the stand-in shop server (stubs/server) once per JVM and points the app at it through
 * the system property {@code hai360.server}, which ApiConstants reads, unless that property is
 * already set (a server started by hand); likewise the card-payment SDK's billing stand-in, through
 * {@code zenbevio.server}, which the SDK's ApiConfig reads.
 *
 * android-all (SDK 35) still carries 14 old org.apache.http classes, and the sandbox prefers them:
 * httpclient 4.5 then fails on https:// with IncompatibleClassChangeError. Not acquiring the
 * package leaves it to the class path, where httpclient/httpcore come before android-all. The
 * stand-in server's package is not acquired either, so tests see the same server as the app.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        // Runs once per JVM when the runner class loads. Port 0 lets the server take any free
        // port. A property that is already set is left as it is.
        if (System.getProperty("hai360.server") == null) {
            System.setProperty("hai360.server", StubServer.start(0).baseUrl());
        }
        if (System.getProperty("zenbevio.server") == null) {
            System.setProperty("zenbevio.server", PaySdkServer.start(0).baseUrl());
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("stubserver.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
