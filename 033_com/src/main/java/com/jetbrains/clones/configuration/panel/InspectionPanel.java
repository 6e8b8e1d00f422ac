/*
 * Lays out the inspection's settings form vertically: a labelled spinner for the minimal length,
 * then an empty titled panel kept as a field so other code can fill in the index settings.
 */
package com.jetbrains.clones.configuration.panel;

import com.jetbrains.clones.configuration.DuplicatesBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * The inspection's settings form: the minimal fragment size, and the place of the index settings.
 */
public class InspectionPanel {
  protected final JPanel myPanel = new JPanel();
  protected final JSpinner minLength = new JSpinner();
  protected final JPanel configureIndex = new JPanel();

  public InspectionPanel() {
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    myPanel.add(new JLabel(DuplicatesBundle.message("duplicate.settings.inspection.length")));
    myPanel.add(minLength);
    // The title message is given one argument, here an empty string.
    configureIndex.setBorder(BorderFactory.createTitledBorder(DuplicatesBundle.message("duplicate.settings.index.title", "")));
    myPanel.add(configureIndex);
  }
}
