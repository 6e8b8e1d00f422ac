// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.extensions.ProjectExtensionPointName;

public class EditorNotificationsImpl extends EditorNotifications {
  public static final ProjectExtensionPointName<EditorNotifications.Provider<?>> EP_PROJECT =
    new ProjectExtensionPointName<>("com.intellij.editorNotificationProvider");
}
