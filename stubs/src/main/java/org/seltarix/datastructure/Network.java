/* Stand-in of the host program's network: only what the plug-in and the stand-in panel use. */
package org.seltarix.datastructure;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class Network
{
	public String name;
	public VisibleNetworkSubset selection = new VisibleNetworkSubset(this);
	public final Hashtable<String, Object> features = new Hashtable<String, Object>();
	private final Hashtable<String, Node> nodeHash = new Hashtable<String, Node>();
	private final Vector<Node> nodeVector = new Vector<Node>();
	private final Hashtable<String, Interaction> interactionHash = new Hashtable<String, Interaction>();
	private final Vector<ParentedNetworkSubset> subsets = new Vector<ParentedNetworkSubset>();

	public void putFeature(String key, Object feature)
	{
		features.put(key, feature);
	}

	public boolean containsNode(String id)
	{
		return nodeHash.containsKey(id);
	}

	public Node getNode(String id)
	{
		return nodeHash.get(id);
	}

	/** Creates a subset of the given members under a new parent node with the given id. */
	public ParentedNetworkSubset createSubset(String id, NetworkSubset members)
	{
		Node parent = new Node(id);
		nodeHash.put(id, parent);
		nodeVector.add(parent);
		ParentedNetworkSubset subset = new ParentedNetworkSubset(this, parent);
		subset.nodes.addAll(members.nodes);
		subsets.add(subset);
		return subset;
	}

	public List<ParentedNetworkSubset> subsetList()
	{
		return subsets;
	}

	public Enumeration<ParentedNetworkSubset> subsetEnumeration()
	{
		return subsets.elements();
	}

	/** A collapsed subset hides its members and shows its parent node; an expanded one the reverse. */
	public void setCollapsed(ParentedNetworkSubset subset, boolean collapsed, boolean update)
	{
		for (Node node : subset.nodes)
			node.visible = !collapsed;
		subset.parentNode.visible = collapsed;
	}

	public List<Node> nodes()
	{
		return nodeVector;
	}

	public Collection<Interaction> interactions()
	{
		return interactionHash.values();
	}
}
