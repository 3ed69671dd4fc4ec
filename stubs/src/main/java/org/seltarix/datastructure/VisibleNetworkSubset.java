/* Stand-in of the host program's selection; the stand-in panel selects nodes only. */
package org.seltarix.datastructure;

public class VisibleNetworkSubset extends NetworkSubset
{
	public VisibleNetworkSubset(Network network)
	{
		super(network);
	}

	public int edgeSize()
	{
		return 0;
	}

	public int subsetSize()
	{
		return 0;
	}
}
