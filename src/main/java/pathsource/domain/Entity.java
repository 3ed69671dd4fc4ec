package pathsource.domain;

import java.util.List;

/**
 * A physical entity of a pathway, such as a protein, a small molecule or a complex.
 */
public class Entity
{
	/* Members */
	private final String nativeId;
	private final String name;
	private final String aliases;
	private final String description;
	private final Reference reference;
	private final List<Entity> components;
	
	
	/* Constructors */
	/**
	 * @param nativeId - The service's identifier of the entity.
	 * @param name - The entity's name, or null.
	 * @param aliases - Its other names joined in one text, or null when none.
	 * @param description - Its description, or null.
	 * @param reference - Its outside database entry, or null when none.
	 * @param components - The entities a complex is made of, empty for any other entity.
	 */
	public Entity(String nativeId, String name, String aliases, String description,
		Reference reference, List<Entity> components)
	{
		this.nativeId = nativeId;
		this.name = name;
		this.aliases = aliases;
		this.description = description;
		this.reference = reference;
		this.components = components;
	}
	
	
	/* Public Methods */
	public String getNativeId()
	{
		return this.nativeId;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public String getAliases()
	{
		return this.aliases;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public boolean hasReference()
	{
		return this.reference != null;
	}
	
	public Reference getReference()
	{
		return this.reference;
	}
	
	/**
	 * @return Whether the reference is a UniProt entry, so that its id is a UniProt id.
	 */
	public boolean hasUniProtId()
	{
		return hasReference() &&
			this.reference.getDatabase().toLowerCase().startsWith("uniprot");
	}
	
	public List<Entity> getComponents()
	{
		return this.components;
	}
}
