package pathsource.plugin.navigator2.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;
import org.seltarix.AppFrame;
import org.seltarix.datastructure.Network;
import org.seltarix.datastructure.Node;

import pathsource.domain.PathwayMetadata;
import pathsource.service.Service;

/**
 * Background task for searching pathways matching the selected nodes.
 */
class PathSearchWorker extends SwingWorker<Collection<PathwayMetadata>, Void>
{
	/* Members */
	private final Service service;
	
	
	/* Constructors */
	/**
	 * Construct a new {@link PathSearchWorker} background task.
	 * 
	 * @param service - The {@link Service} to use for searching pathways.
	 */
	public PathSearchWorker(Service service)
	{
		// The service must already be connected; the dialog's getSelectedService attempts this
		// before building the worker.
		this.service = service;
	}
	
	
	/* Private Methods */
	/**
	 * Get a {@link Collection} of identifiers for currently selected
	 * {@link Node} objects.
	 * 
	 * @return The {@link Collection} of currently selected {@link Node}
	 * identifiers.
	 */
	private Collection<String> getSelectedIdentifiers()
	{
		/* Initialize identifiers and get active network */
		List<String> identifiers = new ArrayList<String>();
		// Needs an open network. The plugin checks for one before opening the search dialog.
		Network network = AppFrame.getCurrentOGLPanel().getNetwork();
		
		/* Iterate over nodes */
		for (@SuppressWarnings("unchecked")
			Enumeration<Node> e = network.selection.nodeEnumeration();
			e.hasMoreElements(); )
		{
			/* Get next selected node and append label */
			Node node = e.nextElement();
			// Node labels are the search identifiers. They keep enumeration order, and duplicate
			// labels are kept.
			identifiers.add(node.getLabel());
		}
		
		/* Return identifiers */
		return identifiers;
	}
	
	
	/* Background Task Implementation */
	@Override
	protected Collection<PathwayMetadata> doInBackground() throws Exception
	{
		/* Perform search */
		setStatus("Searching pathways...");
		Collection<PathwayMetadata> results = this.service.search(
			getSelectedIdentifiers());
		// An empty result gives an empty list instead of null, so done() can test isEmpty and skip
		// the results dialog.
		if (results.isEmpty())
		{
			// Swing components may only be used on the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					showMessage("No matching pathways found.");
				}
			});
			return Collections.emptyList();
		}
		
		/* Sort pathways */
		List<PathwayMetadata> pathways = new ArrayList<PathwayMetadata>();
		pathways.addAll(results);
		// Copied into an ArrayList first because the service's collection need not be a sortable
		// List. Order follows PathwayMetadata's own comparison.
		Collections.sort(pathways);
		
		/* Return pathways */
		return Collections.unmodifiableList(pathways);
	}

	/**
	 * No-op hooks. The dialogs override them to forward status to their LongTaskMediator and to
	 * show messages.
	 */
	protected void setStatus(String message) {}

	protected void showMessage(String message) {}
}
