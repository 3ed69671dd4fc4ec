package pathsource.plugin.navigator2.source;

import java.util.List;

import org.jdesktop.swingworker.SwingWorker;

import pathsource.domain.Organism;
import pathsource.service.Service;

/**
 * Gathers a list of available organisms by means of the background SwingWorker
 * thread.
 * 
 * @see PathSourceDialog
 */
class OrganismWorker extends SwingWorker<List<Organism>, Void> {
	private final Service service;

	/**
	 * Creates a new OrganismWorker on the specified service.
	 * 
	 * @param service
	 *            the service to use for this load operation
	 */
	public OrganismWorker(Service service) {
		this.service = service;
	}

	/**
	 * Runs off the event thread. The organism list is this worker's result, which callers read
	 * through get() in done().
	 */
	@Override
	protected List<Organism> doInBackground() throws Exception {
		// This call has no effect unless a subclass overrides setStatus.
		setStatus("Loading available organisms...");
		return service.listOrganisms();
	}

	/**
	 * Sets the current status.
	 * 
	 * @param message
	 *            the status message
	 */
	protected void setStatus(String message) {
	}
}
