package appserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: runs the app in its host from the launcher intent and prints where it got. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		AppHost host = AppHost.launch();
		host.run(Long.getLong("run.ms", 6000L));
		System.out.println("Screen: " + host.current.getClass().getName());
		System.out.println("Text: " + host.visibleText());
	}
}
