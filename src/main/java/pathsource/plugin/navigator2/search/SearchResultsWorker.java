/*
 * Writes, for each selected pathway, a UTF-8 text file listing the distinct UniProt ids of its
 * entities into a data directory beside the output file, and writes each such file's absolute path
 * as one line of the output file. doInBackground runs the whole job on the SwingWorker background
 * thread. setStatus and showMessage are empty hooks that a subclass overrides to report progress
 * and errors. Pathways that fail to load, are empty, or have no UniProt ids are skipped with a
 * console note instead of stopping the run.
 */
package pathsource.plugin.navigator2.search;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.output.FileWriterWithEncoding;
import org.jdesktop.swingworker.SwingWorker;
import org.seltarix.gui.Console;

import pathsource.domain.Entity;
import pathsource.domain.Pathway;
import pathsource.domain.PathwayMetadata;
import pathsource.service.Service;

/**
 * Gathers search results.
 */
class SearchResultsWorker extends SwingWorker<Void, Void> {
	private final Service service;
	private final Collection<PathwayMetadata> selected;
	private final File out;

	/**
	 * Creates a new SearchResultsWorker on the specified service, selected
	 * pathways, and the output file.
	 */
	public SearchResultsWorker(final Service service,
			final Collection<PathwayMetadata> selected, final File out) {
		this.service = service;
		this.selected = selected;
		this.out = out;
	}

	@Override
	protected Void doInBackground() throws Exception {
		// The output writer is opened before the data directory is checked, so each early return
		// below closes it before reporting the problem.
		final FileWriterWithEncoding writer = new FileWriterWithEncoding(out,
				"UTF-8");

		// The directory name is the output file's name without its extension plus "_data":
		// "results.txt" gives "results_data" in the same folder.
		final File dataDir = new File(out.getParentFile(),
				FilenameUtils.removeExtension(out.getName()) + "_data");

		if (!dataDir.exists()) {
			try {
				if (!dataDir.mkdir()) {
					writer.close();
					showMessage("Unable to create data directory. Please verify permissions and try again.");
					return null;
				}
			} catch (final SecurityException e) {
				writer.close();
				showMessage("Unable to create data directory. Please verify permissions and try again.");
				return null;
			}
		} else {
			try {
				// An existing directory is emptied so files from an earlier run are not left
				// beside the new ones.
				FileUtils.cleanDirectory(dataDir);
			} catch (final IOException e) {
				writer.close();
				showMessage("Unable to clean data directory. Please verify permissions and try again.");
				return null;
			}
		}

		for (final PathwayMetadata metadata : selected) {
			final String statusPrefix = "Pathway " + metadata.getId() + ": ";

			setStatus(new StringBuilder(statusPrefix).append("Retrieving...")
					.toString());

			Pathway pathway = null;

			try {
				pathway = service.getPathway(metadata);
			} catch (final Exception e) {
				Console.getInstance().print(
						Console.MESSAGE_TYPE.INFO,
						new StringBuilder("Skipped pathway ").append(metadata)
								.append(": load error.").toString());
				e.printStackTrace();
				// A load failure skips only this pathway, and the loop goes on with the next
				// selection.
				continue;
			}

			if (pathway == null || pathway.getEntities().isEmpty()) {
				Console.getInstance().print(
						Console.MESSAGE_TYPE.INFO,
						new StringBuilder("Skipped pathway ").append(metadata)
								.append(": empty definition.").toString());
				continue;
			}

			setStatus(new StringBuilder(statusPrefix)
					.append("Building UniProt list...").toString());

			// The set keeps each id once even when several entities share it, and the lines are
			// written in set iteration order, not entity order.
			final Set<String> uniProtIds = new HashSet<>();

			for (final Entity entity : pathway.getEntities()) {
				if (entity.hasUniProtId()) {
					uniProtIds.add(entity.getReference().getId());
				}
			}

			if (uniProtIds.isEmpty()) {
				Console.getInstance().print(
						Console.MESSAGE_TYPE.INFO,
						new StringBuilder("Skipped pathway ").append(metadata)
								.append(": no UniProt proteins found.")
								.toString());
				continue;
			}

			// The file is named after the pathway id, so two selections with the same id write to
			// the same file.
			final File dataFile = new File(dataDir, metadata.getId() + ".txt");
			final FileWriterWithEncoding dataWriter = new FileWriterWithEncoding(
					dataFile, "UTF-8");

			for (final String uniProtId : uniProtIds) {
				dataWriter.write(uniProtId);
				dataWriter.write('\n');
			}

			dataWriter.flush();
			dataWriter.close();

			// The path is recorded only after its data file has been written and closed.
			writer.write(dataFile.getAbsolutePath());
			writer.write('\n');
		}

		writer.flush();
		writer.close();

		return null;
	}

	/**
	 * Sets the current status.
	 * 
	 * @param message
	 *            the status message
	 */
	protected void setStatus(String message) {
	}

	/**
	 * Displays a message to the user.
	 * 
	 * @param message
	 *            the message
	 */
	protected void showMessage(String message) {
	}
}
