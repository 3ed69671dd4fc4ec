package pathsource.plugin.navigator2.search;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.commons.io.FilenameUtils;
import org.seltarix.tasks.LongTaskMediator;

import pathsource.PathwayService;
import pathsource.domain.PathwayMetadata;

/**
 * Dialog to choose what pathways should be exported.
 */
class SearchResultsDialog extends JDialog
{
	/* Multi-generational Dialogs */
	private static final long serialVersionUID = 1L;
	
	
	/* Members */
	private final PathwayService ps;
	
	
	/* Results */
	private final JFileChooser fileChooser; // File chooser for output file
	/**
	 * Selected table rows index this array directly. That holds because the table gets no row
	 * sorter, so view and model order match. Stays null until addResults is called.
	 */
	private PathwayMetadata[] pathways;     // Pathway metadata
	
	
	/* Content Pane */
	private JPanel panelContent;
	
	
	/* Controls */
	private JScrollPane scrollResults;  // Scroll pane for results
	private JTable tableResults;        // Table for results display
	private JButton btnExport;          // Button to export data
	private JPanel panelBrowse;         // File chooser panel
	private JTextField textOutputFile;  // Text box holding output file
	private JButton btnBrowse;          // Button to browse for output file
	
	
	/* Constructors */
	/**
	 * Launch dialog for exporting pathway search results.
	 * 
	 * @param owner - The owner {@link Frame} for this dialog.
	 * @param ps - The {@link PathwayService} that produced the search
	 * results.
	 * 
	 * @see JDialog
	 * @see Frame
	 */
	public SearchResultsDialog(Frame owner, PathwayService ps)
	{
		super(owner);
		
		/* Construct user interface */
		initialize();
		// initialize has already run, so building the interface must not depend on ps or
		// fileChooser. The browse listener reads fileChooser only when clicked.
		this.ps = ps;
		
		/* Create file chooser for .txt files */
		this.fileChooser = new JFileChooser();
		// Directories are accepted so the user can move between folders. Only a lowercase "txt"
		// extension matches: "a.txt" is listed, "a.TXT" is not.
		this.fileChooser.addChoosableFileFilter(new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
				if (f.isDirectory()) return true;
				String extension = FilenameUtils.getExtension(f.getName());
				if ((extension != null) && (extension.equals("txt")))
					return true;
				return false;
			}
			
			public String getDescription()
			{
				return "(.txt) Tab-Delimited Data";
			}
		});
	}
	
	
	/* Public Methods */
	public void addResults(Collection<PathwayMetadata> results)
	{
		/* Get all pathway metadata */
		this.pathways =
			results.toArray(new PathwayMetadata[results.size()]);
		
		/* Construct table model for search results */
		final String[] columns = {"Pathway ID", "Name"};
		// The model reads the pathways field on every call, so a later addResults call replaces
		// both the rows and the model.
		TableModel model = new AbstractTableModel()
		{
			private static final long serialVersionUID = 1L;
			
			@Override
			public int getColumnCount()
			{
				return columns.length;
			}
			
			@Override
			public String getColumnName(int column)
			{
				// Column indexes 0 and 1 match the two names in columns and the two cases in
				// getValueAt.
				return columns[column];
			}
			
			@Override
			public int getRowCount()
			{
				return pathways.length;
			}
			
			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				switch (columnIndex)
				{
					case 0:  return pathways[rowIndex].getId();
					case 1:  return pathways[rowIndex].getName();
					default: return null;
				}
			}
			
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				// Read-only, so the id and name shown always come from the metadata.
				return false;
			}
		};
		this.tableResults.setModel(model);
		
		/* Format columns */
		TableColumn idColumn = this.tableResults.getColumnModel().getColumn(0);
		// Equal minimum and maximum fix the id column at 80 pixels, and the name column gets the
		// rest.
		idColumn.setMinWidth(80);
		idColumn.setMaxWidth(80);
	}
	
	/**
	 * Needs at least one selected row and a file chosen through Browse. The output file is read
	 * from the chooser, not from the text field.
	 */
	public void export()
	{
		/* Make sure rows have been selected */
		if (this.tableResults.getSelectedRowCount() == 0)
		{
			JOptionPane.showMessageDialog(this,
				"Please select at least one pathway.", "",
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		/* Make sure that an output file was chosen */
		File out = this.fileChooser.getSelectedFile();
		// Stays null until a file has been picked in the chooser.
		if (out == null)
		{
			JOptionPane.showMessageDialog(this,
				"Please specify an output file.", "",
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		/* Get selected pathways */
		List<PathwayMetadata> selected = new ArrayList<PathwayMetadata>();
		// getSelectedRows returns rows in ascending order, so the export follows table order. With
		// the rows 3 and 1 selected, it exports row 1 first.
		for (int row : this.tableResults.getSelectedRows())
			selected.add(this.pathways[row]);
		
		/* Initialize export worker */
		final LongTaskMediator mediator = new LongTaskMediator();
		SearchResultsWorker worker = new SearchResultsWorker(
			this.ps.getService(), selected, out)
		{
			// Only re-enables the dialog. The worker reports its own outcome through showMessage.
			protected void done()
			{
				/* Re-enable main dialog after task completes */
				SearchResultsDialog.this.setEnabled(true);
			}
			
			protected void setStatus(String message)
			{
				mediator.setStatus(message);
			}
			
			protected void showMessage(String message)
			{
				JOptionPane.showMessageDialog(SearchResultsDialog.this,
					message, "", JOptionPane.INFORMATION_MESSAGE);
			}
		};
		
		/* Disable main dialog while export occurs */
		this.setEnabled(false);
		// Disabled before the task starts, so a second export cannot begin until done() runs.
		mediator.run(worker, false, null);
	}
	
	
	/* Private Initialization Methods */
	/**
	 * Construct the user interface for this dialog.
	 */
	private void initialize()
	{
		this.setPreferredSize(new Dimension(500, 250));
		this.setSize(new Dimension(500, 250));
		// The search dialog moves this dialog with setLocationRelativeTo before showing it, so (0,
		// 0) is only a starting point.
		this.setLocation(new Point(0, 0));
		// The minimum height of 100 is below the preferred 250, so the results area may shrink to
		// a sliver.
		this.setMinimumSize(new Dimension(500, 100));
		this.setTitle("Search Results");
		this.setContentPane(getPanelContent());
	}
	
	/**
	 * Initialize the browse button.
	 */
	private JButton getBtnBrowse()
	{
		if (this.btnBrowse == null)
		{
			/* Construct button */
			this.btnBrowse = new JButton();
			this.btnBrowse.setText("Browse");
			this.btnBrowse.setPreferredSize(new Dimension(80, 25));
			
			/* Choose output file when pressed */
			this.btnBrowse.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					/* Make sure that file was selected */
					if (fileChooser.showOpenDialog(
						SearchResultsDialog.this) ==
						JFileChooser.APPROVE_OPTION)
						
						/* Save file path */
						textOutputFile.setText(fileChooser
							.getSelectedFile().getAbsolutePath());
				}
			});
		}
		
		/* Return button */
		return this.btnBrowse;
	}
	
	private JButton getBtnExport()
	{
		if (this.btnExport == null)
		{
			this.btnExport = new JButton();
			this.btnExport.setText("Export Selected");
			this.btnExport.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e) { export(); }
			});
		}
		return this.btnExport;
	}
	
	private JPanel getPanelBrowse()
	{
		if (this.panelBrowse == null)
		{
			GridBagConstraints browseButtonConstraints = new GridBagConstraints();
			browseButtonConstraints.gridx = 1;
			browseButtonConstraints.gridy = 0;
			GridBagConstraints outputFileConstraints = new GridBagConstraints();
			outputFileConstraints.anchor = GridBagConstraints.WEST;
			outputFileConstraints.insets = new Insets(0, 0, 0, 5);
			outputFileConstraints.gridx = 0;
			outputFileConstraints.gridy = 0;
			outputFileConstraints.weightx = 1.0;
			outputFileConstraints.fill = GridBagConstraints.BOTH;
			this.panelBrowse = new JPanel();
			this.panelBrowse.setLayout(new GridBagLayout());
			this.panelBrowse.setEnabled(true);
			this.panelBrowse.add(getTextOutputFile(), outputFileConstraints);
			this.panelBrowse.add(getBtnBrowse(), browseButtonConstraints);
		}
		return this.panelBrowse;
	}
	
	/**
	 * The results scroll pane in row 0 takes all spare width and height. The browse panel sits in
	 * row 1 and the export button in row 2, both stretched horizontally.
	 */
	private JPanel getPanelContent()
	{
		if (this.panelContent == null)
		{
			GridBagConstraints browseConstraints = new GridBagConstraints();
			browseConstraints.gridx = 0;
			browseConstraints.insets = new Insets(5, 5, 5, 5);
			browseConstraints.fill = GridBagConstraints.HORIZONTAL;
			browseConstraints.gridy = 1;
			GridBagConstraints exportConstraints = new GridBagConstraints();
			exportConstraints.gridx = 0;
			exportConstraints.insets = new Insets(5, 5, 5, 5);
			exportConstraints.fill = GridBagConstraints.HORIZONTAL;
			exportConstraints.gridy = 2;
			GridBagConstraints resultsConstraints = new GridBagConstraints();
			resultsConstraints.fill = GridBagConstraints.BOTH;
			resultsConstraints.gridy = 0;
			resultsConstraints.weightx = 1.0;
			resultsConstraints.weighty = 1.0;
			resultsConstraints.gridx = 0;
			this.panelContent = new JPanel();
			this.panelContent.setLayout(new GridBagLayout());
			this.panelContent.add(getScrollResults(), resultsConstraints);
			this.panelContent.add(getBtnExport(), exportConstraints);
			this.panelContent.add(getPanelBrowse(), browseConstraints);
		}
		return this.panelContent;
	}
	
	/**
	 * Initialize the search results scroll pane for displaying results.
	 * 
	 * @return The initialized {@link JScrollPane}.
	 */
	private JScrollPane getScrollResults()
	{
		if (this.scrollResults == null)
		{
			this.scrollResults = new JScrollPane();
			this.scrollResults.setViewportView(getTableResults());
		}
		return this.scrollResults;
	}
	
	/**
	 * Initialize table showing the results of a search.
	 * 
	 * @return The initialized {@link JTable} of searched results.
	 */
	private JTable getTableResults()
	{
		if (this.tableResults == null)
		{
			/* Create and format results table */
			this.tableResults = new JTable();
			// Ctrl and shift selections can pick separate groups of pathways for one export.
			this.tableResults.setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		
		/* Return table */
		return this.tableResults;
	}
	
	/**
	 * Initialize the output file text for this dialog.
	 */
	private JTextField getTextOutputFile()
	{
		if (this.textOutputFile == null)
		{
			this.textOutputFile = new JTextField();
			// Not editable, so the shown path only changes through Browse and always reflects the
			// chooser's selection.
			this.textOutputFile.setEditable(false);
			this.textOutputFile.setHorizontalAlignment(SwingConstants.LEADING);
			this.textOutputFile.setPreferredSize(new Dimension(100, 25));
		}
		return this.textOutputFile;
	}
}
