package com.intellij.freemarker;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

/**
 * Writes the path by which a template includes or imports another one: relative to the including template's folder.
 */
public class FtlPathGenerator {
  private final PsiFile myFile;
  private final Module myModule;

  public FtlPathGenerator(PsiFile file, Module module) {
    myFile = file;
    myModule = module;
  }

  /** The path to the target, or null where there is none. */
  @Nullable
  public String generatePath(VirtualFile target) {
    VirtualFile file = myFile.getOriginalFile().getVirtualFile();
    return file == null || target == null ? null : VfsUtilCore.findRelativePath(file, target, '/');
  }
}
