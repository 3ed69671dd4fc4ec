/* Stand-in of the host program's edge. */
package org.seltarix.datastructure;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class Interaction
{
	private static final AtomicInteger COUNT = new AtomicInteger();

	public final String id = "Interaction " + COUNT.incrementAndGet();
	public final Node node1;
	public final Node node2;
	public final Node.Appearance edgeAppearance = new Node.Appearance();
	public final Hashtable<String, Object> features = new Hashtable<String, Object>();

	public Interaction(Node node1, Node node2)
	{
		this.node1 = node1;
		this.node2 = node2;
	}

	public void putFeature(String key, Object feature)
	{
		features.put(key, feature);
	}
}
