/*
 * Matches a console line that holds only a script path and a line number, and hands the path, its
 * offsets and the number to NodeStackTraceFilter.link to make the link.
 */
package com.intellij.javascript.nodejs;

import com.intellij.execution.filters.Filter;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Links the place Node.js prints above an uncaught error ("/p/a.js:12") to its file. */
public class NodeConsoleAdditionalFilter implements Filter {
  /**
   * The path starts with '/' or a drive letter and ends in .js, .ts, .jsx, .tsx or forms such as
   * .mjs; "C:\p\b.mjs:3" gives "C:\p\b.mjs" and 3.
   */
  private static final Pattern PLACE = Pattern.compile("^((?:/|[A-Za-z]:[\\\\/])[^:]*?\\.[cm]?[jt]sx?):(\\d+)\\s*$");

  private final Project myProject;
  private final File myWorkingDirectory;

  public NodeConsoleAdditionalFilter(@NotNull Project project, @Nullable File workingDirectory) {
    myProject = project;
    myWorkingDirectory = workingDirectory;
  }

  @Override
  public @Nullable Result applyFilter(@NotNull String line, int entireLength) {
    Matcher matcher = PLACE.matcher(line);
    // The whole line must match, so a stack frame such as "at f (/p/a.js:12:5)" does not match
    // here.
    if (!matcher.matches()) return null;
    return NodeStackTraceFilter.link(myProject, myWorkingDirectory, line, entireLength, matcher.group(1), matcher.start(1), matcher.end(2),
                                     Integer.parseInt(matcher.group(2)), 1);
  }
}
