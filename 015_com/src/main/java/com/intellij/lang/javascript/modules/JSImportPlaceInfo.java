package com.intellij.lang.javascript.modules;

import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where an import is asked for: the place, the module scope it is in, and whether it names a type. */
public class JSImportPlaceInfo {
  /** The kind of import a place asks for: any, a default binding, a specifier in braces, or a JSX tag's name. */
  public enum ImportContext { SIMPLE, BINDING, SPECIFIER, TAG }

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

  /** The kind of import the place asks for: a name in an import's braces, an import's default binding, a JSX tag, else any. */
  @NotNull
  public ImportContext importContext() {
    PsiElement parent = myPlace.getParent();
    if (myPlace instanceof ES6ImportSpecifier || parent instanceof ES6ImportSpecifier) return ImportContext.SPECIFIER;
    if (myPlace instanceof ES6ImportedBinding || parent instanceof ES6ImportedBinding) return ImportContext.BINDING;
    if (myPlace instanceof JSXmlLiteralExpression) return ImportContext.TAG;
    return ImportContext.SIMPLE;
  }

  /** The file the place is in (the original of a completion copy); null where it has none. */
  @Nullable
  public VirtualFile getFile() {
    PsiFile file = myPlace.getContainingFile();
    return file == null ? null : file.getOriginalFile().getVirtualFile();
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
