/*
 * Registers a snapshot file type for .jfr files as one shared instance, with its name, localized
 * description and display name, and icon. Such files can be opened by importing them as profiler
 * dumps.
 */
package com.intellij.profiler.ultimate.jfr;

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

public class JfrFileType extends AbstractSnapshotFileType {

  /**
   * The constructor is private, so this is the only instance.
   */
  public static final JfrFileType INSTANCE = new JfrFileType();

  private JfrFileType() {
  }

  @Override
  public @NonNls @NotNull String getName() {
    return "JFR";
  }

  @Override
  public @NlsContexts.Label @NotNull String getDescription() {
    return UltimateProfilerBundleKt.profilerMessage("filetype.jfr.dump.description");
  }

  @Override
  public @Nls @NotNull String getDisplayName() {
    return UltimateProfilerBundleKt.profilerMessage("filetype.jfr.dump.display.name");
  }

  @Override
  public @NlsSafe @NotNull String getDefaultExtension() {
    return "jfr";
  }

  @Override
  public boolean openFileInAssociatedApplication(Project project, @NotNull VirtualFile file) {
    // Nothing is imported unless checkBinaryHeader accepts the file for the "FLR" header; false is
    // returned instead.
    if (!checkBinaryHeader("FLR", file)) {
      return false;
    }

    ImportProfilerResultAction.Companion.importProfilerDumpAsAssociated(project, file.toNioPath().toFile());
    return true;
  }

  @Override
  public Icon getIcon() {
    return AllIcons.FileTypes.Jfr;
  }

}
