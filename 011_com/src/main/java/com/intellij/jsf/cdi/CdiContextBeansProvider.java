/*
 * Adds CDI named beans from the file's module to the variables that JSF EL can resolve. A bean is
 * added as a nested implicit variable on the file when it has a type, a non-empty name, and is
 * either a class or a member annotated with javax.enterprise.inject.Produces. Results are appended
 * to the caller's list.
 */
package com.intellij.jsf.cdi;

import com.intellij.cdi.jam.CdiJamModel;
import com.intellij.cdi.jam.CdiNamedBean;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.el.impl.CustomJsfContextBeansProvider;

import java.util.List;

public class CdiContextBeansProvider implements CustomJsfContextBeansProvider {

  @Override
  public void addVars(List<PsiVariable> resultVars, PsiFile file) {
    if (file == null) return;

    Module module = ModuleUtilCore.findModuleForPsiElement(file);
    if (module == null) {
      return;
    }

    for (CdiNamedBean<?> beanCdi : CdiJamModel.getModel(module).getNamedBeans()) {
      PsiType type = beanCdi.getType();
      if (type == null) {
        continue;
      }

      PsiMember psiElement = beanCdi.getPsiElement();
      // Beans that are not classes count only when they carry the Produces annotation. Beans with
      // a null type were already skipped above.
      if (psiElement instanceof PsiClass ||
          AnnotationUtil.isAnnotated(psiElement, "javax.enterprise.inject.Produces", 1)) {
        String name = beanCdi.getName();
        // A bean with a null or empty name is skipped, because the variable has to be known by a
        // name. The variable points to the bean's identifying element.
        if (StringUtil.isNotEmpty(name)) {
          resultVars.add(new JspImplicitVariableImpl(file, name, type, beanCdi.getIdentifyingPsiElement(), "NESTED"));
        }
      }
    }
  }
}
