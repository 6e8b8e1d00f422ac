// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

import com.intellij.util.messages.Topic;

public class GoModuleSettings {
  public static final Topic<BuildTargetListener> BUILD_TARGET_TOPIC = new Topic<>(BuildTargetListener.class);
  public static final Topic<GoSupportListener> GO_SUPPORT_TOPIC = new Topic<>(GoSupportListener.class);

  private final GoBuildTargetSettings myBuildTargetSettings = new GoBuildTargetSettings();
  private boolean myGoSupportEnabled = true;

  public static GoModuleSettings getInstance(com.intellij.openapi.module.Module module) {
    return host.Registry.service(GoModuleSettings.class);
  }

  public GoBuildTargetSettings getBuildTargetSettings() {
    return myBuildTargetSettings;
  }

  public boolean isGoSupportEnabled() {
    return myGoSupportEnabled;
  }

  public void setGoSupportEnabled(boolean enabled) {
    myGoSupportEnabled = enabled;
  }

  public interface BuildTargetListener {
    void changed(com.intellij.openapi.module.Module module, boolean force);
  }

  public interface GoSupportListener {
    void changed(com.intellij.openapi.module.Module module, boolean enabled);
  }

  /** The module's vendoring setting: not chosen yet. */
  public com.intellij.util.ThreeState getVendoringEnabled() {
    return com.intellij.util.ThreeState.UNSURE;
  }

  /** Opens the project's Go modules settings page; the stand-in host shows no settings dialog. */
  public static void showModulesConfigurable(com.intellij.openapi.project.Project project) {
  }

  /** Opens the module's Go settings page; the stand-in host shows no settings dialog. */
  public static void showModulesConfigurable(com.intellij.openapi.module.Module module) {
  }
}
