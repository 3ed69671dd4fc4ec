/* Stand-in of the host program's text feature: a list of text values. */
package org.seltarix.feature.legacy;

import java.util.ArrayList;
import java.util.List;

public class StringFeature
{
	private final List<String> values = new ArrayList<String>();

	public StringFeature()
	{
	}

	public StringFeature(String text)
	{
		appendText(text);
	}

	public void appendText(String text)
	{
		values.add(text);
	}

	public List<String> getValues()
	{
		return values;
	}

	@Override
	public String toString()
	{
		return String.join(", ", values);
	}
}
