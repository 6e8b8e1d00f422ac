/*
 * Holds the project's websocket view settings for the platform to save and restore. getState
 * returns the live object and loadState replaces it. getInstance looks the component up as a
 * project service.
 */
package com.intellij.websocket;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;
import com.intellij.websocket.view.toolwindow.WebSocketViewSettings;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the project's websocket view settings.
 */
public class WebSocketProjectComponent implements PersistentStateComponent<WebSocketViewSettings> {
  /**
   * Starts with default settings, so getState returns an object even before loadState is called.
   */
  private WebSocketViewSettings myState = new WebSocketViewSettings();

  public static WebSocketProjectComponent getInstance(@NotNull Project project) {
    return project.getService(WebSocketProjectComponent.class);
  }

  @Override
  public WebSocketViewSettings getState() {
    return myState;
  }

  @Override
  public void loadState(WebSocketViewSettings state) {
    myState = state;
  }
}
