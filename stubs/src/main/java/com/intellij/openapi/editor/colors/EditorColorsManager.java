// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors;

import com.intellij.util.messages.Topic;

public class EditorColorsManager {
  public static final Topic<EditorColorsListener> TOPIC = new Topic<>(EditorColorsListener.class);

  private static final EditorColorsManager instance = new EditorColorsManager();

  private EditorColorsScheme globalScheme = new EditorColorsScheme() {};

  public static EditorColorsManager getInstance() {
    return instance;
  }

  public EditorColorsScheme getGlobalScheme() {
    return globalScheme;
  }

  public void setGlobalScheme(EditorColorsScheme scheme) {
    globalScheme = scheme;
  }

  /** The scheme of that name: the stand-in has only its global scheme. */
  public EditorColorsScheme getScheme(String schemeName) {
    return globalScheme.getName().equals(schemeName) ? globalScheme : null;
  }

  public EditorColorsScheme[] getAllSchemes() {
    return new EditorColorsScheme[]{globalScheme};
  }
}
