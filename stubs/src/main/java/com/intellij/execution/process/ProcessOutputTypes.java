// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public class ProcessOutputTypes {
  public static final Key SYSTEM = new Key("system");
  public static final Key STDOUT = new Key("stdout");
  public static final Key STDERR = new Key("stderr");
}
