package com.intellij.javascript.nodejs.interpreter.download;

import com.intellij.javascript.nodejs.interpreter.NodeInterpreterRefResolveResult;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Versions that can be downloaded: none is offered here, so no name resolves to one. */
public final class NodeJsDownloadableInterpreterType extends NodeJsInterpreterType<NodeJsInterpreter> {
  private static final NodeJsDownloadableInterpreterType INSTANCE = new NodeJsDownloadableInterpreterType();

  @NotNull
  public static NodeJsDownloadableInterpreterType getInstance() {
    return INSTANCE;
  }

  /** Whether versions are offered for download: none is, here. */
  public boolean isActive() {
    return false;
  }

  @Override
  public @NotNull String getName() {
    return "downloadable";
  }

  /** The versions waiting to be downloaded: none, as none is offered here. */
  public @NotNull java.util.List<NodeJsDownloadableInterpreter> getInterpretersIfActive() {
    return java.util.List.of();
  }

  @Override
  @Nullable
  public NodeInterpreterRefResolveResult resolveReference(@Nullable Project project, @NotNull String referenceName) {
    return null;
  }
}
