// Stand-in for the host platform: only what the parts call.
package com.intellij.threadDumpParser;

import java.util.ArrayList;
import java.util.List;

/** Reads a text thread dump: a thread starts at a line beginning with its quoted name. */
public final class ThreadDumpParser {
  private static final String STATE_PREFIX = "java.lang.Thread.State:";

  private ThreadDumpParser() {
  }

  public static List<ThreadState> parse(String text) {
    List<ThreadState> result = new ArrayList<>();
    String name = null;
    String state = "";
    StringBuilder trace = new StringBuilder();
    for (String line : (text + "\n\"").split("\n")) {
      if (line.startsWith("\"")) {
        if (name != null) {
          ThreadState thread = new ThreadState(name, state);
          thread.setStackTrace(trace.toString());
          result.add(thread);
        }
        int end = line.indexOf('"', 1);
        name = end > 0 ? line.substring(1, end) : null;
        state = "";
        trace.setLength(0);
      }
      else if (name != null && line.trim().startsWith(STATE_PREFIX)) {
        state = line.trim().substring(STATE_PREFIX.length()).trim();
      }
      if (name != null && !line.isBlank()) trace.append(line).append('\n');
    }
    return result;
  }
}
