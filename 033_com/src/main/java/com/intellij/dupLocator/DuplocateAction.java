/*
 * Runs the locate-duplicates analysis on a chosen scope. It records the feature use and lets the
 * user pick among all registered profiles in a settings dialog. On OK, it hands the scope, the
 * global settings and the selected profiles to the project's duplicate manager.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.analysis.BaseAnalysisAction;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DuplocateAction extends BaseAnalysisAction {
  public DuplocateAction() {
    super(DupLocatorBundle.message("duplication.title"), DupLocatorBundle.message("duplication.scope.name.prefix"));
  }

  @Override
  protected void analyze(@NotNull final Project project, @NotNull final AnalysisScope scope) {
    FeatureUsageTracker.getInstance().triggerFeatureUsed("codeassist.locate.duplicates");
    List<DuplicatesProfile> profiles = DuplicatesProfile.EP_NAME.getExtensionList();
    DuplocatorSettingsDialog dialog = new DuplocatorSettingsDialog(project, profiles, scope);
    dialog.show();
    // Cancelling the dialog ends the action without searching.
    if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
      List<DuplicatesProfile> duplicatesProfileSet = dialog.getAllSelectedProfiles();

      final DuplocatorSettings settings = DuplocatorSettings.getInstance();

      DuplocateManager.getInstance(project).findAndShow(scope, settings, duplicatesProfileSet);
    }
  }

  @Override
  protected String getHelpTopic() {
    // Help topic id tied to the scope dialog.
    return "reference.dialogs.locateDuplicates.scope";
  }
}
