/*
 * Lets the user pick a pathway service and search it with the nodes selected in the open network,
 * then opens a results dialog for any matches. Controls are built by lazy getters that create each
 * one on first call, so getPanelContent must run before comboService is read. Pressing Search
 * calls search(), which connects to the chosen service, disables this dialog and runs an anonymous
 * PathSearchWorker through a LongTaskMediator. The worker's done() opens SearchResultsDialog for a
 * non-empty result and re-enables this dialog whatever happened.
 */
package pathsource.plugin.navigator2.search;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.seltarix.AppFrame;
import org.seltarix.gui.Console;
import org.seltarix.tasks.LongTaskMediator;

import pathsource.PathwayService;
import pathsource.domain.PathwayMetadata;

/**
 * Dialog for searching for pathways.
 */
public class PathSearchDialog extends JDialog
{
	/* Multi-generational Dialogs */
	private static final long serialVersionUID = 1L;
	
	
	/* Content Pane */
	private JPanel panelContent;
	
	
	/* Controls */
	private JButton btnSearch;
	/**
	 * Items come from PathwayService.getSearchServices(), and the selected item is cast back to
	 * PathwayService by getSelectedService.
	 */
	private JComboBox comboService;  // Combo box for services
	private JLabel labelService;     // Label for comboService
	
	
	/* Constructors */
	/**
	 * Launch dialog for searching pathways.
	 * 
	 * @param owner - The owner {@link Frame} for this dialog.
	 * 
	 * @see JDialog
	 * @see Frame
	 */
	public PathSearchDialog(Frame owner)
	{
		super(owner);
		
		/* Construct user interface */
		initialize();
		// Centering comes after initialize() because the size set there decides where the dialog
		// lands relative to the owner.
		this.setLocationRelativeTo(owner);
	}
	
	
	/* Public Initialization Methods */
	/**
	 * Construct the user interface for this dialog.
	 */
	public void initialize()
	{
		// Size, minimum and preferred size all use 520 by 160, so the dialog opens at that size
		// and has no smaller minimum.
		this.setSize(new Dimension(520, 160));
		this.setContentPane(getPanelContent());
		this.setMinimumSize(new Dimension(520, 160));
		this.setPreferredSize(new Dimension(520, 160));
		this.setTitle("Search Pathways");
	}
	
	
	/* Public Methods */
	/**
	 * Search.
	 */
	public void search()
	{
		/* Initialize search worker */
		final PathwayService ps = getSelectedService();
		final LongTaskMediator mediator = new LongTaskMediator();
		// The subclass overrides the empty hooks of PathSearchWorker; as a SwingWorker,
		// doInBackground runs off the event thread while done runs on it.
		PathSearchWorker worker = new PathSearchWorker(ps.getService())
		{
			protected void done()
			{
				try
				{
					/* Get valid search results */
					Collection<PathwayMetadata> results = get();
					// An empty result means the worker has already queued its own "No matching
					// pathways found." message, so no dialog is opened here.
					if ( ! results.isEmpty())
					{
						/* Go to results dialog */
						SearchResultsDialog dialog = new SearchResultsDialog(
							AppFrame.getInstance(), ps);
						dialog.setLocationRelativeTo(PathSearchDialog.this);
						dialog.setTitle(dialog.getTitle() + " - " +
							ps.toString());
						dialog.addResults(results);
						dialog.setVisible(true);
					}
				}
				
				/* Task interrupted */
				catch (InterruptedException e)
				{
					// get() wraps anything thrown by doInBackground, such as a failed service
					// search, in an ExecutionException; either failure is only logged, and the
					// finally block still re-enables the dialog.
					Console.getInstance().print(Console.MESSAGE_TYPE.ERROR,
						"Pathway search interrupted.");
					e.printStackTrace();
				}
				
				/* Execution error */
				catch (ExecutionException e)
				{
					Console.getInstance().print(Console.MESSAGE_TYPE.ERROR,
						"Pathway search execution error.");
					e.printStackTrace();
				}
				
				/* Re-enable main dialog after task completes */
				finally { PathSearchDialog.this.setEnabled(true); }
			}
			
			protected void setStatus(String message)
			{
				// Forwards the worker's status text, such as "Searching pathways...", to the
				// mediator running the task.
				mediator.setStatus(message);
			}
			
			protected void showMessage(String message)
			{
				// The worker calls this through invokeLater, so the message box is built on the
				// event dispatch thread.
				JOptionPane.showMessageDialog(PathSearchDialog.this,
					message, "", JOptionPane.INFORMATION_MESSAGE);
			}
		};
		
		/* Disable main dialog while search occurs */
		this.setEnabled(false);
		// Disabling the dialog just before this call blocks a second search until done() enables
		// it again.
		mediator.run(worker, false, null);
	}
	
	
	/* Private Initialization Methods */
	/**
	 * Initialize the search button.
	 */
	private JButton getBtnSearch()
	{
		// Created once, so the action listener is attached only on the first call.
		if (this.btnSearch == null)
		{
			/* Construct button */
			this.btnSearch = new JButton();
			this.btnSearch.setText("Search");
			this.btnSearch.setPreferredSize(new Dimension(80, 25));
			
			/* Search when pressed */
			this.btnSearch.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e) { search(); }
			});
		}
		
		/* Return button */
		return this.btnSearch;
	}

	private JComboBox getComboService()
	{
		if (this.comboService == null)
		{
			this.comboService = new JComboBox(
				PathwayService.getSearchServices());
			this.comboService.setPreferredSize(new Dimension(100, 25));
		}
		return this.comboService;
	}

	private JPanel getPanelContent()
	{
		if (this.panelContent == null)
		{
			GridBagConstraints labelConstraints = new GridBagConstraints();
			labelConstraints.gridx = 0;
			labelConstraints.insets = new Insets(10, 25, 5, 5);
			labelConstraints.anchor = GridBagConstraints.EAST;
			labelConstraints.gridy = 0;
			this.labelService = new JLabel();
			this.labelService.setText("Service:");
			GridBagConstraints comboConstraints = new GridBagConstraints();
			comboConstraints.fill = GridBagConstraints.BOTH;
			comboConstraints.gridy = 0;
			comboConstraints.weightx = 1.0;
			comboConstraints.insets = new Insets(10, 5, 5, 25);
			comboConstraints.gridwidth = 1;
			comboConstraints.gridx = 1;
			GridBagConstraints buttonConstraints = new GridBagConstraints();
			buttonConstraints.gridx = 1;
			buttonConstraints.gridheight = 1;
			buttonConstraints.insets = new Insets(5, 5, 10, 25);
			buttonConstraints.fill = GridBagConstraints.BOTH;
			buttonConstraints.anchor = GridBagConstraints.CENTER;
			buttonConstraints.gridwidth = 1;
			// Row 11 only places the button below row 0; GridBagLayout gives empty rows no height,
			// so it sits directly under the service row.
			buttonConstraints.gridy = 11;
			this.panelContent = new JPanel();
			this.panelContent.setLayout(new GridBagLayout());
			// Add order does not affect placement here; each component's gridx and gridy choose
			// its cell.
			this.panelContent.add(getBtnSearch(), buttonConstraints);
			this.panelContent.add(getComboService(), comboConstraints);
			this.panelContent.add(this.labelService, labelConstraints);
		}
		return this.panelContent;
	}
	
	
	/* Private Methods */
	/**
	 * Get the currently selected service.
	 * 
	 * @return The currently selected {@link PathwayService}.
	 */
	private PathwayService getSelectedService()
	{
		/* Connect and return selected service */
		PathwayService ps = (PathwayService)this.comboService.getSelectedItem();
		// A failed connect is only logged as INFO and the service is still returned, so search()
		// runs the worker with it anyway.
		try { ps.getService().connect(); }
		catch (Exception e)
		{
			Console.getInstance().print(Console.MESSAGE_TYPE.INFO,
				"Error connecting to " + ps);
			e.printStackTrace();
		}
		return ps;
	}
}
