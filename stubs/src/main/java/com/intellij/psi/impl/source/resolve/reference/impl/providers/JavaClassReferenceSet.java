// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import java.util.ArrayList;
import java.util.List;

/**
 * The references of the parts of one qualified class name: one a dotted part (and a '$' part of a nested class, where
 * the provider allows '$' names), each range shifted by the name's start in the element. Leading blanks are skipped; the
 * name ends before the first character that no class name holds (type arguments, the '*' of a package import), and a
 * trailing dot gives no part.
 */
public class JavaClassReferenceSet {
  private final JavaClassReference[] myReferences;
  private final JavaClassReferenceProvider myProvider;

  public JavaClassReferenceSet() {
    this("", null, 0, new JavaClassReferenceProvider());
  }

  public JavaClassReferenceSet(String text, com.intellij.psi.PsiElement element, int startInElement, JavaClassReferenceProvider provider) {
    myProvider = provider;
    boolean dollars = !Boolean.FALSE.equals(provider.getOption(JavaClassReferenceProvider.ALLOW_DOLLAR_NAMES));
    List<JavaClassReference> references = new ArrayList<>();
    int first = 0;
    while (first < text.length() && Character.isWhitespace(text.charAt(first))) first++;
    int start = first;
    for (int i = first; i <= text.length(); i++) {
      char c = i < text.length() ? text.charAt(i) : ' ';
      boolean separator = c == '.' || dollars && c == '$';
      if (separator || !Character.isJavaIdentifierPart(c)) {
        if (i > start || separator) {
          references.add(new JavaClassReference(this, element, new com.intellij.openapi.util.TextRange(startInElement + start, startInElement + i),
                                                references.size(), dollars ? text.substring(first, i).replace('$', '.') : text.substring(first, i)));
        }
        if (!separator) break;
        start = i + 1;
      }
    }
    myReferences = references.toArray(new JavaClassReference[0]);
  }

  public JavaClassReferenceProvider getProvider() {
    return myProvider;
  }

  public JavaClassReference[] getAllReferences() {
    return myReferences;
  }
}
