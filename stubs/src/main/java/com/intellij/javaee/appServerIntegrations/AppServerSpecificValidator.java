// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

/** A server's check of a built artifact (its output file or folder); a failure is thrown. */
public interface AppServerSpecificValidator {
  String getDisplayName();

  void validate(com.intellij.packaging.artifacts.Artifact artifact, java.io.File output,
                com.intellij.openapi.compiler.CompileContext context) throws com.intellij.execution.ExecutionException;
}
