// Stand-in for the host platform: only what the parts call.
package com.selradex.vendor;

import com.intellij.openapi.util.SimpleModificationTracker;

/** Counts changes of the folder structure that Go packages are resolved in (vendor folders and the like). */
public class GoDirectoryStructureModificationTracker extends SimpleModificationTracker {
  private static final GoDirectoryStructureModificationTracker INSTANCE = new GoDirectoryStructureModificationTracker();

  public static GoDirectoryStructureModificationTracker getInstance() {
    return INSTANCE;
  }
}
