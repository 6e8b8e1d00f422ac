/*
 * Base for actions on OpenShift 3 deployment nodes whose runtime is an OS3ApplicationRuntime with
 * an application. Visibility and enablement both add that check to the superclass rules. The
 * tree-level doActionPerformed resolves the runtime again and passes it to the abstract
 * two-argument variant that subclasses implement.
 */
package com.intellij.javaee.openshift.cloud.action;

import com.intellij.javaee.openshift.cloud.OS3ApplicationRuntime;
import com.intellij.javaee.openshift.cloud.view.OS3TreeStructure;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowContent;
import com.intellij.remoteServer.impl.runtime.ui.tree.actions.ServersTreeAction;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.util.ObjectUtils;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ResourceActionBase extends ServersTreeAction<OS3TreeStructure.OS3DeploymentNode>  {
  protected ResourceActionBase(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  @Override
  protected Class<OS3TreeStructure.OS3DeploymentNode> getTargetNodeClass() {
    return OS3TreeStructure.OS3DeploymentNode.class;
  }

  @Override
  protected void doActionPerformed(@NotNull ServersToolWindowContent content,
                                   @NotNull AnActionEvent e,
                                   OS3TreeStructure.OS3DeploymentNode node) {
    // The runtime is resolved again at execution time, and the action returns quietly if it no
    // longer qualifies.
    OS3ApplicationRuntime<?> applicationRuntime = getApplicationRuntime(node);
    if (applicationRuntime == null) {
      return;
    }
    doActionPerformed(content, applicationRuntime);
  }

  @Override
  protected boolean isVisible4(OS3TreeStructure.OS3DeploymentNode node) {
    return super.isVisible4(node) && getApplicationRuntime(node) != null;
  }

  @Override
  protected boolean isEnabled4(OS3TreeStructure.OS3DeploymentNode node) {
    return super.isEnabled4(node) && getApplicationRuntime(node) != null;
  }

  private static OS3ApplicationRuntime<?> getApplicationRuntime(OS3TreeStructure.OS3DeploymentNode node) {
    DeploymentRuntime deploymentRuntime = node.getDeployment().getRuntime();
    OS3ApplicationRuntime<?> applicationRuntime = ObjectUtils.tryCast(deploymentRuntime, OS3ApplicationRuntime.class);
    // A matching runtime without an application counts as absent, so subclasses can call
    // getApplication() on what they receive.
    return applicationRuntime != null && applicationRuntime.getApplication() != null ? applicationRuntime : null;
  }

  /**
   * Called only with a runtime that had a non-null application when it was checked.
   */
  protected abstract void doActionPerformed(ServersToolWindowContent content, OS3ApplicationRuntime<?> applicationRuntime);
}
