// Stand-in for the host platform: only what the parts call.
package com.intellij.find.findUsages;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.StateRestoringCheckBox;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The find-usages dialog: its panel holds the search's options, which it writes into the options when done. */
public abstract class AbstractFindUsagesDialog extends DialogWrapper {
  private final FindUsagesOptions myFindUsagesOptions;

  protected AbstractFindUsagesDialog(Project project, FindUsagesOptions findUsagesOptions, boolean toShowInNewTab,
                                     boolean mustOpenInNewTab, boolean isSingleFile, boolean searchForTextOccurrencesAvailable,
                                     boolean searchInLibrariesAvailable) {
    super(project);
    myFindUsagesOptions = findUsagesOptions;
  }

  public final FindUsagesOptions getFindUsagesOptions() {
    return myFindUsagesOptions;
  }

  /** The options panel, with what the dialog adds to it. */
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    addUsagesOptions(panel);
    return panel;
  }

  protected void addUsagesOptions(JPanel optionsPanel) {
  }

  public void calcFindUsagesOptions(FindUsagesOptions options) {
  }

  protected StateRestoringCheckBox addCheckboxToPanel(String name, boolean toSelect, JPanel panel, boolean toUpdate) {
    StateRestoringCheckBox checkBox = new StateRestoringCheckBox(name, toSelect);
    panel.add(checkBox);
    return checkBox;
  }
}
