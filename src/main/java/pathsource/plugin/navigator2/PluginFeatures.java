package pathsource.plugin.navigator2;

/**
 * Labels for the kinds of information stored by this plugin.
 */
public enum PluginFeatures
{
	/* Enumerators */
	ALIASES("Aliases"),
	COMPONENTS("Components"),
	DESCRIPTION("Description"),
	LABEL("Label"),
	NATIVE_ID("Native ID"),
	PUBLICATIONS("Publications"),
	REFERENCE_ID("Reference ID"),
	RETRIEVAL_DATE("Retrieval Date"),
	SOURCES("Sources"),
	UNIPROT_PPI("UniProt PPI"),
	UNIPROT_PROTEIN("UniProt Protein");
	
	
	/* Members */
	private final String key;
	
	
	/* Constructors */
	PluginFeatures(String key)
	{
		this.key = key;
	}
	
	
	/* Public Methods */
	/**
	 * Get the {@link String} key for this {@link PluginFeatures}.
	 * 
	 * @return The {@link String} key for this {@link PluginFeatures}.
	 */
	public String getKey()
	{
		return this.key;
	}
	
	/**
	 * Get a {@link String} representation for this {@link PluginFeatures}.
	 * 
	 * @return The corresponding {@link String} for this
	 * {@link PluginFeatures}.
	 */
	@Override
	public String toString()
	{
		// Returns the same label as getKey, so a feature shows its label wherever it is turned
		// into a String.
		return this.key;
	}
}
