/*
 * Diff tool that handles only SchemaDiffRequest, showing its two DbDiffElements in the platform
 * directory-diff viewer with the settings stored on the first element's root. When the compared
 * value is not the root element, it finds the viewer's table model through the component's data
 * provider. It then maps the first side's top child name onto the second's under "/", so that
 * differently named top objects line up.
 */
package com.intellij.database.model.diff;

import com.intellij.database.DatabaseBundle;
import com.intellij.diff.DiffContext;
import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.diff.tools.dir.DirDiffTool;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.diff.impl.dir.DirDiffPanel;
import com.intellij.openapi.diff.impl.dir.DirDiffTableModel;

import org.jetbrains.annotations.NotNull;

public class SchemaDiffTool implements FrameDiffTool {

  @Override
  @NotNull
  public String getName() {
    return DatabaseBundle.message("database.schema.diff.viewer");
  }

  @Override
  public boolean canShow(@NotNull DiffContext context, @NotNull DiffRequest request) {
    return request instanceof SchemaDiffRequest;
  }

  @Override
  @NotNull
  public FrameDiffTool.DiffViewer createComponent(@NotNull DiffContext context, @NotNull DiffRequest request) {
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.diff");
    SchemaDiffRequest r = (SchemaDiffRequest)request;
    // Only the first side's settings are used; SchemaDiffAction.createElements builds both roots
    // with the same settings object.
    FrameDiffTool.DiffViewer viewer = DirDiffTool.createViewer(context, r.first, r.second, r.first.getRoot().getSettings(), null);
    // when the compared value is not the root element, map the top-level child names onto each other
    if (r.first.getRoot().getRootElement() != r.first.getValue()) setReplacement(r, viewer);
    return viewer;
  }

  private static void setReplacement(SchemaDiffRequest r, FrameDiffTool.DiffViewer viewer) {
    // If either lookup fails, a warning is logged and the diff is still shown, just without the
    // name replacement.
    DataProvider provider = DataManager.getDataProvider(viewer.getComponent());
    if (provider == null) {
      DbDiffElement.LOG.warn("No data provider for diff viewer");
      return;
    }
    DirDiffTableModel model = DirDiffPanel.DIR_DIFF_MODEL.getData(provider);
    if (model == null) {
      DbDiffElement.LOG.warn("No diff model for diff viewer");
      return;
    }
    // Index 0 is read on both sides, so each side is expected to have at least one child.
    model.setReplacement("/", r.first.getChildren()[0].getName(), r.second.getChildren()[0].getName());
  }
}
