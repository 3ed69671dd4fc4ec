/*
 * Stand-in of the host program's OpenGL network view; the renderer is not rebuilt. A plain panel:
 * the network's nodes by label in a list whose selection becomes the network's selection, and
 * its edges as "label A - label B" lines.
 */
package org.seltarix.gui.opengl;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.seltarix.datastructure.Interaction;
import org.seltarix.datastructure.Network;
import org.seltarix.datastructure.Node;
import org.seltarix.datastructure.VisibleNetworkSubset;

public class OGLGraphPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final Network network;

	/** The renderer's two settings are not used by the stand-in. */
	public OGLGraphPanel(final Network network, boolean animate, int detail)
	{
		super(new GridLayout(1, 2));
		this.network = network;

		final List<Node> nodes = new ArrayList<Node>(network.nodes());
		Vector<String> labels = new Vector<String>();
		for (Node node : nodes)
			labels.add(node.getLabel());
		final JList<String> nodeList = new JList<String>(labels);
		nodeList.addListSelectionListener(e -> {
			VisibleNetworkSubset selection = new VisibleNetworkSubset(network);
			for (int index : nodeList.getSelectedIndices())
				selection.addNode(nodes.get(index));
			network.selection = selection;
		});

		Vector<String> edges = new Vector<String>();
		for (Interaction edge : network.interactions())
			edges.add(edge.node1.getLabel() + " - " + edge.node2.getLabel());

		add(new JScrollPane(nodeList));
		add(new JScrollPane(new JList<String>(edges)));
	}

	public Network getNetwork()
	{
		return network;
	}
}
