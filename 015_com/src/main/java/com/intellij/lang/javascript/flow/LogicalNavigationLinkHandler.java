/*
 * Parses the link after its prefix and opens the file in an editor at that place. It does nothing
 * when there are too few parts or the file is not found.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/** Follows a `#navigation_logical/PATH:LINE:COLUMN` link of an error's details (1-based line and column) to its place. */
final class LogicalNavigationLinkHandler {
  private static final String PREFIX = "#navigation_logical/";

  static void navigate(@NotNull String description, @NotNull Project project) {
    String[] place = description.substring(PREFIX.length()).split(":");
    if (place.length < 3) return;
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(String.join(":", java.util.Arrays.copyOf(place, place.length - 2)));
    // An unreadable number counts as 1, which becomes the first line or column.
    int line = StringUtil.parseInt(place[place.length - 2], 1) - 1;
    int column = StringUtil.parseInt(place[place.length - 1], 1) - 1;
    if (file != null) new OpenFileDescriptor(project, file, Math.max(line, 0), Math.max(column, 0)).navigate(true);
  }
}
