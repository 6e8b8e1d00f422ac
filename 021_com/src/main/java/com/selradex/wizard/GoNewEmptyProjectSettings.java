package com.selradex.wizard;

import com.selradex.sdk.GoSdk;

/** The settings of a new plain Go project: the SDK, and whether the whole GOPATH is indexed. */
public class GoNewEmptyProjectSettings extends GoNewProjectSettings {
  public final boolean indexEntireGoPath;

  public GoNewEmptyProjectSettings(GoSdk sdk, boolean indexEntireGoPath) {
    super(sdk);
    this.indexEntireGoPath = indexEntireGoPath;
  }
}
