// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

/** One reference a dotted name segment, each range shifted by the start offset in the element. */
public class PackageReferenceSet {
  private final List<PsiReference> myReferences = new ArrayList<>();

  public PackageReferenceSet(String str, PsiElement element, int startInElement) {
    int start = 0;
    while (true) {
      int dot = str.indexOf('.', start);
      int end = dot < 0 ? str.length() : dot;
      TextRange range = new TextRange(startInElement + start, startInElement + end);
      myReferences.add(new PsiReference() {
        @Override
        public TextRange getRangeInElement() {
          return range;
        }
      });
      if (dot < 0) break;
      start = dot + 1;
    }
  }

  public List<PsiReference> getReferences() {
    return myReferences;
  }
}
