/*
 * Drives the loading and browsing workers, the load dialog and the service itself against the
 * local test server. The loading tests check the network opened in the shared AppFrame: node
 * features, a complex as a subset whose parent node is shown and whose members are hidden, and
 * edges carrying interaction features. run starts a worker and blocks on get, returning its result
 * or rethrowing its failure. Because AppFrame is a singleton, tabs from earlier tests stay open
 * and each test reads the currently selected panel.
 */
package pathsource.plugin.navigator2.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;
import org.junit.Test;
import org.seltarix.AppFrame;
import org.seltarix.datastructure.Interaction;
import org.seltarix.datastructure.Network;
import org.seltarix.datastructure.Node;
import org.seltarix.datastructure.ParentedNetworkSubset;
import org.seltarix.gui.opengl.OGLGraphPanel;

import pathsource.domain.Organism;
import pathsource.domain.Pathway;
import pathsource.domain.PathwayMetadata;
import pathsource.domain.Relationship;
import pathsource.plugin.navigator2.Accessor;
import pathsource.plugin.navigator2.TestServer;
import pathsource.service.Service;

public class LoadAndBrowseTest
{
	private static <T> T run(SwingWorker<T, ?> worker) throws Exception
	{
		worker.execute();
		return worker.get();
	}
	
	@Test
	public void loadByIdentifierOpensTheNetwork() throws Exception
	{
		Service service = TestServer.connect();
		// The name is null, yet the network is expected to take the name the fetched document
		// gives.
		run(new PathSourceWorker(service, new PathwayMetadata("p53-signaling", null)));
		
		Network network = AppFrame.getCurrentOGLPanel().getNetwork();
		assertEquals("p53 signaling (p53-signaling)", network.name);
		assertTrue(network.features.containsKey("Retrieval Date"));
		
		Node tp53 = network.getNode("P04637");
		Node mdm2 = network.getNode("Q00987");
		assertEquals("TP53", tp53.getLabel());
		assertEquals("YES", String.valueOf(tp53.features.get("UniProt Protein")));
		assertEquals("p53", String.valueOf(tp53.features.get("Aliases")));
		assertEquals("Tumour suppressor.", String.valueOf(tp53.features.get("Description")));
		// TP53 takes part in both of the network's two edges.
		assertEquals("2", String.valueOf(tp53.features.get("Degree")));
		
		// The first subset is the TP53:MDM2 complex; its parent node stands for it while the
		// members are hidden.
		ParentedNetworkSubset complex = network.subsetList().get(0);
		assertEquals("TP53:MDM2", complex.parentNode.getLabel());
		assertEquals(new HashSet<Object>(Arrays.asList(tp53, mdm2)),
			new HashSet<Object>(Collections.list(complex.nodeEnumeration())));
		assertTrue(complex.parentNode.visible());
		assertFalse(tp53.visible());
		
		Interaction edge = null;
		for (Interaction interaction : network.interactions())
			if (String.valueOf(interaction.features.get("Label")).equals("TP53-MDM2"))
				edge = interaction;
		assertEquals(new HashSet<Object>(Arrays.asList(tp53, mdm2)),
			new HashSet<Object>(Arrays.asList(edge.node1, edge.node2)));
		// Publications appear as "database:id", as getPathway builds them.
		assertEquals("PubMed:1535557", String.valueOf(edge.features.get("Publications")));
		assertEquals("Curated test set", String.valueOf(edge.features.get("Sources")));
		assertEquals("YES", String.valueOf(edge.features.get("UniProt PPI")));
		assertEquals(2, network.interactions().size());
		
		// ATP is in no relationship, so it becomes a free node of degree 0.
		Node atp = network.getNode("CHEBI:15422");
		assertEquals("ATP", atp.getLabel());
		assertEquals(0, atp.getDegree());
	}
	
	@Test
	public void unknownIdentifierOpensNothingAndLogsAnError() throws Exception
	{
		Service service = TestServer.connect();
		OGLGraphPanel before = AppFrame.getCurrentOGLPanel();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Error output is captured to check the log, and restored in finally even if run throws.
		System.setErr(new PrintStream(log, true));
		try
		{
			run(new PathSourceWorker(service, new PathwayMetadata("no-such-pathway", null)));
		}
		finally
		{
			System.setErr(err);
		}
		// An unknown id must leave the selected tab unchanged rather than open an empty network.
		assertSame(before, AppFrame.getCurrentOGLPanel());
		assertTrue(log.toString().contains("Unable to load pathway no-such-pathway"));
	}
	
	@Test
	public void browseListsOrganismsThenTheirPathways() throws Exception
	{
		Service service = TestServer.connect();
		List<Organism> organisms = run(new OrganismWorker(service));
		assertEquals("[Homo sapiens, Mus musculus]", organisms.toString());
		// Lists the pathways of the first organism returned, expected to be Homo sapiens.
		assertEquals("[Glycolysis (glycolysis), p53 signaling (p53-signaling)]",
			run(new PathwayWorker(service, organisms.get(0))).toString());
	}
	
	@Test(timeout = 20000)
	public void browseDialogStaysDisabledUntilThePathwaysAreIn() throws Exception
	{
		TestServer.connect();
		PathSourceDialog dialog = new PathSourceDialog(AppFrame.getInstance());
		// The dialog does not expose these components, so they are read by field name.
		JComboBox pathways = (JComboBox) Accessor.getFieldValue(dialog, "comboPathway");
		JRadioButton browse = (JRadioButton) Accessor.getFieldValue(dialog, "radioBrowse");
		StringBuffer enabled = new StringBuffer();
		// Registered on the event thread; each item change records whether the dialog was enabled
		// at that moment.
		SwingUtilities.invokeAndWait(() -> {
			pathways.addItemListener(e -> enabled.append(dialog.isEnabled()));
			browse.setSelected(true);
		});
		// Polls until the items are in and the dialog is enabled again; the test timeout bounds
		// the wait.
		while (pathways.getItemCount() == 0 || !dialog.isEnabled())
			Thread.sleep(50);
		dialog.dispose();
		// Exactly one item change is expected, and the dialog was disabled when it happened.
		assertEquals("false", enabled.toString());
	}
	
	/**
	 * A conversion relates each left entity to each right one, and small molecules make no
	 * UniProt interaction.
	 */
	@Test
	public void conversionRelatesLeftToRight() throws Exception
	{
		// Calls the service directly, without a worker or the GUI.
		Pathway pathway = TestServer.connect().getPathway(new PathwayMetadata("glycolysis", null));
		assertEquals(1, pathway.getRelationships().size());
		Relationship r = pathway.getRelationships().iterator().next();
		assertEquals("glucose", r.getEntityA().getName());
		assertEquals("glucose-6-phosphate", r.getEntityB().getName());
		assertFalse(r.isUniProtPPI());
		// Both glucose entities are in the relationship, so none is left free.
		assertTrue(pathway.getFreeEntities().isEmpty());
	}
}
