// Stand-in for the host platform: only what the parts call.
package com.selradex.dep;

import com.intellij.platform.ProjectGeneratorPeer;

/** The new-project page of a dep project. */
public class GoDepProjectGeneratorPeer implements ProjectGeneratorPeer<GoNewDepProjectSettings> {
  @Override
  public GoNewDepProjectSettings getSettings() {
    return new GoNewDepProjectSettings();
  }
}
