import java.util.concurrent.Callable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GloftSCDA once per test JVM in MicroEmulator's headless host, through its MIDlet class
 * loader as the README's start command does. The game's classes from that loader are reached by
 * reflection.
 */
final class Emulator
{
    private static Object midlet;

    static synchronized Object game()
    {
        if(midlet == null)
        {
            Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclasspath", "target/classes", "GloftSCDA"});
            midlet = MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    // A new instance of one of the game's classes, loaded as the game loads it.
    static Object create(String className) throws Exception
    {
        return game().getClass().getClassLoader().loadClass(className).newInstance();
    }

    // A public field of target, or a static one when target is a Class.
    static Object get(Object target, String field) throws Exception
    {
        Class<?> type = target instanceof Class ? (Class<?>)target : target.getClass();
        return type.getField(field).get(target);
    }

    static boolean await(Callable<Boolean> condition) throws Exception
    {
        for(long end = System.currentTimeMillis() + 10000L; System.currentTimeMillis() < end; Thread.sleep(50L))
            if(condition.call())
                return true;

        return false;
    }
}
