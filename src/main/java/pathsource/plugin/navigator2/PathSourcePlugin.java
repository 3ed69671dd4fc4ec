package pathsource.plugin.navigator2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.seltarix.AppFrame;
import org.seltarix.datastructure.VisibleNetworkSubset;
import org.seltarix.plugin.Plugin;

import pathsource.plugin.navigator2.search.PathSearchDialog;
import pathsource.plugin.navigator2.source.PathSourceDialog;

/**
 * Plugin that adds a "Pathways" menu with load and search entries. The entries respond only after
 * init has added every library in REQUIRED_JARS to the classpath.
 */
public class PathSourcePlugin implements Plugin, ActionListener
{
	/**
	 * Paths are relative to the working directory. init adds them in this order, and the first
	 * failure stops it.
	 */
	private static final File[] REQUIRED_JARS =
    {
        new File("plugins/pathsource-plugin_libs/axis-1.4.jar"),
        new File("plugins/pathsource-plugin_libs/collections-generic-4.01.jar"),
        new File("plugins/pathsource-plugin_libs/commons-discovery-0.4.jar"),
        new File("plugins/pathsource-plugin_libs/commons-io-2.0.jar"),
        new File("plugins/pathsource-plugin_libs/commons-lang-2.5.jar"),
        new File("plugins/pathsource-plugin_libs/commons-logging-1.1.1.jar"),
        new File("plugins/pathsource-plugin_libs/jaxrpc-1.1.jar"),
        new File("plugins/pathsource-plugin_libs/keggapi.jar"),
        new File("plugins/pathsource-plugin_libs/log4j-1.2.16.jar"),
        new File("plugins/pathsource-plugin_libs/paxtools-core-2.0-SNAPSHOT.jar"),
        new File("plugins/pathsource-plugin_libs/paxtools-simple-io-2.0-SNAPSHOT.jar"),
        new File("plugins/pathsource-plugin_libs/wsdl4j-1.6.2.jar"),
        new File("plugins/pathsource-plugin_libs/pathsource.jar")
    };
	
	
	/* Plugin Menu */
	private final JMenuItem menuItem;
	private final JMenuItem loadItem;
	private final JMenuItem searchItem;
	
	
	/* Constructors */
	public PathSourcePlugin()
	{
		// A JMenu held as a JMenuItem, so getPluginMenuItem can hand back a submenu with both
		// entries.
		this.menuItem = new JMenu("Pathways");
		this.loadItem = new JMenuItem("Load pathway...");
		this.searchItem = new JMenuItem("Search pathways...");
		
		this.menuItem.add(this.loadItem);
		this.menuItem.add(this.searchItem);
	}
	
	
	/* ActionListener Methods */
	/**
	 * Invoked when a {@link JMenuItem} is pressed.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Compared by identity because both menu entries share this listener.
		if (source == this.loadItem)
		{
			JDialog dialog = new PathSourceDialog(AppFrame.getInstance());
			dialog.setVisible(true);
		}
		
		else if (source == this.searchItem)
		{
			// Search reads the selection of the current panel's network, so it cannot run without
			// one.
			if (AppFrame.getCurrentOGLPanel() == null)
			{
				JOptionPane.showMessageDialog(AppFrame.getInstance(),
					"Please open a network first.",
					"No Network", JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			/* Get number of nodes currently selected */
			VisibleNetworkSubset selection =
				AppFrame.getCurrentOGLPanel().getNetwork().selection;
			// Selected edges, nodes and subsets are summed. Any nonzero total opens the search
			// dialog.
			int num = selection.edgeSize() + selection.nodeSize() +
				selection.subsetSize();
			
			/* Make sure that nodes have been selected */
			if (num == 0)
				JOptionPane.showMessageDialog(AppFrame.getInstance(),
					"Please select one or more nodes first.",
					"Nothing Selected", JOptionPane.WARNING_MESSAGE);
			
			/* Launch pathway search dialog */
			else
			{
				JDialog dialog = new PathSearchDialog(AppFrame.getInstance());
				dialog.setVisible(true);
			}
		}
	}

	
	/* Plugin Interface Methods */
	/**
	 * Release any held resources by this plugin.
	 */
	@Override
	public void destroy()
	{
		
	}
	
	/**
	 * Get the plugin menu add-in.
	 * 
	 * @return The plugin menu add-in represented by a {@link JMenuItem}.
	 */
	@Override
	public JMenuItem getPluginMenuItem()
	{
		return this.menuItem;
	}
	
	/**
	 * Get the pop-up menu add-in.
	 * 
	 * @return The pop-up menu add-in represented by a {@link JMenuItem}.
	 */
	@Override
	public JMenuItem getPopupMenuItem()
	{
		// This plugin offers no pop-up entry.
		return null;
	}
	
	/**
	 * Initialize the plugin.
	 * 
	 * @param frame - The application frame.
	 */
	@Override
	public void init(AppFrame frame)
	{
		/* Add all required jar files to the classpath */
		for(File jar : REQUIRED_JARS)
			try { Accessor.addClasspathURL(jar.toURI().toURL()); }
			catch (IOException e)
			{
				System.err.println(String.format(
					"Failed to load required library %s.", jar.getName()));
				e.printStackTrace();
				// Leaving before the listeners are registered keeps both menu entries inert. Jars
				// added before the failure stay on the classpath.
				return;
			}
		
		/* Register actions */
		this.loadItem.addActionListener(this);
		this.searchItem.addActionListener(this);
	}
}
