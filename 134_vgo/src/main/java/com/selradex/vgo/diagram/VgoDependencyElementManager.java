/*
 * Supplies the module dependency diagram with its nodes and their labels. It takes a dependency
 * from the editor's data context only when all of these hold: the project is live, the integration
 * setting is on, and the selected file is named go.mod. Titles, list item names and tooltips all
 * use one label: the import path plus an optional "@version" suffix.
 */
package com.selradex.vgo.diagram;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.diagram.AbstractDiagramElementManager;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public class VgoDependencyElementManager extends AbstractDiagramElementManager<VgoDependency> {
  @Nullable
  @Override
  public VgoDependency findInDataContext(DataContext context) {
    Project project = CommonDataKeys.PROJECT.getData(context);
    // Returning null here leaves the diagram with no starting element when the project is disposed
    // or the integration is off.
    if (project == null || project.isDisposed() || !VgoProjectSettings.getInstance(project).isIntegrationEnabled()) {
      return null;
    }
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(context);
    // The name check is exact, so go.sum or a differently cased name yields no element.
    if (file == null || !"go.mod".equals(file.getName())) {
      return null;
    }
    Module module = ModuleUtilCore.findModuleForFile(file, project);
    return module != null ? VgoModulesRegistry.getInstance(project).findVgoModule(module, file) : null;
  }

  @Override
  public boolean isAcceptableAsNode(Object o) {
    return o instanceof VgoDependency;
  }

  @Nullable
  @Override
  public String getElementTitle(VgoDependency node) {
    return fqn(node);
  }

  @Nullable
  @Override
  public SimpleColoredText getItemName(Object node, DiagramState state) {
    // tryCast gives null for any object that is not a VgoDependency. notNullize then turns the
    // resulting null label into an empty string, so the item text is never null.
    VgoDependency e = ObjectUtils.tryCast(node, VgoDependency.class);
    return new SimpleColoredText(StringUtil.notNullize(fqn(e)), SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  @Override
  public String getNodeTooltip(VgoDependency element) {
    return getElementTitle(element);
  }

  @Contract("!null -> !null")
  @NlsSafe
  private static String fqn(@Nullable VgoDependency element) {
    if (element != null) {
      String version = element.getVersion();
      return element.getImportPath() + (StringUtil.isNotEmpty(version) ? "@" + version : "");
    }
    return null;
  }
}
