/*
 * Fetches, on a SwingWorker background thread, the list of pathway metadata the Service holds for
 * one organism and returns it as the worker's result. setStatus is an empty hook a subclass may
 * override to report progress.
 */
package pathsource.plugin.navigator2.source;

import java.util.List;

import org.jdesktop.swingworker.SwingWorker;

import pathsource.domain.Organism;
import pathsource.domain.PathwayMetadata;
import pathsource.service.Service;

class PathwayWorker extends SwingWorker<List<PathwayMetadata>, Void>
{
	private final Service service;
	private final Organism organism;
	
	public PathwayWorker(Service service, Organism organism) 
	{
		this.service = service;
		this.organism = organism;
	}

	@Override
	protected List<PathwayMetadata> doInBackground() throws Exception
	{
		setStatus("Loading pathways for " + organism + "...");
		return service.listPathwaysFor(organism);
	}
	
	protected void setStatus(String message)
	{
		
	}
}
