/*
 * Fetches organism lists, pathway lists and search hits as text lines from a web service and reads
 * whole pathways as BioPAX into the plugin's domain objects. connect must run first, since it sets
 * the base URL that every request appends its path to. The text calls all go through get, which
 * cuts each line at its first tab, and listOrganisms and getMetadata take field 0 as the id and
 * field 1 as the name. getPathway builds one Entity per physical entity through toEntity, which
 * shares a map with its caller, then pairs interaction participants into relationships and keeps
 * the unrelated, uncomplexed entities as free ones.
 */
package pathsource.service;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.IOUtils;
import org.biopax.paxtools.io.SimpleIOHandler;
import org.biopax.paxtools.model.Model;
import org.biopax.paxtools.model.level3.Complex;
import org.biopax.paxtools.model.level3.Conversion;
import org.biopax.paxtools.model.level3.Interaction;
import org.biopax.paxtools.model.level3.MolecularInteraction;
import org.biopax.paxtools.model.level3.PhysicalEntity;
import org.biopax.paxtools.model.level3.Provenance;
import org.biopax.paxtools.model.level3.PublicationXref;
import org.biopax.paxtools.model.level3.SimplePhysicalEntity;
import org.biopax.paxtools.model.level3.UnificationXref;
import org.biopax.paxtools.model.level3.Xref;

import pathsource.domain.Entity;
import pathsource.domain.Organism;
import pathsource.domain.Pathway;
import pathsource.domain.PathwayMetadata;
import pathsource.domain.Reference;
import pathsource.domain.Relationship;

/**
 * Client of the BioPAX web service. It answers in plain text, one record a line with tab-split
 * fields, and sends pathways as BioPAX Level 3 RDF/XML. Its address is the system property
 * pathsource.url.
 */
public class BioPaxService implements Service
{
	/* Members */
	private String url;
	
	
	/* Service Methods */
	@Override
	public void connect() throws Exception
	{
		// Paths are appended directly, so the base URL must end in "/"; the organisms request
		// makes connect throw when the service does not answer.
		this.url = System.getProperty("pathsource.url", "http://localhost:8080/");
		get("organisms");
	}
	
	@Override
	public boolean hasBrowse()
	{
		return true;
	}
	
	@Override
	public List<Organism> listOrganisms() throws Exception
	{
		List<Organism> organisms = new ArrayList<Organism>();
		// Each line needs a tab: a line without one splits into a single field, and reading row[1]
		// then throws.
		for (String[] row : get("organisms"))
			organisms.add(new Organism(row[0], row[1]));
		return organisms;
	}
	
	@Override
	public List<PathwayMetadata> listPathwaysFor(Organism organism) throws Exception
	{
		return getMetadata("pathways?organism=" + encode(organism.getId()));
	}
	
	@Override
	public Collection<PathwayMetadata> search(Collection<String> names) throws Exception
	{
		// Each name becomes its own q parameter and a trailing '&' is left, so ["MDM2", "TP53"]
		// gives "search?q=MDM2&q=TP53&"; no names give "search?".
		StringBuilder query = new StringBuilder("search?");
		for (String name : names)
			query.append("q=").append(encode(name)).append('&');
		return getMetadata(query.toString());
	}
	
