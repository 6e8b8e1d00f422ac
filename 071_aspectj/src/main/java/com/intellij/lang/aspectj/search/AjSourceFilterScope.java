/*
 * Search scope limited to AspectJ files in source content. A file passes only if the delegate
 * scope contains it, its type is the AspectJ file type and the project file index places it in
 * source content. The one-argument constructor uses the whole project scope as delegate.
 */
package com.intellij.lang.aspectj.search;

import com.intellij.lang.aspectj.AjFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.search.JavaSourceFilterScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;

import org.jetbrains.annotations.NotNull;

public class AjSourceFilterScope extends JavaSourceFilterScope {
  private final GlobalSearchScope myDelegate;
  private final ProjectFileIndex myIndex;

  public AjSourceFilterScope(@NotNull Project project) {
    this(ProjectScope.getProjectScope(project), project);
  }

  public AjSourceFilterScope(@NotNull GlobalSearchScope delegate, @NotNull Project project) {
    super(delegate);
    myDelegate = delegate;
    // The file index is fetched once here and reused by every contains call.
    myIndex = ProjectRootManager.getInstance(project).getFileIndex();
  }

  @Override
  public boolean contains(@NotNull VirtualFile file) {
    // The inherited filter is not called, so only these three checks decide membership.
    return (myDelegate == null || myDelegate.contains(file)) && AjFileType.INSTANCE == file.getFileType() && 
           myIndex.isInSourceContent(file);
  }
}
