package com.selradex.wizard;

import com.selradex.sdk.GoSdk;

/** What the new-project wizard asks for: the SDK. */
public class GoNewProjectSettings {
  public final GoSdk sdk;

  public GoNewProjectSettings(GoSdk sdk) {
    this.sdk = sdk;
  }
}
