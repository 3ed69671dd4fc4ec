/* Stand-in of the host program's node subset. */
package org.seltarix.datastructure;

import java.util.Enumeration;
import java.util.Vector;

public class NetworkSubset
{
	public final Network network;
	final Vector<Node> nodes = new Vector<Node>();

	public NetworkSubset(Network network)
	{
		this.network = network;
	}

	public void addNode(Node node)
	{
		nodes.add(node);
	}

	public int nodeSize()
	{
		return nodes.size();
	}

	@SuppressWarnings("rawtypes")
	public Enumeration nodeEnumeration()
	{
		return nodes.elements();
	}
}
