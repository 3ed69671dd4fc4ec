/*
 * Checks that the plugin wires both menu entries to itself only when it can add libraries to the
 * loader that loaded it. The first test loads it from target/classes through a fresh
 * URLClassLoader, so the plugin and Accessor see a URLClassLoader as their loader; the second
 * builds it on the test's own loader and expects no listeners.
 */
package pathsource.plugin.navigator2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JDialog;
import javax.swing.JMenu;

import org.junit.Test;
import org.seltarix.AppFrame;
import org.seltarix.plugin.Plugin;

public class PathSourcePluginTest
{
	/**
	 * Loads the plugin as the host does: through a URLClassLoader of its own, whose parent does
	 * not see the plugin's classes.
	 */
	@Test
	public void initMakesBothMenuEntriesAct() throws Exception
	{
		ClassLoader parent = new ClassLoader(getClass().getClassLoader())
		{
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				// Without this refusal, parent delegation would load the plugin from the test
				// classpath and its loader would not be the URLClassLoader.
				if (name.startsWith("pathsource."))
					throw new ClassNotFoundException(name);
				return super.loadClass(name, resolve);
			}
		};
		// Relative to the working directory, so the main classes must already be compiled there.
		URL classes = new File("target/classes").toURI().toURL();
		try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, parent))
		{
			// The cast works because host classes such as Plugin still come from the parent,
			// giving both sides one Plugin type.
			Plugin plugin = (Plugin) loader.loadClass(PathSourcePlugin.class.getName())
				.getDeclaredConstructor().newInstance();
			plugin.init(AppFrame.getInstance());
			
			JMenu menu = (JMenu) plugin.getPluginMenuItem();
			assertEquals("Pathways", menu.getText());
			assertEquals("Load pathway...", menu.getItem(0).getText());
			assertEquals("Search pathways...", menu.getItem(1).getText());
			for (int i = 0; i < 2; i++)
				assertArrayEquals(new ActionListener[] {(ActionListener) plugin},
					menu.getItem(i).getActionListeners());
			
			// doClick fires the listener at once; the last visible JDialog found is expected to be
			// the load dialog.
			menu.getItem(0).doClick();
			JDialog dialog = null;
			for (Window window : Window.getWindows())
				if (window.isVisible() && window instanceof JDialog)
					dialog = (JDialog) window;
			assertEquals("Load Pathway", dialog.getTitle());
			dialog.dispose();
		}
	}
	
	/**
	 * The application class loader is no URLClassLoader, so init stops before registering.
	 */
	@Test
	public void entriesStayInertWhenLibrariesCannotBeAdded()
	{
		PathSourcePlugin plugin = new PathSourcePlugin();
		plugin.init(AppFrame.getInstance());
		JMenu menu = (JMenu) plugin.getPluginMenuItem();
		assertEquals(0, menu.getItem(0).getActionListeners().length);
		assertEquals(0, menu.getItem(1).getActionListeners().length);
	}
}
