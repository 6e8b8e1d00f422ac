package com.intellij.lang.javascript.modules;

import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where an import is asked for: the place, the module scope it is in, and whether it names a type. */
public class JSImportPlaceInfo {
  /** The kind of import a place asks for: any, a default binding, or a specifier in braces. */
  public enum ImportContext { SIMPLE, BINDING, SPECIFIER }

  private final PsiElement myPlace;

  public JSImportPlaceInfo(@NotNull PsiElement place) {
    myPlace = place;
  }

  @NotNull
  public PsiElement getPlace() {
    return myPlace;
  }

  @NotNull
  public Project getProject() {
    return myPlace.getProject();
  }

  /** The module (or file) scope the place is in: an element exported from it needs no import here. */
  @Nullable
  public JSElement getContainer() {
    return ES6PsiUtil.getExportScope(myPlace);
  }

  @Nullable
  public PsiElement getParentElement() {
    return myPlace.getParent();
  }

  /** Whether the place is a reference where only a type can stand. */
  public boolean isStrictTypeContext() {
    return myPlace instanceof JSReferenceExpression && JSResolveUtil.isExprInStrictTypeContext((JSReferenceExpression)myPlace);
  }
}
