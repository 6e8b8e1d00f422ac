// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;

public class PsiImplUtil {
  /** Offers the method's type parameters and parameters to the processor; false where it stops. */
  public static boolean processDeclarationsInMethod(com.intellij.psi.PsiMethod method, com.intellij.psi.scope.PsiScopeProcessor processor,
                                                    com.intellij.psi.ResolveState state, PsiElement lastParent, PsiElement place) {
    for (com.intellij.psi.PsiTypeParameter typeParameter : method.getTypeParameters()) {
      if (!processor.execute(typeParameter, state)) return false;
    }
    com.intellij.psi.PsiParameterList parameters = method.getParameterList();
    for (com.intellij.psi.PsiParameter parameter : parameters == null ? new com.intellij.psi.PsiParameter[0] : parameters.getParameters()) {
      if (!processor.execute(parameter, state)) return false;
    }
    return true;
  }

  public static com.intellij.psi.search.SearchScope getMemberUseScope(com.intellij.psi.PsiMember member) {
    return new com.intellij.psi.search.GlobalSearchScope();
  }

  /** The type a type name stands for; the text of a generic type (shelf.Box<shelf.Book>) is read as Java, with its type arguments. */
  public static PsiType buildTypeFromTypeString(String typeName, PsiElement context, PsiFile psiFile) {
    com.intellij.psi.PsiElementFactory factory = JavaPsiFacade.getInstance(psiFile.getProject()).getElementFactory();
    if (typeName.contains("<")) {
      try {
        return factory.createTypeFromText(typeName, context);
      }
      catch (com.intellij.util.IncorrectOperationException e) {
        // not Java: a class of the name, as any other
      }
    }
    return factory.createTypeByFQClassName(typeName, com.intellij.psi.search.GlobalSearchScope.allScope(psiFile.getProject()));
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
