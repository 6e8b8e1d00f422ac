/*
 * Builds a modal dialog with one checkbox per profile, all checked at first, and a spinner for the
 * least duplicate cost, seeded from the shared DuplocatorSettings. The constructor stores the
 * profiles before init(), because init() has DialogWrapper build the center panel from them.
 * Pressing OK writes the spinner's value back to the settings. getAllSelectedProfiles is then read
 * to pair profiles with checkboxes by index.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks which of the profiles take part in a search of the scope, and the least cost of a duplicate (kept in the
 * application's DuplocatorSettings on OK).
 */
public class DuplocatorSettingsDialog extends DialogWrapper {
  private final List<DuplicatesProfile> myProfiles;
  private final List<JCheckBox> myChecks = new ArrayList<>();
  /**
   * The spinner accepts whole numbers from 1 to 100000. The stored bound is read only once, when
   * the dialog is constructed.
   */
  private final JSpinner myLowerBound = new JSpinner(new SpinnerNumberModel(DuplocatorSettings.getInstance().LOWER_BOUND, 1, 100000, 1));

  public DuplocatorSettingsDialog(Project project, List<DuplicatesProfile> profiles, AnalysisScope scope) {
    super(project, true);
    // Must be assigned before init(), since createCenterPanel iterates this list.
    myProfiles = profiles;
    // A null scope gives the bare title with no ": name" suffix.
    setTitle(DupLocatorBundle.message("duplication.title") + (scope != null ? ": " + scope.getDisplayName() : ""));
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (DuplicatesProfile profile : myProfiles) {
      JCheckBox check = new JCheckBox(profile.getClass().getSimpleName(), true);
      myChecks.add(check);
      panel.add(check);
    }
    panel.add(new JLabel(DupLocatorBundle.message("duplicates.lower.bound")));
    panel.add(myLowerBound);
    return panel;
  }

  @Override
  protected void doOKAction() {
    // The number model holds Integer values, so the cast holds. The value is stored before
    // super.doOKAction() closes the dialog.
    DuplocatorSettings.getInstance().LOWER_BOUND = (Integer)myLowerBound.getValue();
    super.doOKAction();
  }

  public List<DuplicatesProfile> getAllSelectedProfiles() {
    List<DuplicatesProfile> selected = new ArrayList<>();
    for (int i = 0; i < myProfiles.size(); i++) {
      // Checkbox i was added for profile i, so the indexes match. A profile without a checkbox
      // counts as selected, so all profiles come back if the panel was never built.
      if (i >= myChecks.size() || myChecks.get(i).isSelected()) selected.add(myProfiles.get(i));
    }
    return selected;
  }
}
