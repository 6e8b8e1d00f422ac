/*
 * Decides which editors get the HTTP client notification panel. For each opened file the IDE asks
 * this provider, which builds a panel only for HTTP request files and declines every other type.
 * Because it implements DumbAware, it is also asked while indexes are being built.
 */
package com.intellij.ws.http.request.notification;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.EditorNotifications;
import com.intellij.ws.http.request.HttpRequestFileType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpClientNotificationPanelProvider extends EditorNotifications.Provider<HttpClientNotificationPanel> implements DumbAware {
  /**
   * Key under which the editor notifications system stores and finds this provider's panel for an
   * editor.
   */
  public static final Key<HttpClientNotificationPanel> PANEL_KEY = Key.create("HttpClientNotificationPanel");

  @NotNull
  @Override
  public Key<HttpClientNotificationPanel> getKey() {
    return PANEL_KEY;
  }

  @Nullable
  @Override
  public HttpClientNotificationPanel createNotificationPanel(@NotNull VirtualFile file, @NotNull FileEditor fileEditor,
                                                             @NotNull Project project) {
    // Null for any other file type means no panel is shown there.
    if (!FileTypeRegistry.getInstance().isFileOfType(file, HttpRequestFileType.INSTANCE)) {
      return null;
    }
    return new HttpClientNotificationPanel(file);
  }
}
