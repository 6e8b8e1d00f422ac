/*
 * Turns a Node.js stack-trace line in console output into a link that opens the named file at the
 * given line and column. applyFilter matches one line against FRAME and hands the path, the
 * match's offsets and the numbers to link. link resolves a relative path against the working
 * folder, where there is one, and makes the link only when the file exists and is not a folder.
 */
package com.intellij.javascript.nodejs;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Links the places of a Node.js stack trace ("    at f (/p/a.js:12:5)", "    at /p/a.js:12:5") to their files; relative ones from the working folder. */
public class NodeStackTraceFilter implements Filter {
  private static final Pattern FRAME = Pattern.compile("^\\s*at (?:.*? \\()?((?:file://)?[^()\\s][^()]*?):(\\d+):(\\d+)\\)?\\s*$");

  private final Project myProject;
  private final File myWorkingDirectory;

  public NodeStackTraceFilter(@NotNull Project project, @Nullable com.intellij.openapi.vfs.VirtualFile workingDirectory) {
    this(project, workingDirectory == null ? null : new File(workingDirectory.getPath()));
  }

  public NodeStackTraceFilter(@NotNull Project project, @Nullable File workingDirectory) {
    myProject = project;
    myWorkingDirectory = workingDirectory;
  }

  @Override
  public @Nullable Result applyFilter(@NotNull String line, int entireLength) {
    Matcher matcher = FRAME.matcher(line);
    if (!matcher.matches()) return null;
    // The link runs from the path's first character to the column's last digit, so it covers
    // "/p/a.js:12:5" but not the parentheses.
    return link(myProject, myWorkingDirectory, line, entireLength, matcher.group(1), matcher.start(1), matcher.end(3),
                Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
  }

  /** The link of a place in the line (its 1-based line and column) to the file, where the file is there. */
  static @Nullable Result link(@NotNull Project project, @Nullable File workingDirectory, @NotNull String line, int entireLength,
                               @NotNull String path, int start, int end, int lineNumber, int column) {
    String filePath = path.startsWith("file://") ? path.substring("file://".length()) : path;
    File file = new File(filePath);
    // With no working folder, a relative path is left to java.io.File, which resolves it against
    // the JVM's current folder.
    if (!file.isAbsolute() && workingDirectory != null) file = new File(workingDirectory, filePath);
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
    if (virtualFile == null || virtualFile.isDirectory()) return null;
    // entireLength counts the console text up to the end of this line, so its difference from the
    // line's length is where the line starts. For example, 100 and 25 give 75, and a path at 10
    // links from 85.
    int offset = entireLength - line.length();
    // Stack traces count lines and columns from 1 while the descriptor counts from 0, and a
    // reported 0 is clamped to 0.
    return new Result(offset + start, offset + end, new OpenFileHyperlinkInfo(project, virtualFile, Math.max(0, lineNumber - 1), Math.max(0, column - 1)));
  }
}
