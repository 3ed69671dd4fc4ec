/*
 * Loads one pathway from a Service on a SwingWorker background thread and turns it into a Network
 * shown in an OpenGL panel. doInBackground connects and fetches the Pathway, then adds free
 * entities through addNode and relationships through addEdge, which also calls addNode for both
 * endpoints. Nodes and edges are written into the network's internal tables fetched through
 * Accessor. Once the panel is opened, collapse folds every complex subset.
 */
package pathsource.plugin.navigator2.source;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.jdesktop.swingworker.SwingWorker;
import org.seltarix.AppFrame;
import org.seltarix.datastructure.Interaction;
import org.seltarix.datastructure.Network;
import org.seltarix.datastructure.NetworkSubset;
import org.seltarix.datastructure.Node;
import org.seltarix.datastructure.ParentedNetworkSubset;
import org.seltarix.feature.legacy.IntegerFeature;
import org.seltarix.feature.legacy.StringFeature;
import org.seltarix.gui.Console;
import org.seltarix.gui.opengl.OGLGraphPanel;

import pathsource.domain.Entity;
import pathsource.domain.Pathway;
import pathsource.domain.PathwayMetadata;
import pathsource.domain.Relationship;
import pathsource.plugin.navigator2.Accessor;
import pathsource.plugin.navigator2.PluginFeatures;
import pathsource.plugin.utils.Format;
import pathsource.service.Service;

class PathSourceWorker extends SwingWorker<Void, Void>
{
	private final Service service;
	private final PathwayMetadata metadata;
	
	public PathSourceWorker(Service service, PathwayMetadata metadata) 
	{
		this.service = service;
		this.metadata = metadata;	
	}

	/**
	 * Builds one Interaction from a Relationship after creating or reusing both endpoint nodes. A
	 * null name or description, or an empty publication or source list, adds no feature.
	 */
	private void addEdge(Network network, Relationship r)
	{
		Node nodeA = addNode(network, r.getEntityA());
		Node nodeB = addNode(network, r.getEntityB());
		
		// register the edge directly in the network's internal table
		Interaction edge = new Interaction(nodeA, nodeB);
		((Hashtable<String, Interaction>) 
		 Accessor.getFieldValue(network, "interactionHash"))
		.put(edge.id, edge);
		
		if (r.getName() != null) 
		{
			edge.edgeAppearance.labelSource = PluginFeatures.LABEL.getKey();			
			edge.putFeature(PluginFeatures.LABEL.getKey(), new StringFeature(r.getName()));			
		}
		
		if (r.getDescription() != null)
			edge.putFeature(PluginFeatures.DESCRIPTION.getKey(), new StringFeature(r.getDescription()));
		
		if (r.isUniProtPPI())
			edge.putFeature(PluginFeatures.UNIPROT_PPI.getKey(), new StringFeature("YES"));
			
		((List<Interaction>) 
		 Accessor.getFieldValue(edge.node1, "interactionList"))
		.add(edge);
		
		edge.node1.putFeature("Degree", new IntegerFeature(false, edge.node1.getDegree()));
		
		((List<Interaction>) 
		 Accessor.getFieldValue(edge.node2, "interactionList"))
		.add(edge);
		
		edge.node2.putFeature("Degree", new IntegerFeature(false, edge.node2.getDegree()));
		
		if (r.getPublications().size() > 0)
		{
			// All publications go into one StringFeature, one entry each.
			StringFeature publications = new StringFeature();
			
			for (String publication : r.getPublications())
			{
				publications.appendText(publication);
			}
			
			edge.putFeature(PluginFeatures.PUBLICATIONS.getKey(), publications);
		}
		
		if (r.getSources().size() > 0)
		{
			StringFeature sources = new StringFeature();
			
			for (String source : r.getSources())
			{
				sources.appendText(source);
			}
			
			edge.putFeature(PluginFeatures.SOURCES.getKey(), sources);
		}
	}
	
