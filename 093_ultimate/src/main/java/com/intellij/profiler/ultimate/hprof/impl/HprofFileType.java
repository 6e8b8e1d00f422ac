/*
 * Registers the hprof heap dump file type as a singleton with a localized description and display
 * name, an icon and a default extension. Opening a file in its associated application first checks
 * the file's binary header. Only on a match does it import the file as a profiler dump through the
 * import action and return true. Otherwise it returns false without importing.
 */
package com.intellij.profiler.ultimate.hprof.impl;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.profiler.actions.ImportProfilerResultAction;
import com.intellij.profiler.fileTypes.AbstractSnapshotFileType;
import com.intellij.profiler.ultimate.UltimateProfilerBundleKt;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class HprofFileType extends AbstractSnapshotFileType {
  private static final String HPROF = "HPROF";
  /**
   * The constructor is private, so this field is the only instance.
   */
  public static final HprofFileType INSTANCE = new HprofFileType();
  public static final String EXTENSION = "hprof";

  private HprofFileType() {

  }

  @NonNls
  @NotNull
  @Override
  public String getName() {
    return HPROF;
  }

  @Override
  public @NlsContexts.Label @NotNull String getDescription() {
    return UltimateProfilerBundleKt.profilerMessage("filetype.hprof.dump.description");
  }

  @Override
  public @Nls @NotNull String getDisplayName() {
    return UltimateProfilerBundleKt.profilerMessage("filetype.hprof.dump.display.name");
  }

  @NlsSafe
  @Override
  public @NotNull String getDefaultExtension() {
    return EXTENSION;
  }

  @Override
  public Icon getIcon() {
    return AllIcons.FileTypes.Hprof;
  }

  @Override
  public boolean openFileInAssociatedApplication(Project project, @NotNull VirtualFile file) {
    // A header mismatch returns false before any import is attempted.
    if (!checkBinaryHeader("JAVA PROFILE", file)) {
      return false;
    }

    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(project, file.toNioPath().toFile());
    return true;
  }
}
