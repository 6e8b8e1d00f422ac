// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler.util;

import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.Collection;

/** Helpers of the build's inspection validators. */
public class InspectionValidatorUtil {
  /** Adds the descriptor's file, where it has one. */
  public static void addDescriptor(Collection<VirtualFile> result, ConfigFile configFile) {
    VirtualFile file = configFile == null ? null : configFile.getVirtualFile();
    if (file != null) result.add(file);
  }

  /** Adds the file's virtual file, where it has one. */
  public static void addFile(Collection<VirtualFile> result, com.intellij.psi.PsiFile file) {
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (virtualFile != null) result.add(virtualFile);
  }

  /** The files to validate: all of them (the stand-in's builds have no narrower scope to widen). */
  public static Collection<VirtualFile> expandCompileScopeIfNeeded(Collection<VirtualFile> files, CompileContext context) {
    return new ArrayList<>(files);
  }
}
