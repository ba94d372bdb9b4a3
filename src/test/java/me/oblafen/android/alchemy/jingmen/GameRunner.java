package me.oblafen.android.alchemy.jingmen;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as this app's host. The app brings its own HTTP client: android-all's few
 * org.apache.http classes (its https socket factory among them) would shadow the client's own.
 */
public class GameRunner extends RobolectricTestRunner {

    public GameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The trailing dot makes this a package prefix, so every class under org.apache.http loads
        // from the test classpath and not from android-all.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
