package com.intellij.lang.ecmascript6.refactoring;

import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** What a piece of code refers to that a module must import to hold it: imported elements and exported locals. */
public class ES6ReferenceExpressionsInfo {
  private final Map<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement> myReferencedImports;
  private final List<PsiElement> myExportedLocalReferencedElements;

  public ES6ReferenceExpressionsInfo(@NotNull Map<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement> referencedImports,
                                     @NotNull List<PsiElement> exportedLocalReferencedElements) {
    myReferencedImports = referencedImports;
    myExportedLocalReferencedElements = exportedLocalReferencedElements;
  }

  /** The imports the code uses: how each is imported, and the element it imports. */
  public @NotNull Map<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement> getReferencedImports() {
    return myReferencedImports;
  }

  /** The elements of the code's own module, exported there, that the code refers to. */
  public @NotNull Collection<PsiElement> getExportedLocalReferencedElements() {
    return myExportedLocalReferencedElements;
  }
}
