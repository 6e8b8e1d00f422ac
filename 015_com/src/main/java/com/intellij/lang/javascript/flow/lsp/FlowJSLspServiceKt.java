package com.intellij.lang.javascript.flow.lsp;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;

/** The language server protocol's helpers of Flow's service. */
public final class FlowJSLspServiceKt {
  private FlowJSLspServiceKt() {
  }

  /** The file's URI as the protocol names files ({@code file:///...}). */
  @NotNull
  public static String toURI(@NotNull VirtualFile file) {
    return Path.of(file.getPath()).toUri().toString();
  }
}
