package com.intellij.jsf.references;

import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import java.util.Set;

/**
 * The name of a JSF resource whose library is named by a sibling library attribute: the resource is looked for in
 * the library's folders (every top-level resource folder where no library is named).
 */
public abstract class JsfResourceNameReferenceWithLibraryAttribute<T extends PsiElement> extends JsfResourceNameReference<T> {
  protected JsfResourceNameReferenceWithLibraryAttribute(T element) {
    super(element);
  }

  /** The element that names the library, or null. */
  protected abstract PsiElement getLibraryAttribute();

  /** The library's name that the element gives, or null. */
  protected abstract String getLibraryAttributeName(PsiElement element);

  @Override
  public Set<PsiDirectory> getLibraries() {
    return JsfCommonUtils.getResourceLibraryDirectories(ModuleUtilCore.findModuleForPsiElement(getElement()),
                                                        getLibraryAttributeName(getLibraryAttribute()));
  }
}
