package com.intellij.javascript.nodejs.interpreter.remote;

import com.intellij.javascript.nodejs.interpreter.NodeInterpreterRefResolveResult;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Interpreters on remote hosts, named by their URL (scheme://...). */
public final class NodeJsRemoteInterpreterType extends NodeJsInterpreterType<NodeJsRemoteInterpreter> {
  private static final NodeJsRemoteInterpreterType INSTANCE = new NodeJsRemoteInterpreterType();

  @NotNull
  public static NodeJsRemoteInterpreterType getInstance() {
    return INSTANCE;
  }

  public boolean isRemoteReference(@NotNull NodeJsInterpreterRef ref) {
    return isRemoteName(ref.getReferenceName());
  }

  private static boolean isRemoteName(@NotNull String referenceName) {
    int schemeEnd = referenceName.indexOf("://");
    return schemeEnd > 1;
  }

  @Override
  public @NotNull String getName() {
    return "remote";
  }

  @Override
  @Nullable
  public NodeInterpreterRefResolveResult resolveReference(@Nullable Project project, @NotNull String referenceName) {
    // A name that is not remote gives null. A remote name is kept whole as the new interpreter's
    // URL.
    return isRemoteName(referenceName) ? new NodeInterpreterRefResolveResult(new NodeJsRemoteInterpreter(referenceName)) : null;
  }
}
