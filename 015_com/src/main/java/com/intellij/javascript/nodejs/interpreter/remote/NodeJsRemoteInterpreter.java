package com.intellij.javascript.nodejs.interpreter.remote;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An interpreter on a remote host, named by the id of its remote SDK data (its URL).
 */
public class NodeJsRemoteInterpreter extends NodeJsInterpreter {
  private final String myRemoteUrl;

  public NodeJsRemoteInterpreter(@NotNull String remoteUrl) {
    myRemoteUrl = remoteUrl;
  }

  /** The interpreter as a remote one, or null when it is none. */
  @Nullable
  public static NodeJsRemoteInterpreter tryCast(@Nullable NodeJsInterpreter interpreter) {
    return interpreter instanceof NodeJsRemoteInterpreter ? (NodeJsRemoteInterpreter)interpreter : null;
  }

  @Override
  public @NotNull NodeJsRemoteInterpreterType getType() {
    return NodeJsRemoteInterpreterType.getInstance();
  }

  @Override
  public @NotNull String getReferenceName() {
    return myRemoteUrl;
  }

  @NotNull
  public String getRemoteUrl() {
    return myRemoteUrl;
  }
}
