/*
 * Matches one console line at a time against the error pattern. A relative path is resolved
 * against the working folder. The result is a link over the path and position that opens the file
 * at the reported line and column, and lines whose file isn't found on the local file system get
 * no link.
 */
package com.intellij.lang.javascript.buildTools;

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

/** Links the TypeScript compiler's errors ("src/a.ts(3,5): error TS2322" or "src/a.ts:3:5 - error TS2322") to their place; relative paths from the working folder. */
public class TypeScriptErrorConsoleFilter implements Filter {
  /**
   * Group 1 is the path. Groups 2 and 3 hold the line and column in the parenthesized form, and
   * groups 4 and 5 hold them in the colon form.
   */
  private static final Pattern ERROR = Pattern.compile("^(\\S[^():]*?\\.tsx?)(?:\\((\\d+),(\\d+)\\)|:(\\d+):(\\d+))(?::| -) error TS\\d+.*$");

  private final Project myProject;
  private final File myWorkingDirectory;

  public TypeScriptErrorConsoleFilter(@NotNull Project project, @Nullable File workingDirectory) {
    myProject = project;
    myWorkingDirectory = workingDirectory;
  }

  @Override
  public @Nullable Result applyFilter(@NotNull String line, int entireLength) {
    // Trailing whitespace is stripped because the pattern is anchored at both ends.
    Matcher matcher = ERROR.matcher(line.trim().isEmpty() ? line : line.stripTrailing());
    if (!matcher.matches()) return null;
    boolean parenthesized = matcher.group(2) != null;
    int lineNumber = Integer.parseInt(parenthesized ? matcher.group(2) : matcher.group(4));
    int column = Integer.parseInt(parenthesized ? matcher.group(3) : matcher.group(5));
    File file = new File(matcher.group(1));
    if (!file.isAbsolute() && myWorkingDirectory != null) file = new File(myWorkingDirectory, matcher.group(1));
    VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
    if (virtualFile == null) return null;
    // The line ends the console text, so entireLength minus its length gives the line's start. For
    // example, in "src/a.ts(3,5): error TS2322" group 3 ends at 12, and adding one takes in the
    // closing parenthesis, so the link covers 13 characters.
    int offset = entireLength - line.length();
    // The compiler prints 1-based positions, while the link takes 0-based ones, hence the minus
    // one.
    return new Result(offset, offset + matcher.end(parenthesized ? 3 : 5) + (parenthesized ? 1 : 0),
                      new OpenFileHyperlinkInfo(myProject, virtualFile, lineNumber - 1, column - 1));
  }
}
