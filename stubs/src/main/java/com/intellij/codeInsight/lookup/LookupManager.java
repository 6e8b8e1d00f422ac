// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.project.Project;

public class LookupManager {
  private static final LookupManager instance = new LookupManager();

  public static LookupManager getInstance(Project project) {
    return instance;
  }

  public LookupEx getActiveLookup() {
    return null;
  }
}
