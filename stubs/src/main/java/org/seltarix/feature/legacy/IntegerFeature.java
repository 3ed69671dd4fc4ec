/* Stand-in of the host program's integer feature. */
package org.seltarix.feature.legacy;

public class IntegerFeature
{
	private final int value;

	public IntegerFeature(boolean editable, int value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return Integer.toString(value);
	}
}
