/*
 * Maps diagram elements to string keys and back. Only a VgoModule gets a key, the URL of its root
 * directory; every other dependency gets an empty string. Resolving a key finds the file by URL,
 * then its IDE module, then the registered module for that root.
 */
package com.selradex.vgo.diagram;

import com.selradex.util.GoUtil;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import org.jetbrains.annotations.Nullable;

public class VgoDependencyVfsResolver implements DiagramVfsResolver<VgoDependency> {
  @Nullable
  @Override
  public String getQualifiedName(VgoDependency element) {
    return element instanceof VgoModule ? ((VgoModule)element).getRoot().getUrl() : "";
  }

  @Nullable
  @Override
  public VgoDependency resolveElementByFQN(String url, Project project) {
    VirtualFile root = VirtualFileManager.getInstance().findFileByUrl(url);
    Module module = GoUtil.module(project, root);
    return module != null ? VgoModulesRegistry.getInstance(project).findVgoModule(module, root) : null;
  }
}
