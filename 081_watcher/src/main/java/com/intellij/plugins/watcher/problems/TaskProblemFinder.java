/*
 * Turns an output filter's pattern into a regular expression by swapping each macro for a named
 * group. The result is used both to read problems from output lines and to mark file paths in
 * console output. A pattern that is null, empty or does not compile leaves the finder inert, so
 * nothing is ever found. findProblems applies each of a task's filters to every line, so a line
 * matched by two filters yields two problems.
 */
package com.intellij.plugins.watcher.problems;

import com.intellij.execution.filters.Filter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.tools.FilterInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads problems from a task's output with an output filter: a regular expression in which $FILE_PATH$,
 * $LINE$, $COLUMN$ and $MESSAGE$ stand for those parts of a line.
 */
public class TaskProblemFinder {
  private static final String FILE_PATH = "$FILE_PATH$";
  private static final String LINE = "$LINE$";
  private static final String COLUMN = "$COLUMN$";
  private static final String MESSAGE = "$MESSAGE$";

  @Nullable private final Pattern myPattern;
  private final FwOutputSettings mySettings;

  public TaskProblemFinder(@Nullable String regExp, @NotNull FwOutputSettings settings) {
    myPattern = compile(regExp);
    mySettings = settings;
  }

  @Nullable
  private static Pattern compile(@Nullable String regExp) {
    if (regExp == null || regExp.isEmpty()) return null;
    String expression = regExp
      .replace(FILE_PATH, "(?<path>(?:[A-Za-z]:)?[^:*?\"<>|\\t]+?)")
      .replace(LINE, "(?<line>\\d+)")
      .replace(COLUMN, "(?<column>\\d+)")
      .replace(MESSAGE, "(?<message>.*)");
    try {
      return Pattern.compile(expression);
    }
    catch (PatternSyntaxException e) {
      // An invalid expression disables the finder instead of throwing, so findProblem and the
      // console filter then return null.
      return null;
    }
  }

  /**
   * The problem that this line reports, or null when the filter does not match it.
   */
  @Nullable
  public TaskProblemDescription findProblem(@NotNull String line) {
    if (myPattern == null) return null;
    Matcher matcher = myPattern.matcher(line);
    // find, not matches, so the pattern may match anywhere inside the line.
    if (!matcher.find()) return null;
    // Without a message group, the whole trimmed line becomes the message; missing line or column
    // groups give 0.
    String message = group(matcher, "message");
    return new TaskProblemDescription(message == null ? line.trim() : message.trim(), group(matcher, "path"),
                                      number(group(matcher, "line")), number(group(matcher, "column")));
  }

  /**
   * Every problem in the lines, read with each of the task's output filters in turn.
   */
  @NotNull
  public static List<TaskProblemDescription> findProblems(@NotNull List<String> lines, @NotNull TaskOptions options) {
    List<TaskProblemDescription> result = new ArrayList<>();
    for (FilterInfo filterInfo : options.getOutputFilters()) {
      TaskProblemFinder finder = new TaskProblemFinder(filterInfo.getRegExp(), options.getOutputSettings());
      for (String line : lines) {
        TaskProblemDescription problem = finder.findProblem(line);
        if (problem != null) {
          result.add(problem);
        }
      }
    }
    return result;
  }

  /**
   * A console filter that marks the file path of each matching line.
   */
  @NotNull
  public Filter getFilter(@NotNull Project project, @Nullable VirtualFile workingDir, @NotNull VirtualFile file) {
    return (line, entireLength) -> {
      if (myPattern == null) return null;
      Matcher matcher = myPattern.matcher(line);
      if (!matcher.find()) return null;
      // entireLength counts the output up to the end of this line, so the line starts at that
      // length minus its own. For example, 100 and a 20-character line give offset 80.
      int lineStart = entireLength - line.length();
      boolean hasPath = hasGroup(matcher, "path");
      // Marks the path group when it took part in the match, and otherwise the whole match. No
      // hyperlink is attached to the range.
      int start = hasPath ? matcher.start("path") : matcher.start();
      int end = hasPath ? matcher.end("path") : matcher.end();
      return new Filter.Result(lineStart + start, lineStart + end, null);
    };
  }

  private static boolean hasGroup(Matcher matcher, String name) {
    return group(matcher, name) != null;
  }

  @Nullable
  private static String group(Matcher matcher, String name) {
    // matcher.group throws for a name the pattern has no group for, which means the filter lacks
    // that macro. A group that exists but did not take part gives null as well.
    try {
      return matcher.group(name);
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  private static int number(@Nullable String text) {
    if (text == null) return 0;
    try {
      // Only digits reach here, but a number too large for int fails to parse and gives 0.
      return Integer.parseInt(text);
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }
}
