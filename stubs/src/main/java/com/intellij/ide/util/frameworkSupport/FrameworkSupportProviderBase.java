// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.frameworkSupport;

/** Adds a framework's support to a module: its settings panel in the dialog, then the work. */
public abstract class FrameworkSupportProviderBase {
  public abstract FrameworkSupportConfigurableBase createConfigurable(FrameworkSupportModel model);

  public String getTitle() {
    return "";
  }

  public String getGroupId() {
    return null;
  }

  public String[] getProjectCategories() {
    return new String[0];
  }

  public java.util.List<FrameworkVersion> getVersions() {
    return java.util.List.of();
  }

  public String getVersionLabelText() {
    return "Version:";
  }
}
