// Stand-in for the host platform: only what the parts call.
package com.intellij.util.textCompletion;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;

public final class TextCompletionUtil {
  /** Makes documents whose text the provider completes. */
  public static class DocumentWithCompletionCreator {
    private final TextCompletionProvider myProvider;

    public DocumentWithCompletionCreator(TextCompletionProvider provider, boolean autoPopup) {
      myProvider = provider;
    }

    public Document createDocument(String value, Language language, Project project) {
      return new DocumentImpl(value);
    }
  }
}
