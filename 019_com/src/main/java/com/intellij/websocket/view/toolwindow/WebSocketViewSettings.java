package com.intellij.websocket.view.toolwindow;

/**
 * What the websocket view shows: server endpoints, client endpoints, and whether items lead with their path.
 */
public class WebSocketViewSettings {
  public boolean server = true;
  public boolean client = true;
  public boolean showResources = true;
}
