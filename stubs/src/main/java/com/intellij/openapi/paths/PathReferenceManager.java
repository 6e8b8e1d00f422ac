// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.paths;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

/** Path references of an element: those that the registered path reference providers give for its value. */
public class PathReferenceManager {
  private static final PathReferenceManager INSTANCE = new PathReferenceManager();

  public static PathReferenceManager getInstance() {
    return INSTANCE;
  }

  public PsiReference[] createReferences(PsiElement psiElement, boolean soft) {
    TextRange range = ElementManipulators.getValueTextRange(psiElement);
    String text = range.substring(psiElement.getText());
    List<PsiReference> references = new ArrayList<>();
    for (String point : new String[]{"com.intellij.pathReferenceProvider", PathReferenceProviderBase.class.getName()}) {
      for (Object provider : host.Registry.extensions(point)) {
        if (provider instanceof PathReferenceProviderBase) {
          ((PathReferenceProviderBase)provider).createReferences(psiElement, range.getStartOffset(), text, references, soft);
        }
      }
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}
