// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.boot.model;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.spring.facet.SpringFileSet;

import java.util.List;

public class SpringBootModelConfigFileContributor {
  public static final ExtensionPointName<SpringBootModelConfigFileContributor> EP_NAME =
    ExtensionPointName.create("com.intellij.spring.boot.model.SpringBootModelConfigFileContributor", SpringBootModelConfigFileContributor.class);

  public List<VirtualFile> getConfigurationFiles(Module module, SpringFileSet fileSet, boolean includeTestScope) {
    // Always empty here; the platform's contributors return the module's configuration files.
    return List.of();
  }
}
