// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.impl.javaCompiler;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.Configurable;

import java.util.Set;

import org.jetbrains.jps.model.java.compiler.CompilerOptions;

/** A Java compiler that the build can run instead of javac, with its options and settings page. */
public interface BackendCompiler {
  default String getId() {
    return "";
  }

  default String getPresentableName() {
    return getId();
  }

  default Set<FileType> getCompilableFileTypes() {
    return Set.of();
  }

  default CompilerOptions getOptions() {
    return null;
  }

  default Configurable createConfigurable() {
    return null;
  }
}
