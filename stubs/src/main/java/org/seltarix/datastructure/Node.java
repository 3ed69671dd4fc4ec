/* Stand-in of the host program's node: only what the plug-in and the stand-in panel use. */
package org.seltarix.datastructure;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Node
{
	/** Names the feature that labels a node or an edge. */
	public static class Appearance
	{
		public String labelSource;
	}

	public final String id;
	public final Appearance nodeAppearance = new Appearance();
	public final Hashtable<String, Object> features = new Hashtable<String, Object>();
	public boolean updated;
	boolean visible = true;
	private final List<Interaction> interactionList = new ArrayList<Interaction>();

	public Node(String id)
	{
		this.id = id;
	}

	public void putFeature(String key, Object feature)
	{
		features.put(key, feature);
	}

	public int getDegree()
	{
		return interactionList.size();
	}

	public String getLabel()
	{
		Object label = nodeAppearance.labelSource == null ? null : features.get(nodeAppearance.labelSource);
		return label == null ? id : label.toString();
	}

	public boolean visible()
	{
		return visible;
	}

	/** The renderer's edge refresh is not rebuilt: this only marks the node as refreshed. */
	public void updateInteractions()
	{
		updated = true;
	}
}