	/**
	 * Returns the node for an entity, keyed by its reference id when it has one and by its native
	 * id otherwise. An id already in the network returns the existing node unchanged, so the
	 * features of the first entity seen with that id are the ones kept.
	 */
	private Node addNode(Network network, Entity e)
	{
		Node parentNode;
		String nodeId = e.hasReference() ? e.getReference().getId() : e.getNativeId();

		if (network.containsNode(nodeId))
		{
			return network.getNode(nodeId);
		}

		// complexes become collapsible subsets containing their components
		if (!e.getComponents().isEmpty())
		{
			ParentedNetworkSubset subset = (ParentedNetworkSubset)network.createSubset(nodeId, new NetworkSubset(network));
			parentNode = subset.parentNode;

			for (Entity component : e.getComponents())
			{
				Node subnode = addNode(network, component);
				subset.addNode(subnode);
			}
		}
		else
		{
			parentNode = new Node(nodeId);
			((Hashtable<String, Node>)Accessor.getFieldValue(network, "nodeHash")).put(parentNode.id, parentNode);
			((Vector<Node>)Accessor.getFieldValue(network, "nodeVector")).add(parentNode);
		}  
		
		parentNode.putFeature(PluginFeatures.NATIVE_ID.getKey(), new StringFeature(e.getNativeId()));
		
		if (e.getName() != null) 
		{
			parentNode.nodeAppearance.labelSource = PluginFeatures.LABEL.getKey();
			parentNode.putFeature(PluginFeatures.LABEL.getKey(), new StringFeature(e.getName()));
		}

		if (e.getAliases() != null)
			parentNode.putFeature(PluginFeatures.ALIASES.getKey(), new StringFeature(e.getAliases()));
		
		if (e.getDescription() != null)
			parentNode.putFeature(PluginFeatures.DESCRIPTION.getKey(), new StringFeature(e.getDescription()));
		
		if (e.hasReference())
			parentNode.putFeature(PluginFeatures.REFERENCE_ID.getKey(), new StringFeature(e.getReference().getId()));
		
		if (e.hasUniProtId())
			parentNode.putFeature(PluginFeatures.UNIPROT_PROTEIN.getKey(), new StringFeature("YES"));
		
		// Lists each component as its id, chosen by the same rule as nodeId, followed by its name.
		// For example, reference id A1 with name Foo gives the entry "A1 Foo".
		StringFeature components = new StringFeature();
		for (Entity component : e.getComponents())
		{
			String componentId = component.hasReference() ? component.getReference().getId() : component.getNativeId();
			components.appendText(componentId + " " + component.getName());
		}
		if (components.getValues().size() > 0)
			parentNode.putFeature(PluginFeatures.COMPONENTS.getKey(), components);
		
		return parentNode;
	}
	
	/**
	 * Collapses every subset first. A second pass over all subsets then clears the updated flag
	 * and refreshes interactions only on parent nodes still visible after the collapse.
	 */
	private void collapse(Network network)
	{
		for (ParentedNetworkSubset subset : network.subsetList())
		{
			network.setCollapsed(subset, true, true);
		}

		Enumeration<ParentedNetworkSubset> e = network.subsetEnumeration();
		while (e.hasMoreElements())
		{
			ParentedNetworkSubset subset = e.nextElement();

			if (subset.parentNode.visible())
			{
				subset.parentNode.updated = false;
				subset.parentNode.updateInteractions();
			}
		}			
	}
	
	@Override
	protected Void doInBackground() throws Exception 
	{
		// A failure in connect is not caught here and ends the task with that exception. Failures
		// from getPathway are only logged and return null.
		service.connect();
		
		setStatus("Retrieving pathway...");
		
		Pathway pathway = null;
		
		try 
		{
			pathway = service.getPathway(metadata);
		}
		catch (Exception e)
		{			
			Console.getInstance().print(Console.MESSAGE_TYPE.ERROR, "Unable to load pathway " + metadata);
			e.printStackTrace();
			return null;
		}
		
		if (pathway == null)
		{
			Console.getInstance().print(Console.MESSAGE_TYPE.ERROR, "Definition empty for pathway " + metadata);
			return null;
		}
		
		Network network = new Network();
		network.name = pathway.getMetadata().toString();
		network.putFeature(PluginFeatures.RETRIEVAL_DATE.toString(), new StringFeature(Format.asISODate(pathway.getRetrievalDate())));

		setStatus("Importing nodes...");
		
		// Free entities are added first. Entities that appear only in relationships are created
		// later by addEdge through addNode.
		for (Entity e : pathway.getFreeEntities())
		{
			addNode(network, e);
		}
		
		setStatus("Importing edges...");

		for (Relationship r : pathway.getRelationships())
		{
			addEdge(network, r);
		}
		
		setStatus("Opening network...");
		
		OGLGraphPanel panel = new OGLGraphPanel(network, true, 7);
		AppFrame.getInstance().addOpenGLPanel(panel);

		setStatus("Collapsing subsets...");
		
		collapse(network);
		
		return null;
	}
	
	/**
	 * Does nothing here; a subclass may override it to show progress. It is called from
	 * doInBackground, so it runs on the worker thread rather than the Swing event thread.
	 */
	protected void setStatus(String message)
	{
		
	}
	
}
