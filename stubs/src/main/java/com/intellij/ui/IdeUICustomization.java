// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Texts that name the product's notions (the project); the stand-in host has its own. */
public class IdeUICustomization {
  /** The registered customization (an application service), else the stand-in host's own. */
  public static IdeUICustomization getInstance() {
    return host.Registry.service(IdeUICustomization.class);
  }

  /** The text of a message that names the project. */
  public String projectMessage(String key) {
    return "checkbox.include.non.project.items".equals(key) ? "Include non-project items" : key;
  }

  /** The title of the project view. */
  public String getProjectViewTitle() {
    return "Project";
  }
}
