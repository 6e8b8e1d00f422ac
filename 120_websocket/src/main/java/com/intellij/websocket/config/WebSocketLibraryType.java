/*
 * Declares a downloadable WebSocket library type whose versions are listed in a bundled XML
 * resource. It uses the plugin node icon and is detected in a project by the presence of the
 * ServerEndpoint annotation class.
 */
package com.intellij.websocket.config;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.icons.AllIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class WebSocketLibraryType extends DownloadableLibraryType {

  public WebSocketLibraryType(){
    super("WebSocket", "WebSocket", "webSocket", new URL[]{WebSocketLibraryType.class.getResource("/resources/versions/web_socket.xml")});
  }

  @NotNull
  @Override
  public Icon getLibraryTypeIcon() {
    return AllIcons.Nodes.Plugin;
  }

  @NotNull
  @Override
  public String[] getDetectionClassNames() {
    return new String[]{"javax.websocket.server.ServerEndpoint"};
  }

}
