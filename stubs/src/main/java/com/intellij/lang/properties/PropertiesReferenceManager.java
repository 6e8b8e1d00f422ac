// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

import com.intellij.openapi.project.Project;

public class PropertiesReferenceManager {
  private static final PropertiesReferenceManager instance = new PropertiesReferenceManager();

  public static PropertiesReferenceManager getInstance(Project project) {
    return instance;
  }

  public boolean processAllPropertiesFiles(PropertiesFileProcessor processor) {
    return true;
  }
}
