// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

public class EditorNotifications {
  private static final EditorNotifications instance = new EditorNotifications();

  public static EditorNotifications getInstance(Project project) {
    // Every project gets one shared instance, where the platform keeps one per project.
    return instance;
  }

  public void updateAllNotifications() {
  }

  public void updateNotifications(VirtualFile file) {
  }

  public void updateNotifications(Provider<?> provider) {
  }

  public static class Provider<T extends JComponent> {
    public Key<T> getKey() {
      return null;
    }

    public T createNotificationPanel(VirtualFile file, FileEditor fileEditor, Project project) {
      return null;
    }
  }
}
