/*
 * Builds the index settings controls and stacks them top to bottom in one panel: three
 * anonymization check boxes, a window size spinner under its label, and a test-file check box. The
 * fields are protected and are only laid out here; nothing in this class reads or sets their
 * values.
 */
package com.jetbrains.clones.configuration.panel;

import com.jetbrains.clones.configuration.DuplicatesBundle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * The index settings form: which tokens are anonymized, the window size and whether test files are left out.
 */
public class IndexPanel {
  protected final JPanel myPanel = new JPanel();
  protected final JCheckBox anonymizedMethods = new JCheckBox(DuplicatesBundle.message("duplicate.settings.index.functions"));
  protected final JCheckBox anonymizedLiterals = new JCheckBox(DuplicatesBundle.message("duplicate.settings.index.literals"));
  protected final JCheckBox anonymizedIdentifiers = new JCheckBox(DuplicatesBundle.message("duplicate.settings.index.identifiers"));
  /**
   * No model is given, so Swing's default number model applies, with no lower or upper bound.
   */
  protected final JSpinner windowSize = new JSpinner();
  protected final JCheckBox testFilesDisabled = new JCheckBox(DuplicatesBundle.message("duplicate.settings.index.tests"));

  public IndexPanel() {
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    myPanel.add(anonymizedMethods);
    myPanel.add(anonymizedLiterals);
    myPanel.add(anonymizedIdentifiers);
    // Added right before the spinner, so the label sits directly above it in the vertical box.
    myPanel.add(new JLabel(DuplicatesBundle.message("duplicate.settings.index.window")));
    myPanel.add(windowSize);
    myPanel.add(testFilesDisabled);
  }
}
