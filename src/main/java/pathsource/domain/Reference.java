package pathsource.domain;

/**
 * An entry of an outside database that identifies an entity.
 */
public class Reference
{
	/* Members */
	private final String database;
	private final String id;
	
	
	/* Constructors */
	public Reference(String database, String id)
	{
		this.database = database;
		this.id = id;
	}
	
	
	/* Public Methods */
	public String getDatabase()
	{
		return this.database;
	}
	
	public String getId()
	{
		return this.id;
	}
}
