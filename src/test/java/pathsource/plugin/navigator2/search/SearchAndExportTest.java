/*
 * Runs the search worker for a network with one selected node, and the export worker that writes a
 * UniProt id list per pathway plus an index of those files, both against the local test server.
 * searchSelected opens the network in the shared AppFrame before searching and returns the
 * worker's result once pending event-thread work is done. messages collects what the worker
 * reports, replacing any message given off the event thread with a marker so equality checks fail.
 */
package pathsource.plugin.navigator2.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.seltarix.AppFrame;
import org.seltarix.datastructure.Network;
import org.seltarix.datastructure.Node;
import org.seltarix.feature.legacy.StringFeature;
import org.seltarix.gui.opengl.OGLGraphPanel;

import pathsource.domain.PathwayMetadata;
import pathsource.plugin.navigator2.TestServer;
import pathsource.service.Service;

public class SearchAndExportTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * JUnit makes a new instance per test, so messages starts empty each time.
	 */
	private final StringBuilder messages = new StringBuilder();
	
	/**
	 * Opens a network whose one selected node is labelled as given, then searches.
	 */
	private Collection<PathwayMetadata> searchSelected(String label) throws Exception
	{
		Network network = new Network();
		network.name = label;
		Node node = new Node(label);
		node.nodeAppearance.labelSource = "Label";
		node.putFeature("Label", new StringFeature(label));
		network.selection.addNode(node);
		// addOpenGLPanel selects the new tab, so this network is the current one when the worker
		// runs.
		AppFrame.getInstance().addOpenGLPanel(new OGLGraphPanel(network, true, 7));
		
		PathSearchWorker worker = new PathSearchWorker(TestServer.connect())
		{
			protected void showMessage(String message)
			{
				messages.append(SwingUtilities.isEventDispatchThread() ? message : "off the event thread");
			}
		};
		worker.execute();
		Collection<PathwayMetadata> results = worker.get();
		// An empty task waits until events queued earlier, such as a posted message, have run
		// before messages is read.
		SwingUtilities.invokeAndWait(() -> {});
		return results;
	}
	
	@Test
	public void searchFindsPathwaysHoldingTheSelectedLabelsSorted() throws Exception
	{
		// Two pathways in case-insensitive toString order: "p53 ..." comes before "Trp53 ..."
		// since 'p' precedes 't'.
		assertEquals("[p53 signaling (p53-signaling), Trp53 regulation by Mdm2 (mdm2-mouse)]",
			searchSelected("MDM2").toString());
		assertEquals("", messages.toString());
	}
	
	@Test
	public void searchWithoutMatchSaysSo() throws Exception
	{
		assertEquals(0, searchSelected("no such protein").size());
		assertEquals("No matching pathways found.", messages.toString());
	}
	
	@Test
	public void exportWritesUniProtListsAndIndex() throws Exception
	{
		Service service = TestServer.connect();
		File out = new File(folder.getRoot(), "results.txt");
		File dataDir = new File(folder.getRoot(), "results_data");
		dataDir.mkdir();
		// A file left in the data folder must be gone after export, which must leave exactly the
		// two new files.
		File stale = new File(dataDir, "stale.txt");
		stale.createNewFile();
		
		// Glycolysis is expected to get no file and no index line, while the index lists the other
		// two absolute paths in input order; the data folder is the output's name plus "_data".
		SearchResultsWorker worker = new SearchResultsWorker(service, Arrays.asList(
			new PathwayMetadata("p53-signaling", "p53 signaling"),
			new PathwayMetadata("glycolysis", "Glycolysis"),
			new PathwayMetadata("mdm2-mouse", "Trp53 regulation by Mdm2")), out);
		worker.execute();
		worker.get();
		
		File human = new File(dataDir, "p53-signaling.txt");
		File mouse = new File(dataDir, "mdm2-mouse.txt");
		assertFalse(stale.exists());
		assertEquals(new HashSet<String>(Arrays.asList("P04637", "Q00987", "P38936")),
			new HashSet<String>(FileUtils.readLines(human, StandardCharsets.UTF_8)));
		assertEquals(new HashSet<String>(Arrays.asList("P23804", "P02340")),
			new HashSet<String>(FileUtils.readLines(mouse, StandardCharsets.UTF_8)));
		assertEquals(Arrays.asList(human.getAbsolutePath(), mouse.getAbsolutePath()),
			FileUtils.readLines(out, StandardCharsets.UTF_8));
		assertEquals(2, dataDir.list().length);
	}
}
