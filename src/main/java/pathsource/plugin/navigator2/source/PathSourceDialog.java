package pathsource.plugin.navigator2.source;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.seltarix.gui.Console;
import org.seltarix.tasks.LongTaskMediator;

import pathsource.PathwayService;
import pathsource.domain.Organism;
import pathsource.domain.PathwayMetadata;
import pathsource.service.Service;

/**
 * GUI component that enables user to search and/or load pathways from
 * external pathway services. 
 */
public class PathSourceDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * These components are created lazily by their getters. showBrowseComponents and
	 * showLoadComponents use the fields directly, so they only work once getPanelContent has built
	 * them.
	 */
	private JPanel panelContent;
	private JPanel panelLoadType;
	private JLabel labelService;
	private JLabel labelIdentifier;
	private JLabel labelOrganism;
	private JLabel labelPathway;
	private JComboBox comboService;
	private JComboBox comboOrganism;
	private JComboBox comboPathway;
	private JTextField textIdentifier;
	private JButton btnImport;
	private JRadioButton radioBrowse;
	private JRadioButton radioLoad;
	
	
	/**
	 * Creates a new instance of the dialog.
	 * 
	 * @param owner owner of this element
	 */
	public PathSourceDialog(Frame owner) {
		super(owner);

		// initialize runs first so that setLocationRelativeTo centres the dialog using the size
		// set there.
		this.initialize();
		
		this.setLocationRelativeTo(owner);
	}
	
	/**
	 * Close the dialog.
	 */
	public void close() {
		this.setVisible(false);
	}

	/**
	 * Initializes the dialog.
	 */
	public void initialize() {
		this.setMinimumSize(new Dimension(520, 250));
		this.setBounds(new Rectangle(0, 0, 520, 250));
		this.setPreferredSize(new Dimension(520, 250));
		// This builds every component. The show calls below depend on that.
		this.setContentPane(getPanelContent());
		this.setTitle("Load Pathway");
		
		// The dialog opens in load-by-identifier mode, matching radioLoad being selected in
		// getPanelLoadType.
		this.showBrowseComponents(false);
		this.showLoadComponents(true);
	}

	/**
	 * Instructs the dialog to load the user input into the application.
	 */
	public void load() {
		// The selection is read directly rather than through getSelectedService, so no connect is
		// attempted here.
		PathwayService ps = (PathwayService) this.comboService.getSelectedItem();
		final Service service = ps.getService();
		
		final PathwayMetadata metadata;
		
		if(radioLoad.isSelected()) {
			// The identifier text is passed as typed. Empty text is not rejected here.
			metadata = new PathwayMetadata(this.textIdentifier.getText(), null);
		} else if(radioBrowse.isSelected()) {
			metadata = (PathwayMetadata) this.comboPathway.getSelectedItem();
		} else {
			throw new IllegalStateException();
		}
		
		// In browse mode an empty pathway combo yields null.
		if(metadata == null) throw new IllegalStateException();

		final LongTaskMediator mediator = new LongTaskMediator();

		// done() re-enables the dialog whether the load succeeded or failed. The worker's result
		// is not read.
		final PathSourceWorker worker = new PathSourceWorker(service, metadata) {
			protected void done() {
				setEnabled(true);
			}

			protected void setStatus(String message) {
				mediator.setStatus(message);
			}
		};

		// The dialog stays disabled while the worker runs, so no second import or selection can
		// start. done() re-enables it.
		this.setEnabled(false);
		mediator.run(worker, false, null);
	}
	
	/**
	 * Returns the button used to import user-specified pathways.
	 * 
	 * @return the button used to import user-specified pathways
	 */
	private JButton getBtnImport() {
		if (btnImport == null) {
			btnImport = new JButton();
			btnImport.setText("Import");
			btnImport.setPreferredSize(new Dimension(75, 25));
			btnImport.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					load();
				}
			});
		}
		return btnImport;
	}

	/**
	 * Returns a combobox that contains available organism choices.
	 * 
	 * @return a combobox that contains available organism choices
	 */
	private JComboBox getComboOrganism() {
		if (comboOrganism == null) {
			comboOrganism = new JComboBox();
			comboOrganism.setPreferredSize(new Dimension(100, 25));
			comboOrganism.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Swing fires itemStateChanged for both DESELECTED and SELECTED. Filtering
					// means pathways reload once per change.
					if(e.getStateChange() == ItemEvent.SELECTED) {
						comboPathway.removeAllItems();
						populatePathways();
					}
				}
			});
			
		}
		return comboOrganism;
	}

	/**
	 * Returns a combobox that contains available pathway choices.
	 * 
	 * @return a combobox that contains available pathway choices
	 */
	private JComboBox getComboPathway() {
		if (comboPathway == null) {
			comboPathway = new JComboBox();
			comboPathway.setPreferredSize(new Dimension(100, 25));
			comboPathway.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED) {
						// Only a SELECTED event reaches here, so a pathway is selected and not
						// null.
						PathwayMetadata pathway = getSelectedPathway();
						comboPathway.setToolTipText(pathway.toString());
					}
				}
			});
		}
		return comboPathway;
	}

	/**
	 * Returns a combobox that contains service choices.
	 * 
	 * @return a combobox that contains service choices
	 */
	private JComboBox getComboService() {
		if (comboService == null) {
			// The entries are PathwayService values. load and getSelectedService cast the
			// selection back to that type.
			comboService = new JComboBox(PathwayService.values());
			comboService.setPreferredSize(new Dimension(100, 25));
			comboService.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED) {
						// Changing the service returns to load mode, because the organism and
						// pathway lists belong to the previous service.
						radioBrowse.setSelected(false);
						radioLoad.setSelected(true);
						
						showBrowseComponents(false);
						showLoadComponents(true);
					}
				}
			});
		}
		
		return comboService;
	}

	/**
	 * Returns the main content panel.
	 * 
	 * @return the main content panel
	 */
	private JPanel getPanelContent() {
		if (panelContent == null) {
			// Column 0 holds the labels and column 1 holds the inputs. Rows run from 0 to 5:
			// service, load type, identifier, organism, pathway, Import button.
			GridBagConstraints loadTypeConstraints = new GridBagConstraints();
			loadTypeConstraints.gridx = 1;
			loadTypeConstraints.fill = GridBagConstraints.BOTH;
			loadTypeConstraints.insets = new Insets(5, 5, 5, 25);
			loadTypeConstraints.gridy = 1;
			GridBagConstraints pathwayLabelConstraints = new GridBagConstraints();
			pathwayLabelConstraints.gridx = 0;
			pathwayLabelConstraints.anchor = GridBagConstraints.EAST;
			pathwayLabelConstraints.insets = new Insets(5, 25, 5, 5);
			pathwayLabelConstraints.gridy = 4;
			labelPathway = new JLabel();
			labelPathway.setText("Pathway:");
			GridBagConstraints organismLabelConstraints = new GridBagConstraints();
			organismLabelConstraints.gridx = 0;
			organismLabelConstraints.anchor = GridBagConstraints.EAST;
			organismLabelConstraints.insets = new Insets(5, 25, 5, 5);
			organismLabelConstraints.gridy = 3;
			labelOrganism = new JLabel();
			labelOrganism.setText("Organism:");
			GridBagConstraints pathwayComboConstraints = new GridBagConstraints();
			pathwayComboConstraints.fill = GridBagConstraints.BOTH;
			pathwayComboConstraints.gridy = 4;
			pathwayComboConstraints.weightx = 1.0;
			pathwayComboConstraints.insets = new Insets(5, 5, 5, 25);
			pathwayComboConstraints.gridwidth = 1;
			pathwayComboConstraints.gridx = 1;
			GridBagConstraints organismComboConstraints = new GridBagConstraints();
			organismComboConstraints.fill = GridBagConstraints.BOTH;
			organismComboConstraints.gridy = 3;
			organismComboConstraints.weightx = 1.0;
			organismComboConstraints.insets = new Insets(5, 5, 5, 25);
			organismComboConstraints.gridwidth = 1;
			organismComboConstraints.gridx = 1;
			GridBagConstraints serviceComboConstraints = new GridBagConstraints();
			serviceComboConstraints.fill = GridBagConstraints.BOTH;
			serviceComboConstraints.gridy = 0;
			serviceComboConstraints.weightx = 1.0;
			serviceComboConstraints.insets = new Insets(10, 5, 5, 25);
			serviceComboConstraints.anchor = GridBagConstraints.CENTER;
			serviceComboConstraints.gridx = 1;
			GridBagConstraints serviceLabelConstraints = new GridBagConstraints();
			serviceLabelConstraints.gridx = 0;
			serviceLabelConstraints.anchor = GridBagConstraints.EAST;
			serviceLabelConstraints.insets = new Insets(10, 25, 5, 5);
			serviceLabelConstraints.gridy = 0;
			labelService = new JLabel();
			labelService.setText("Service:");
			GridBagConstraints buttonConstraints = new GridBagConstraints();
			buttonConstraints.gridx = 1;
			buttonConstraints.anchor = GridBagConstraints.CENTER;
			buttonConstraints.insets = new Insets(5, 5, 10, 25);
			buttonConstraints.fill = GridBagConstraints.BOTH;
			buttonConstraints.ipadx = 0;
			buttonConstraints.ipady = 0;
			buttonConstraints.gridy = 5;
			GridBagConstraints identifierFieldConstraints = new GridBagConstraints();
			identifierFieldConstraints.fill = GridBagConstraints.BOTH;
			identifierFieldConstraints.gridy = 2;
			identifierFieldConstraints.weightx = 1.0;
			identifierFieldConstraints.insets = new Insets(5, 5, 5, 25);
			identifierFieldConstraints.gridheight = 1;
			identifierFieldConstraints.anchor = GridBagConstraints.CENTER;
			identifierFieldConstraints.gridx = 1;
			GridBagConstraints identifierLabelConstraints = new GridBagConstraints();
			identifierLabelConstraints.gridx = 0;
			identifierLabelConstraints.insets = new Insets(5, 25, 5, 5);
			identifierLabelConstraints.anchor = GridBagConstraints.EAST;
			identifierLabelConstraints.gridy = 2;
			labelIdentifier = new JLabel();
			labelIdentifier.setText("Identifier:");
			panelContent = new JPanel();
			panelContent.setLayout(new GridBagLayout());
			panelContent.add(labelIdentifier, identifierLabelConstraints);
			panelContent.add(getTextIdentifier(), identifierFieldConstraints);
			panelContent.add(getBtnImport(), buttonConstraints);
			panelContent.add(labelService, serviceLabelConstraints);
			panelContent.add(getComboService(), serviceComboConstraints);
			panelContent.add(getComboOrganism(), organismComboConstraints);
			panelContent.add(getComboPathway(), pathwayComboConstraints);
			panelContent.add(labelOrganism, organismLabelConstraints);
			panelContent.add(labelPathway, pathwayLabelConstraints);
			// It is added after the combos and labels exist, because its listeners use them
			// directly.
			panelContent.add(getPanelLoadType(), loadTypeConstraints);
		}
		return panelContent;
	}

	/**
	 * Returns the panel that assists in user's load type choice.
	 * 
	 * @return the panel that assists in user's load type choice
	 */
	private JPanel getPanelLoadType() {
		if(panelLoadType == null) {
			GridBagConstraints browseConstraints = new GridBagConstraints();
			// Browse goes in column 1 and load in column 0, so "Load by identifier" appears on the
			// left.
			browseConstraints.gridx = 1;
			browseConstraints.insets = new Insets(0, 0, 0,0);
			browseConstraints.gridy = 0;
			GridBagConstraints loadConstraints = new GridBagConstraints();
			loadConstraints.gridx = 0;
			loadConstraints.insets = new Insets(0, 0, 0, 0);
			loadConstraints.gridy = 0;
			panelLoadType = new JPanel();
			panelLoadType.setLayout(new GridBagLayout());
			panelLoadType.setPreferredSize(new Dimension(100, 25));
			
			// These locals shadow the fields but are the same objects, since the getters store
			// what they create.
			JRadioButton radioBrowse = getRadioBrowse();
			final JRadioButton radioLoad = getRadioLoad();
			
			ButtonGroup group = new ButtonGroup();
			group.add(radioBrowse);
			group.add(radioLoad);
			
			radioBrowse.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED) {
						// getSelectedService also tries to connect. A failed connect is only
						// logged, so hasBrowse and the list loads still run.
						PathwayService ps = getSelectedService();
						Service service = ps.getService();
						
						if(service.hasBrowse()) {
							// Emptying the organism combo fires only DESELECTED, so it does not
							// trigger a pathway reload.
							comboOrganism.removeAllItems();
							comboPathway.removeAllItems();
							
							showBrowseComponents(true);
							showLoadComponents(false);
							
							populateOrganisms();
							
						} else {
							JOptionPane.showMessageDialog(PathSourceDialog.this, "Browsing is not supported by this service.", "", JOptionPane.INFORMATION_MESSAGE);
							
							// The button group deselects radioBrowse, and radioLoad's listener
							// shows the load components.
							radioLoad.setSelected(true);
						}
					}
				}
			});
			
			// This is selected before radioLoad's listener is attached, so the selection fires
			// nothing. initialize shows the load components itself.
			radioLoad.setSelected(true);
			
			radioLoad.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED) {
						showBrowseComponents(false);
						showLoadComponents(true);
					}
				}
			});
			

			panelLoadType.add(radioBrowse, browseConstraints);
			panelLoadType.add(radioLoad, loadConstraints);
		}
		return panelLoadType;
	}

	/**
	 * Returns the radio button used to select the browse options.
	 * 
	 * @return the radio button used to select the browse options
	 */
	private JRadioButton getRadioBrowse() {
		if (radioBrowse == null) {
			radioBrowse = new JRadioButton();
			radioBrowse.setText("Browse by organism");
		}
		return radioBrowse;
	}

	/**
	 * Returns the radio button used to select the load options.
	 * 
	 * @return the radio button used to select the load options
	 */
	private JRadioButton getRadioLoad() {
		if (radioLoad == null) {
			radioLoad = new JRadioButton();
			radioLoad.setText("Load by identifier");
		}
		return radioLoad;
	}
	
	/**
	 * Returns the currently selected organism.
	 * 
	 * @return the currently selected organism
	 */
	private Organism getSelectedOrganism() {
		return (Organism) this.comboOrganism.getSelectedItem();
	}
	/**
	 * Returns the currently selected pathway.
	 * 
	 * @return the currently selected pathway
	 */
	private PathwayMetadata getSelectedPathway() {
		return (PathwayMetadata) this.comboPathway.getSelectedItem();
	}
	
	/**
	 * Returns the currently selected service.
	 * 
	 * @return the currently selected service
	 */
	private PathwayService getSelectedService() {
		PathwayService ps = (PathwayService) this.comboService.getSelectedItem();
		
		try {
			// Every call to this method attempts to connect. On failure the service is still
			// returned and callers go on to use it.
			ps.getService().connect();
		} catch (final Exception e) {
			Console.getInstance().print(Console.MESSAGE_TYPE.ERROR,
					"Unable to connect to " + ps);
			e.printStackTrace();
		}
		
		return ps;
	}

	/**
	 * Returns the text field that the user can use to enter pathway identifiers.
	 * 
	 * @return  the text field that the user can use to enter pathway identifiers
	 */
	private JTextField getTextIdentifier() {
		if (textIdentifier == null) {
			textIdentifier = new JTextField();
			textIdentifier.setPreferredSize(new Dimension(100, 25));
		}
		return textIdentifier;
	}
	
	/**
	 * Downloads the list of available organisms and pre-populates the organism combobox.
	 */
	private void populateOrganisms() {
		final PathwayService ps = getSelectedService();

		final LongTaskMediator mediator = new LongTaskMediator();

		final OrganismWorker worker = new OrganismWorker(ps.getService()) {
			protected void done() {
				try {
					// get() rethrows a failure from doInBackground, and the organism combo stays
					// empty. Adding the first organism to the empty combo selects it, which starts
					// populatePathways through the organism listener.
					for (final Organism organism : get()) {
						comboOrganism.addItem(organism);
					}
				} catch (final Exception e) {
					Console.getInstance().print(Console.MESSAGE_TYPE.ERROR,
							"Unable to load organism list.");
					e.printStackTrace();
				} finally {
					// This runs in finally so the dialog is re-enabled even when listing fails. Once an
					// organism is added, the pathway load it started re-enables the dialog instead.
					if (comboOrganism.getItemCount() == 0) setEnabled(true);
				}
			}

			protected void setStatus(String message) {
				mediator.setStatus(message);
			}
		};

		this.setEnabled(false);
		mediator.run(worker, false, null);
	}
	
	/**
	 * Downloads the list of available pathways for the currently selected service/organism
	 * combination, and pre-populates the pathway combobox.
	 */
	private void populatePathways() {
		final PathwayService ps = getSelectedService();

		final LongTaskMediator mediator = new LongTaskMediator();

		final PathwayWorker worker = new PathwayWorker(ps.getService(),
				getSelectedOrganism()) {
			protected void done() {
				try {
					final List<PathwayMetadata> pathways = get();
					for (final PathwayMetadata pathway : pathways) {
						comboPathway.addItem(pathway);
					}
					// The first pathway added to the empty combo becomes the selection, so the
					// tooltip describes it.
					if (!pathways.isEmpty()) {
						comboPathway.setToolTipText(pathways.get(0).toString());
					}
				} catch (final Exception e) {
					Console.getInstance().print(Console.MESSAGE_TYPE.ERROR,
							"Unable to load pathway list.");
					e.printStackTrace();
				} finally {
					setEnabled(true);
				}
			}

			protected void setStatus(String message) {
				mediator.setStatus(message);
			}
		};

		this.setEnabled(false);
		mediator.run(worker, false, null);
	}
	
	/**
	 * Toggles the visibility of the browse components.
	 * 
	 * @param b true if the components are to be set visible, false if hidden
	 */
	private void showBrowseComponents(boolean b) {
		// These fields are created in getPanelContent. Calling this before that throws
		// NullPointerException.
		labelOrganism.setVisible(b);
		comboOrganism.setVisible(b);
		labelPathway.setVisible(b);
		comboPathway.setVisible(b);
	}
	
	/**
	 * Toggles the visibility of the load components.
	 * 
	 * @param b true if the components are to be set visible, false if hidden
	 */
	private void showLoadComponents(boolean b) {
		labelIdentifier.setVisible(b);
		textIdentifier.setVisible(b);
	}

}
