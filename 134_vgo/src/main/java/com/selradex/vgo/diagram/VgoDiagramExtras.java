/*
 * Answers editor data requests for the diagram's selected nodes. A navigation request opens the
 * root of the first selected node that has one. A PSI request turns that root, when it is a
 * directory, into the first Go package found there. Both depend on getSelectedFile, which answers
 * only when the diagram model is a VgoDependencyDataModel whose module maps to an IDE module. Any
 * other key goes to the base class.
 */
package com.selradex.vgo.diagram;

import com.selradex.psi.impl.GoPackage;
import com.selradex.util.GoUtil;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoDiagramExtras extends DiagramExtras<VgoDependency> {
  @Override
  public @Nullable Object getData(@NotNull String dataId, List<DiagramNode<VgoDependency>> selection, DiagramBuilder builder) {
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
      VirtualFile file = getSelectedFile(selection, builder);
      // When no file is found, control falls through to the PSI check and then to the base class
      // instead of returning here.
      if (file != null) return new OpenFileDescriptor(builder.getProject(), file);
    }
    if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
      VirtualFile file = getSelectedFile(selection, builder);
      if (file != null && file.isDirectory()) {
        Project project = builder.getProject();
        // Only the first package in the directory is used, so a directory holding several packages
        // still yields a single element.
        GoPackage aPackage = ContainerUtil.getFirstItem(GoPackage.in(PsiManager.getInstance(project).findDirectory(file)));
        return aPackage != null ? aPackage.toPsi(project) : null;
      }
    }
    return super.getData(dataId, selection, builder);
  }

  private static @Nullable VirtualFile getSelectedFile(List<DiagramNode<VgoDependency>> selection, @NotNull DiagramBuilder builder) {
    Project project = builder.getProject();
    DiagramDataModel model = builder.getDataModel();
    if (!(model instanceof VgoDependencyDataModel)) return null;
    VgoModule vgoModule = ((VgoDependencyDataModel)model).getVgoModule();
    // The IDE module only gates the loop; it is not used afterwards. Without it, no file is
    // returned even when selected nodes have roots.
    Module module = vgoModule != null ? GoUtil.module(project, vgoModule.getRoot()) : null;
    if (module != null) {
      for (DiagramNode<VgoDependency> node : selection) {
        VgoDependency element = node.getIdentifyingElement();
        // Nodes without a root are skipped, so the selection order decides which root is returned.
        VirtualFile file = element.getRoot();
        if (file != null) return file;
      }
    }
    return null;
  }
}
