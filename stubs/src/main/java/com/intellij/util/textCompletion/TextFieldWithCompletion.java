// Stand-in for the host platform: only what the parts call.
package com.intellij.util.textCompletion;

import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;
import com.intellij.util.TextFieldCompletionProvider;

/** A text field whose text the provider completes. */
public class TextFieldWithCompletion extends EditorTextField {
  private final TextFieldCompletionProvider myProvider;

  public TextFieldWithCompletion(Project project, TextFieldCompletionProvider provider, String value, boolean oneLineMode,
                                 boolean autoPopup, boolean forceAutoPopup) {
    super(value);
    myProvider = provider;
  }

  public TextFieldCompletionProvider getProvider() {
    return myProvider;
  }
}
