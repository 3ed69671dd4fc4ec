/* Stand-in of the host program's collapsible subset, shown by its parent node when collapsed. */
package org.seltarix.datastructure;

public class ParentedNetworkSubset extends NetworkSubset
{
	public final Node parentNode;

	ParentedNetworkSubset(Network network, Node parentNode)
	{
		super(network);
		this.parentNode = parentNode;
	}
}
