// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.options;

import com.intellij.openapi.util.Key;

public class CompileStepBeforeRun {
  public static final Key<?> ID = Key.create("Make");
}
