package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.quatatec.smartgamesdk.utils.DeviceUtils;
import com.quatatec.smartgamesdk.utils.SpUtils;
import com.quatatec.unitionadbase.utils.ContextUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServers;

/** The host app's part in the tests: hands the Application in and starts the stand-ins. */
public class Host {

    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        // each test has a new Application: drop what the SDK cached from the previous one
        setStatic(SpUtils.class, "sp", null);
        setStatic(DeviceUtils.class, "sDeviceID", "");
        StubServers.start();
        return app;
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper and the clock until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // also moves Android's clock on, so that delayed messages of the SDK's threads come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Lets Android's clock and real time both pass. */
    public static void pass(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }
}
