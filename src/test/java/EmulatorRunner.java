import java.io.File;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Runs a test class inside MicroEmulator: the first use starts GameMIDlet headless, as the README
 * starts it, and every test class is then loaded by the MIDlet's class loader, so that the game's
 * resource calls reach the shipped files. The annotations JUnit looks for stay with its own loader.
 */
public class EmulatorRunner extends BlockJUnit4ClassRunner {
    private static final String[] SHARED = {"org.junit.Test", "org.junit.Before", "org.junit.After",
            "org.junit.BeforeClass", "org.junit.AfterClass", "org.junit.runner.RunWith", "EmulatorRunner", "org.microemu.MIDletBridge", "org.microemu.MIDletAccess"};

    public EmulatorRunner(Class<?> testClass) throws Exception {
        super(load(testClass));
    }

    private static synchronized Class<?> load(Class<?> testClass) throws Exception {
        if (MIDletResourceLoader.classLoader == null) {
            String testClasses = new File(testClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
            Headless.main(new String[]{"--quiet", "--appclasspath", testClasses, "--appclassloader", "delegating", "GameMIDlet"});
            for (int i = 0; i < SHARED.length; i++) {
                ((MIDletClassLoader) MIDletResourceLoader.classLoader).disableClassPreporcessing(SHARED[i]);
            }
        }
        return MIDletResourceLoader.classLoader.loadClass(testClass.getName());
    }
}
