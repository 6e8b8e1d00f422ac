/*
 * Decides whether a file counts as an AspectJ source of a project: it must exist, have the AspectJ
 * file type, not be ignored by the file type manager, and lie in the project's source content.
 */
package com.intellij.lang.aspectj.util;

import com.intellij.lang.aspectj.AjFileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileIndexUtil {
  private FileIndexUtil() {
  }

  public static boolean isAspectJSourceFile(@NotNull PsiFile psiFile) {
    // A null virtual file is passed on unchanged and makes the overload below return false.
    return isAspectJSourceFile(psiFile.getVirtualFile(), psiFile.getProject());
  }

  public static boolean isAspectJSourceFile(@Nullable VirtualFile vFile, @NotNull Project project) {
    if (vFile == null || vFile.getFileType() != AjFileType.INSTANCE) {
      return false;
    }
    if (FileTypeManager.getInstance().isFileIgnored(vFile)) {
      return false;
    }
    ProjectFileIndex fileIndex = ProjectRootManager.getInstance(project).getFileIndex();
    return fileIndex.isInSourceContent(vFile);
  }
}
