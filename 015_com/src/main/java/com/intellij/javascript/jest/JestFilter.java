/*
 * Turns the test file path in a Jest PASS or FAIL line into a console link that opens that file.
 */
package com.intellij.javascript.jest;

import com.intellij.execution.filters.Filter;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Links the test file of Jest's result lines ("PASS /p/a.test.js", "FAIL /p/a.test.js") to the file. */
public class JestFilter implements Filter {
  /**
   * Matches PASS or FAIL as a word, then whitespace with optional ANSI colour sequences on either
   * side, then an absolute path that starts with a slash and ends at whitespace or an escape
   * character.
   */
  private static final Pattern RESULT = Pattern.compile("\\b(?:PASS|FAIL)(?:\u001B\\[[0-9;]*m)*\\s+(?:\u001B\\[[0-9;]*m)*(/[^\\s\u001B]+)");

  @Override
  public Result applyFilter(String line, int entireLength) {
    Matcher m = RESULT.matcher(line);
    if (!m.find()) return null;
    String path = m.group(1);
    // Console offsets count the whole text: with entireLength 100, a 20-character line and the
    // path at index 5, the link starts at 85.
    int start = entireLength - line.length() + m.start(1);
    return new Result(start, start + path.length(), project -> {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
      // A file that is gone by the time of the click opens nothing.
      if (file != null) new OpenFileDescriptor(project, file).navigate(true);
    });
  }
}