	/**
	 * Read the pathway's BioPAX document into entities, one per physical entity, and
	 * relationships, one per pair of physical entities taking part in an interaction.
	 */
	@Override
	public Pathway getPathway(PathwayMetadata metadata) throws Exception
	{
		Model model;
		// The stream is closed by try-with-resources once the model is parsed, before any of it is
		// read.
		try (InputStream in = new URL(this.url + "pathway?id=" + encode(metadata.getId())).openStream())
		{
			model = new SimpleIOHandler().convertFromOWL(in);
		}
		
		// When the document holds several pathways the last display name wins; with none, name
		// stays null and the returned metadata shows only the id.
		String name = null;
		for (org.biopax.paxtools.model.level3.Pathway pathway :
			model.getObjects(org.biopax.paxtools.model.level3.Pathway.class))
			name = pathway.getDisplayName();
		
		// Insertion order keeps entities and the free list in the model's order, and the map
		// doubles as toEntity's memo.
		Map<PhysicalEntity, Entity> entities = new LinkedHashMap<PhysicalEntity, Entity>();
		for (PhysicalEntity pe : model.getObjects(PhysicalEntity.class))
			toEntity(pe, entities);
		
		List<Relationship> relationships = new ArrayList<Relationship>();
		Set<Entity> related = new HashSet<Entity>();
		for (Interaction interaction : model.getObjects(Interaction.class))
		{
			/* Pair a conversion's sides, or any other interaction's participants */
			List<PhysicalEntity[]> pairs = new ArrayList<PhysicalEntity[]>();
			// A conversion relates each left entity to each right one: two left and one right give
			// two pairs.
			if (interaction instanceof Conversion)
			{
				for (PhysicalEntity left : ((Conversion) interaction).getLeft())
					for (PhysicalEntity right : ((Conversion) interaction).getRight())
						pairs.add(new PhysicalEntity[] {left, right});
			}
			else
			{
				List<PhysicalEntity> participants = new ArrayList<PhysicalEntity>();
				for (Object participant : interaction.getParticipant())
					if (participant instanceof PhysicalEntity)
						participants.add((PhysicalEntity) participant);
				// Each unordered pair once: three participants give pairs 0-1, 0-2 and 1-2; a
				// single participant gives none.
				for (int i = 0; i < participants.size(); i++)
					for (int j = i + 1; j < participants.size(); j++)
						pairs.add(new PhysicalEntity[] {participants.get(i), participants.get(j)});
			}
			
			// The same publication and source lists are passed to every relationship made from
			// this interaction.
			List<String> publications = new ArrayList<String>();
			for (Xref xref : interaction.getXref())
				if (xref instanceof PublicationXref)
					publications.add(xref.getDb() + ":" + xref.getId());
			List<String> sources = new ArrayList<String>();
			for (Provenance source : interaction.getDataSource())
				sources.add(source.getDisplayName());
			
			for (PhysicalEntity[] pair : pairs)
			{
				// Relies on each participant having been mapped by the loop over physical entities
				// above.
				Entity a = entities.get(pair[0]);
				Entity b = entities.get(pair[1]);
				boolean ppi = interaction instanceof MolecularInteraction &&
					a.hasUniProtId() && b.hasUniProtId();
				relationships.add(new Relationship(a, b, interaction.getDisplayName(),
					join(interaction.getComment()), ppi, publications, sources));
				// Entity does not override equals, so this set works by identity, which holds
				// because toEntity makes one Entity per physical entity.
				related.add(a);
				related.add(b);
			}
		}
		
		List<Entity> free = new ArrayList<Entity>();
		// Free means neither a component of a complex nor part of any relationship.
		for (Map.Entry<PhysicalEntity, Entity> entry : entities.entrySet())
			if (entry.getKey().getComponentOf().isEmpty() && !related.contains(entry.getValue()))
				free.add(entry.getValue());
		
		// The name comes from the document, not from the passed metadata, so a request made with a
		// null name gets one back.
		return new Pathway(new PathwayMetadata(metadata.getId(), name), new Date(),
			entities.values(), free, relationships);
	}
	
	
	/* Private Methods */
	/**
	 * Get the entity of a physical entity, made once and shared where it is reached again.
	 */
	private Entity toEntity(PhysicalEntity pe, Map<PhysicalEntity, Entity> entities)
	{
		// The memo check also stops recursion when a component is reached again through another
		// complex.
		Entity entity = entities.get(pe);
		if (entity != null)
			return entity;
		
		List<Entity> components = new ArrayList<Entity>();
		// Components are converted first, so nested complexes recurse and each component is in the
		// map before its complex.
		if (pe instanceof Complex)
			for (PhysicalEntity component : ((Complex) pe).getComponent())
				components.add(toEntity(component, entities));
		
		Reference reference = null;
		// Only the first unification xref of the entity reference is kept; complexes and entities
		// without a reference get null.
		if (pe instanceof SimplePhysicalEntity && ((SimplePhysicalEntity) pe).getEntityReference() != null)
			for (Xref xref : ((SimplePhysicalEntity) pe).getEntityReference().getXref())
				if (reference == null && xref instanceof UnificationXref)
					reference = new Reference(xref.getDb(), xref.getId());
		
		// TreeSet sorts and removes duplicates, and the display name is dropped so it is not
		// repeated: names {TP53, p53} shown as TP53 give aliases "p53".
		Set<String> aliases = new TreeSet<String>(pe.getName());
		aliases.remove(pe.getDisplayName());
		entity = new Entity(pe.getUri(), pe.getDisplayName(), join(aliases),
			join(pe.getComment()), reference, components);
		entities.put(pe, entity);
		return entity;
	}
	
	private List<PathwayMetadata> getMetadata(String path) throws IOException
	{
		List<PathwayMetadata> pathways = new ArrayList<PathwayMetadata>();
		for (String[] row : get(path))
			pathways.add(new PathwayMetadata(row[0], row[1]));
		return pathways;
	}
	
	/**
	 * Get the tab-split lines the service answers to a request.
	 */
	private List<String[]> get(String path) throws IOException
	{
		List<String[]> rows = new ArrayList<String[]>();
		try (InputStream in = new URL(this.url + path).openStream())
		{
			// The limit of 2 keeps later tabs in the second field: "a\tb\tc" gives ["a", "b\tc"].
			for (String line : IOUtils.readLines(in, StandardCharsets.UTF_8))
				rows.add(line.split("\t", 2));
		}
		return rows;
	}
	
	private static String encode(String value)
	{
		// Spaces become '+', and characters outside the unreserved set are percent-encoded as
		// UTF-8.
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
	
	/**
	 * @return The texts joined by ", ", or null when there are none.
	 */
	private static String join(Collection<String> texts)
	{
		// Returning null instead of an empty text lets an entity or relationship mark a missing
		// description or alias list.
		return texts.isEmpty() ? null : String.join(", ", texts);
	}
}
