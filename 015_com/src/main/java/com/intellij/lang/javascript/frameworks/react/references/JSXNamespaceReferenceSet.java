package com.intellij.lang.javascript.frameworks.react.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/** The references of the parts of a JSX tag name's dotted prefix, {@code Foo} and {@code Bar} of {@code <Foo.Bar.Baz>}. */
public class JSXNamespaceReferenceSet {
  private final List<PsiReference> myReferences = new ArrayList<>();

  /** The prefix starts at the offset in the element. */
  public JSXNamespaceReferenceSet(@NotNull PsiElement element, @NotNull String prefix, int offset) {
    JSXNamespaceReference parent = null;
    int start = 0;
    while (start <= prefix.length()) {
      int dot = prefix.indexOf('.', start);
      int end = dot < 0 ? prefix.length() : dot;
      if (end > start) {
        String name = prefix.substring(start, end);
        parent = new JSXNamespaceReference(element, new TextRange(offset + start, offset + end), name, parent);
        myReferences.add(parent);
      }
      if (dot < 0) break;
      start = dot + 1;
    }
  }

  public @NotNull List<PsiReference> getReferences() {
    return myReferences;
  }
}
