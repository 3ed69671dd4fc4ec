package pathsource.domain;

import java.util.Collection;
import java.util.Date;

/**
 * A pathway's contents as a service returned them.
 */
public class Pathway
{
	/* Members */
	private final PathwayMetadata metadata;
	private final Date retrievalDate;
	private final Collection<Entity> entities;
	private final Collection<Entity> freeEntities;
	private final Collection<Relationship> relationships;
	
	
	/* Constructors */
	/**
	 * @param entities - All entities of the pathway.
	 * @param freeEntities - The entities in no relationship and no complex.
	 */
	public Pathway(PathwayMetadata metadata, Date retrievalDate, Collection<Entity> entities,
		Collection<Entity> freeEntities, Collection<Relationship> relationships)
	{
		this.metadata = metadata;
		this.retrievalDate = retrievalDate;
		this.entities = entities;
		this.freeEntities = freeEntities;
		this.relationships = relationships;
	}
	
	
	/* Public Methods */
	public PathwayMetadata getMetadata()
	{
		return this.metadata;
	}
	
	public Date getRetrievalDate()
	{
		return this.retrievalDate;
	}
	
	public Collection<Entity> getEntities()
	{
		return this.entities;
	}
	
	public Collection<Entity> getFreeEntities()
	{
		return this.freeEntities;
	}
	
	public Collection<Relationship> getRelationships()
	{
		return this.relationships;
	}
}
