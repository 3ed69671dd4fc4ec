/* Stand-in of the host program's plug-in interface: only the members this project's plug-in uses. */
package org.seltarix.plugin;

import javax.swing.JMenuItem;

import org.seltarix.AppFrame;

public interface Plugin
{
	void init(AppFrame frame);

	void destroy();

	JMenuItem getPluginMenuItem();

	JMenuItem getPopupMenuItem();
}
