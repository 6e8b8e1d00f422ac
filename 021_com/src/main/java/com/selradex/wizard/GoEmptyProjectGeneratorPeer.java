package com.selradex.wizard;

import org.jetbrains.annotations.NotNull;

/** The new-project page of a plain Go project: location and SDK, and whether the whole GOPATH is indexed. */
public class GoEmptyProjectGeneratorPeer extends GoGopathBasedProjectGeneratorPeer<GoNewEmptyProjectSettings> {
  /** The page's settings; before the page is made, the GOPATH is not indexed whole. */
  @NotNull
  @Override
  public GoNewEmptyProjectSettings getSettings() {
    return new GoNewEmptyProjectSettings(getSdkFromCombo(), isIndexGoPath());
  }
}
