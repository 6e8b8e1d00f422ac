/*
 * An action bound to the Delete shortcut that is shown and enabled only while the view's selection
 * holds at least one build-file node. When used, it asks the service's file manager to remove each
 * such file. Both update and actionPerformed work the files out again from the view's current
 * selection, so they always act on what is selected at that moment.
 */
package com.intellij.lang.javascript.buildTools.base.actions;

import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.base.JsbtApplicationService;
import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskTreeView;
import com.intellij.lang.javascript.buildTools.base.JsbtTree;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Removes the selected build files from the build tool's tree. */
public final class JsbtRemoveBuildfileAction extends DumbAwareAction {
  private final JsbtTaskTreeView myTreeView;

  public JsbtRemoveBuildfileAction(@NotNull JsbtApplicationService service, @NotNull JsbtTaskTreeView treeView) {
    // The service's common build-file name fills the message; GruntService's service gives
    // "Gruntfile".
    super(JavaScriptBundle.message("buildTools.remove.buildfile", service.getBuildfileCommonName()), null, AllIcons.General.Remove);
    myTreeView = treeView;
    setShortcutSet(CommonShortcuts.getDelete());
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(!getSelectedBuildfiles().isEmpty());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    for (VirtualFile buildfile : getSelectedBuildfiles()) {
      myTreeView.getService().getFileManager().removeBuildfile(buildfile);
    }
  }

  private @NotNull List<VirtualFile> getSelectedBuildfiles() {
    // Nodes whose user object is not a file structure drop out through mapNotNull, so only
    // build-file nodes count.
    return ContainerUtil.mapNotNull(myTreeView.getSelectedNodes(), node -> {
      JsbtFileStructure structure = JsbtTree.getUserObject(node, JsbtFileStructure.class);
      return structure != null ? structure.getBuildfile() : null;
    });
  }
}
