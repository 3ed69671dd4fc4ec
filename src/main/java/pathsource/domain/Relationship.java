package pathsource.domain;

import java.util.List;

/**
 * An interaction between two entities of a pathway.
 */
public class Relationship
{
	/* Members */
	private final Entity entityA;
	private final Entity entityB;
	private final String name;
	private final String description;
	private final boolean uniProtPPI;
	private final List<String> publications;
	private final List<String> sources;
	
	
	/* Constructors */
	/**
	 * @param uniProtPPI - Whether this is a protein-protein interaction between two entities
	 * with UniProt ids.
	 * @param publications - The supporting publications, each as "database:id".
	 * @param sources - The names of the data sources.
	 */
	public Relationship(Entity entityA, Entity entityB, String name, String description,
		boolean uniProtPPI, List<String> publications, List<String> sources)
	{
		this.entityA = entityA;
		this.entityB = entityB;
		this.name = name;
		this.description = description;
		this.uniProtPPI = uniProtPPI;
		this.publications = publications;
		this.sources = sources;
	}
	
	
	/* Public Methods */
	public Entity getEntityA()
	{
		return this.entityA;
	}
	
	public Entity getEntityB()
	{
		return this.entityB;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public boolean isUniProtPPI()
	{
		return this.uniProtPPI;
	}
	
	public List<String> getPublications()
	{
		return this.publications;
	}
	
	public List<String> getSources()
	{
		return this.sources;
	}
}
