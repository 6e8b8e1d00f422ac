// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.intentions;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoReferenceExpressionBase;

public class GoAddImportAliasIntention {
  public static GoReferenceExpressionBase asReferenceExpression(PsiElement element) {
    return element instanceof GoReferenceExpressionBase ? (GoReferenceExpressionBase)element : null;
  }

  /** The import spec the element stands in, with its package name; null outside an import list. */
  public static Pair<String, GoImportSpec> findPackageNameAndImportSpecInImportList(PsiElement element, boolean withoutAlias) {
    GoImportSpec spec = PsiTreeUtil.getNonStrictParentOfType(element, GoImportSpec.class);
    return spec == null ? null : Pair.create(spec.getLocalPackageName(), spec);
  }

  public static Pair<String, GoImportSpec> findPackageNameAndImportSpecViaReference(PsiElement element, boolean withoutAlias) {
    return null;
  }
}
