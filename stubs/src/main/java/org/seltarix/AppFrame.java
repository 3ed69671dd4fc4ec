/*
 * Stand-in of the host program's main window; the host is not rebuilt. It holds one tab a network
 * and, started through main, loads one plug-in from its jar as the host does.
 */
package org.seltarix;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.seltarix.gui.opengl.OGLGraphPanel;
import org.seltarix.plugin.Plugin;

public class AppFrame extends JFrame
{
	private static final long serialVersionUID = 1L;
	private static AppFrame instance;

	private final JTabbedPane tabs = new JTabbedPane();

	private AppFrame()
	{
		super("Network Viewer");
		setContentPane(tabs);
		setSize(900, 600);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	public static synchronized AppFrame getInstance()
	{
		if (instance == null)
			instance = new AppFrame();
		return instance;
	}

	/** The panel of the selected tab, or null when no network is open. */
	public static OGLGraphPanel getCurrentOGLPanel()
	{
		return (OGLGraphPanel) getInstance().tabs.getSelectedComponent();
	}

	/** Opens the panel in a new selected tab; may be called from any thread. */
	public void addOpenGLPanel(final OGLGraphPanel panel)
	{
		Runnable add = () -> {
			tabs.addTab(panel.getNetwork().name, panel);
			tabs.setSelectedComponent(panel);
		};
		if (SwingUtilities.isEventDispatchThread())
			add.run();
		else
			try { SwingUtilities.invokeAndWait(add); }
			catch (Exception e) { throw new IllegalStateException(e); }
	}

	/** Arguments: the plug-in's jar, then the name of its Plugin class. */
	public static void main(String[] args) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() });
		Plugin plugin = (Plugin) loader.loadClass(args[1]).getDeclaredConstructor().newInstance();
		AppFrame frame = getInstance();
		plugin.init(frame);

		JMenu menu = new JMenu("Plugins");
		menu.add(plugin.getPluginMenuItem());
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		frame.setJMenuBar(bar);
		frame.setVisible(true);
	}
}
