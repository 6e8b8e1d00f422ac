// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

import com.intellij.util.messages.Topic;

public class CompilerTopics {
  public static final Topic<CompilationStatusListener> COMPILATION_STATUS = new Topic<>(CompilationStatusListener.class);
}
