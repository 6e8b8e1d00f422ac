// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.TextComponentAccessor;

/** A text field with its history and a browse button. */
public class TextFieldWithHistoryWithBrowseButton extends ComponentWithBrowseButton<TextFieldWithHistory> {
  private String myText = "";
  private final TextFieldWithHistory myField = new TextFieldWithHistory();

  public TextFieldWithHistoryWithBrowseButton() {
    super(new java.awt.BorderLayout());
  }

  @Override
  public TextFieldWithHistory getChildComponent() {
    return myField;
  }

  /**
   * Returns the text last set on this wrapper, not what the history field holds; the platform
   * class reads the field.
   */
  public String getText() {
    return myText;
  }

  public void setTextAndAddToHistory(String text) {
    setText(text);
    getChildComponent().setTextAndAddToHistory(text);
  }

  public void setText(String text) {
    myText = text;
  }

  public void addBrowseFolderListener(String title, String description, Project project, FileChooserDescriptor descriptor,
                                      TextComponentAccessor<? super TextFieldWithHistory> accessor) {
  }
}
