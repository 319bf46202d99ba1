import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LaunchTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void firstLaunchShowsInstructionsAndLaterLaunchesTheLight() throws Exception {
        // Record stores kept in files under a fresh user.home: none exists before the first launch.
        System.setProperty("user.home", home.getRoot().getPath());
        Phone.launch("file");
        assertEquals(2, LightMe.mMode);
        Phone.launch("file");
        assertEquals(0, LightMe.mMode);
    }
}
