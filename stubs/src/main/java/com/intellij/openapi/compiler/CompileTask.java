// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

/** A step that the build runs before compiling (registered under this type's name); false stops the build. */
public interface CompileTask {
  default boolean execute(CompileContext context) {
    return true;
  }
}
