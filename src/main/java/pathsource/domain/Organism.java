package pathsource.domain;

/**
 * An organism whose pathways a service can list.
 */
public class Organism
{
	/* Members */
	private final String id;
	private final String name;
	
	
	/* Constructors */
	public Organism(String id, String name)
	{
		this.id = id;
		this.name = name;
	}
	
	
	/* Public Methods */
	/**
	 * Get the service's identifier for this organism, such as a taxonomy id.
	 */
	public String getId()
	{
		return this.id;
	}
	
	@Override
	public String toString()
	{
		return this.name;
	}
}
