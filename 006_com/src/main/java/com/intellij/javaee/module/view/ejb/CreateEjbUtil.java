package com.intellij.javaee.module.view.ejb;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiReferenceList;

/** Helpers of the create-EJB edits. */
public class CreateEjbUtil {
  private CreateEjbUtil() {
  }

  /** Makes the class implement the interface of that qualified name, unless it does already. */
  public static void implementClass(PsiClass psiClass, String interfaceName) {
    PsiReferenceList implementsList = psiClass.getImplementsList();
    if (implementsList == null) return;
    for (PsiJavaCodeReferenceElement reference : implementsList.getReferenceElements()) {
      if (interfaceName.equals(reference.getCanonicalText())) return;
    }
    implementsList.add(JavaPsiFacade.getElementFactory(psiClass.getProject())
                         .createReferenceElementByFQClassName(interfaceName, psiClass.getResolveScope()));
  }
}
