package com.intellij.javascript.nodejs.interpreter;

import org.jetbrains.annotations.Nullable;

/** What a reference name resolved to: the interpreter, or none where the type knows the name but has no interpreter for it. */
public class NodeInterpreterRefResolveResult {
  private final NodeJsInterpreter myInterpreter;

  public NodeInterpreterRefResolveResult(@Nullable NodeJsInterpreter interpreter) {
    myInterpreter = interpreter;
  }

  @Nullable
  public NodeJsInterpreter getInterpreter() {
    return myInterpreter;
  }
}
