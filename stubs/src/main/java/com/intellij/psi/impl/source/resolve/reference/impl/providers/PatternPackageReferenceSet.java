// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

/** The references of a package pattern ("com.example.*"): one a dotted segment. */
public class PatternPackageReferenceSet extends PackageReferenceSet {
  public PatternPackageReferenceSet(String packageName, com.intellij.psi.PsiElement element, int startInElement,
                                    com.intellij.psi.search.GlobalSearchScope scope) {
    super(packageName, element, startInElement);
  }

  public com.intellij.psi.PsiReference[] getPsiReferences() {
    return getReferences().toArray(com.intellij.psi.PsiReference.EMPTY_ARRAY);
  }
}
