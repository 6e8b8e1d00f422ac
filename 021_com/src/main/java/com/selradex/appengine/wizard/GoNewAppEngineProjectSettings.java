package com.selradex.appengine.wizard;

import com.selradex.sdk.GoSdk;
import com.selradex.wizard.GoNewProjectSettings;

/** The settings of a new App Engine project: the SDK, and whether the whole GOPATH is indexed. */
public class GoNewAppEngineProjectSettings extends GoNewProjectSettings {
  public final boolean indexEntireGoPath;

  public GoNewAppEngineProjectSettings(GoSdk sdk, boolean indexEntireGoPath) {
    super(sdk);
    this.indexEntireGoPath = indexEntireGoPath;
  }
}
