// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathMappingSettings;

/** Gives the path mappings of the remote SDKs it accepts (registered as an extension). */
public class PathMappingProvider {
  public static final com.intellij.openapi.extensions.ExtensionPointName<PathMappingProvider> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.remote.PathMappingProvider", PathMappingProvider.class);

  public String getProviderPresentableName(RemoteSdkAdditionalData data) {
    return "";
  }

  public boolean accepts(RemoteSdkAdditionalData data) {
    return false;
  }

  public PathMappingSettings getPathMappingSettings(Project project, RemoteSdkAdditionalData data) {
    return new PathMappingSettings();
  }
}
