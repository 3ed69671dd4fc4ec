package pathsource.domain;

/**
 * Identifier and name of a pathway, without its contents.
 */
public class PathwayMetadata implements Comparable<PathwayMetadata>
{
	/* Members */
	private final String id;
	private final String name;
	
	
	/* Constructors */
	/**
	 * @param id - The service's identifier of the pathway.
	 * @param name - The pathway's name, or null when unknown.
	 */
	public PathwayMetadata(String id, String name)
	{
		this.id = id;
		this.name = name;
	}
	
	
	/* Public Methods */
	public String getId()
	{
		return this.id;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * Pathways are ordered by their {@link #toString()}, ignoring case.
	 */
	@Override
	public int compareTo(PathwayMetadata other)
	{
		return this.toString().compareToIgnoreCase(other.toString());
	}
	
	/**
	 * @return "name (id)", or the id alone when the name is unknown.
	 */
	@Override
	public String toString()
	{
		return this.name == null ? this.id : this.name + " (" + this.id + ")";
	}
}
