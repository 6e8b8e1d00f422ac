// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.dashboard;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;

import java.util.Collection;

/** Changes how the dashboard shows the configurations it applies to. */
public abstract class RunDashboardCustomizer {
  public abstract boolean isApplicable(RunnerAndConfigurationSettings settings, RunContentDescriptor descriptor);

  public boolean updatePresentation(PresentationData presentation, RunDashboardRunConfigurationNode node) {
    return false;
  }

  public Collection<? extends AbstractTreeNode> getChildren(RunDashboardRunConfigurationNode node) {
    return null;
  }

  public boolean canDrop(RunDashboardRunConfigurationNode node, DnDEvent event) {
    return false;
  }

  public void drop(RunDashboardRunConfigurationNode node, DnDEvent event) {
  }
}
