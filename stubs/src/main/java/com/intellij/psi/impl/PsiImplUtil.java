// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;

public class PsiImplUtil {
  /** The type a type name stands for. */
  public static PsiType buildTypeFromTypeString(String typeName, PsiElement context, PsiFile psiFile) {
    return JavaPsiFacade.getInstance(psiFile.getProject()).getElementFactory()
      .createTypeByFQClassName(typeName, com.intellij.psi.search.GlobalSearchScope.allScope(psiFile.getProject()));
  }

  /** References to the packages of the names, each giving its name as its text. */
  public static com.intellij.psi.PsiJavaCodeReferenceElement[] namesToPackageReferences(com.intellij.psi.PsiManager manager, String[] names) {
    com.intellij.psi.PsiJavaCodeReferenceElement[] references = new com.intellij.psi.PsiJavaCodeReferenceElement[names.length];
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      references[i] = new com.intellij.psi.PsiJavaCodeReferenceElement() {
        @Override
        public String getText() {
          return name;
        }
      };
    }
    return references;
  }
}
