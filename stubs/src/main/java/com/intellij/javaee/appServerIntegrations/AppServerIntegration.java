// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.appServerIntegrations;

import com.intellij.openapi.extensions.ExtensionPointName;

/** An application server's integration (registered under {@code com.intellij.appServerIntegration}). */
public class AppServerIntegration {
  public static final ExtensionPointName<AppServerIntegration> EXTENSION_POINT =
    ExtensionPointName.create("com.intellij.appServerIntegration", AppServerIntegration.class);

  /** The server's name as shown to the user. */
  public String getPresentableName() {
    return null;
  }

  public javax.swing.Icon getIcon() {
    return null;
  }
}
