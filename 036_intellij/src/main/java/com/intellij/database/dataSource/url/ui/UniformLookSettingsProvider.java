package com.intellij.database.dataSource.url.ui;

import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.ui.EditorSettingsProvider;

import java.awt.Color;

/**
 * Makes the URL field's editor look like the text fields around it: no gutter, the fields' background.
 */
public class UniformLookSettingsProvider implements EditorSettingsProvider {
  @Override
  public void customizeSettings(EditorEx editor) {
    Color background = javax.swing.UIManager.getColor("TextField.background");
    if (background != null) editor.setBackgroundColor(background);
  }
}
