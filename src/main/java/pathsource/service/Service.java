package pathsource.service;

import java.util.Collection;
import java.util.List;

import pathsource.domain.Organism;
import pathsource.domain.Pathway;
import pathsource.domain.PathwayMetadata;

/**
 * A pathway service the plugin loads and searches pathways from.
 */
public interface Service
{
	/**
	 * Check that the service answers. Call before any other remote call.
	 */
	void connect() throws Exception;
	
	/**
	 * @return Whether pathways can be browsed by organism.
	 */
	boolean hasBrowse();
	
	List<Organism> listOrganisms() throws Exception;
	
	List<PathwayMetadata> listPathwaysFor(Organism organism) throws Exception;
	
	Pathway getPathway(PathwayMetadata metadata) throws Exception;
	
	/**
	 * @param names - Entity names to look for.
	 * @return The pathways holding an entity with one of the names.
	 */
	Collection<PathwayMetadata> search(Collection<String> names) throws Exception;
}
