package com.selradex.vgo.wizard;

import com.selradex.sdk.GoSdk;
import com.selradex.wizard.GoNewProjectSettings;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The new-project settings of a Go modules project: the SDK, the vendoring mode and the environment of the go
 * commands.
 */
public class VgoNewProjectSettings extends GoNewProjectSettings {
  public final boolean vendoringMode;
  @NotNull public final Map<String, String> environment;

  public VgoNewProjectSettings(@NotNull GoSdk sdk, boolean vendoringMode, @NotNull Map<String, String> environment) {
    super(sdk);
    this.vendoringMode = vendoringMode;
    this.environment = environment;
  }
}
