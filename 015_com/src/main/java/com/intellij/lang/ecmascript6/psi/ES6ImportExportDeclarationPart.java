package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.Nullable;

/** A part of an import or export declaration that declares a name (a binding, a specifier, a namespace export). */
public interface ES6ImportExportDeclarationPart extends JSElement {
  /** The name the part declares in its module, or null where it has none. */
  @Nullable String getDeclaredName();

  /** The import or export declaration it is part of. */
  default @Nullable ES6ImportExportDeclaration getDeclaration() {
    return com.intellij.psi.util.PsiTreeUtil.getParentOfType(this, ES6ImportExportDeclaration.class);
  }
}
