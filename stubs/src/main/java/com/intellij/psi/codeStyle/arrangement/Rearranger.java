// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import java.util.Collection;
import java.util.List;

/** A language's arrangement: it parses a file into entries that the engine reorders. */
public interface Rearranger<E extends ArrangementEntry> {
  LanguageExtension<Rearranger<?>> EXTENSION = new LanguageExtension<>("com.intellij.lang.rearranger");

  default Pair<E, List<E>> parseWithNew(PsiElement root, Document document, Collection<TextRange> ranges, PsiElement element,
                                        ArrangementSettings settings) {
    return null;
  }

  default List<E> parse(PsiElement root, Document document, Collection<TextRange> ranges, ArrangementSettings settings) {
    return List.of();
  }

  default int getBlankLines(CodeStyleSettings settings, E parent, E previous, E target) {
    return -1;
  }
}
