// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.management.ThreadInfo;
import java.util.Arrays;
import java.util.Comparator;

/** Writes threads as a text dump: a quoted name and state line, then the frames, then a blank line. */
public final class ThreadDumper {
  private ThreadDumper() {
  }

  /** Orders threads by name. */
  public static void sort(ThreadInfo[] threads) {
    Arrays.sort(threads, Comparator.comparing(ThreadInfo::getThreadName));
  }

  public static void dumpThreadInfo(ThreadInfo info, Writer writer) {
    try {
      writer.write("\"" + info.getThreadName() + "\"" + (info.isDaemon() ? " daemon" : "") + "\n");
      writer.write("   java.lang.Thread.State: " + info.getThreadState() + "\n");
      for (StackTraceElement element : info.getStackTrace()) {
        writer.write("\tat " + element + "\n");
      }
      writer.write("\n");
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
