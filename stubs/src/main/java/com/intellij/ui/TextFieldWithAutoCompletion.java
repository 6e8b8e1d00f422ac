// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.project.Project;

import java.util.Collection;

import javax.swing.Icon;

/** A text field that completes its text from a provider's variants. */
public class TextFieldWithAutoCompletion<T> extends EditorTextField {
  private final TextFieldWithAutoCompletionListProvider<T> myProvider;

  public TextFieldWithAutoCompletion(Project project, TextFieldWithAutoCompletionListProvider<T> provider, boolean showCompletionHint, String text) {
    super(text == null ? "" : text);
    myProvider = provider;
  }

  public void setVariants(Collection<T> variants) {
    myProvider.setItems(variants);
  }

  public TextFieldWithAutoCompletionListProvider<T> getProvider() {
    return myProvider;
  }

  /** Completes plain strings. */
  public static class StringsCompletionProvider extends TextFieldWithAutoCompletionListProvider<String> {
    private final Icon myIcon;

    public StringsCompletionProvider(Collection<String> variants, Icon icon) {
      super(variants);
      myIcon = icon;
    }

    @Override
    protected String getLookupString(String item) {
      return item;
    }

    @Override
    protected Icon getIcon(String item) {
      return myIcon;
    }
  }
}
