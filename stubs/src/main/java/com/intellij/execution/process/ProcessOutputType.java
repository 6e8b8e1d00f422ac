// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

/** The stream a process's text came from. */
public class ProcessOutputType extends Key<Object> {
  public static final ProcessOutputType STDOUT = new ProcessOutputType("stdout");
  public static final ProcessOutputType STDERR = new ProcessOutputType("stderr");
  public static final ProcessOutputType SYSTEM = new ProcessOutputType("system");

  /** Whether the key is standard output (either of the host's two stdout keys). */
  public static boolean isStdout(Key<?> key) {
    return key == STDOUT || key == ProcessOutputTypes.STDOUT;
  }

  /** Whether the key is standard error (either of the host's two stderr keys). */
  public static boolean isStderr(Key<?> key) {
    return key == STDERR || key == ProcessOutputTypes.STDERR;
  }

  public ProcessOutputType(String name) {
    super(name);
  }
}
