/*
 * Resolves a Java string literal naming a resource library to a subfolder of the same name in the
 * module's top-level library folders. Completion offers every such subfolder.
 */
package com.intellij.jsf.references;

import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReferenceBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A resource library's name: it resolves to the library's folder among the module's top-level resource folders.
 */
public class JsfLibraryDirectoryReference extends PsiReferenceBase<PsiLiteral> {
  public JsfLibraryDirectoryReference(PsiLiteral element) {
    super(element);
  }

  @Override
  public PsiElement resolve() {
    String name = getValue();
    // Roots are searched in the order the helper returns them and the first match wins, so a name
    // found under two roots resolves to the first.
    for (PsiDirectory directory : JsfCommonUtils.getTopLevelLibraryDirectories(ModuleUtilCore.findModuleForPsiElement(getElement()))) {
      PsiDirectory library = directory.findSubdirectory(name);
      if (library != null) return library;
    }
    return null;
  }

  @Override
  public Object[] getVariants() {
    List<Object> variants = new ArrayList<>();
    for (PsiDirectory directory : JsfCommonUtils.getTopLevelLibraryDirectories(ModuleUtilCore.findModuleForPsiElement(getElement()))) {
      // Variants are folder elements, not names, and a name found under several roots may appear
      // more than once.
      for (PsiDirectory library : directory.getSubdirectories()) variants.add(library);
    }
    return variants.toArray();
  }
}
