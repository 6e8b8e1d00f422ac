/*
 * Supplies JSF EL with one implicit variable per managed bean visible from the file's module,
 * libraries included, each typed as the bean class. It returns without adding anything when the
 * file is null or belongs to no module.
 */
package com.intellij.jsf.model.jam;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.references.PomService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiTarget;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.el.impl.CustomJsfContextBeansProvider;

import java.util.List;

public class JsfJamManagedBeansContextBeansProvider implements CustomJsfContextBeansProvider {

  public void addVars(List<PsiVariable> resultVars, PsiFile containingFile) {
    if (containingFile == null) return;
    final Module module = ModuleUtilCore.findModuleForPsiElement(containingFile);
    if (module == null) return;

    final List<JsfJamManagedBean> beans = JsfJamModel.getModel(module).getManagedBeans(true);
    for (JsfJamManagedBean bean : beans) {
      final PsiClass psiClass = bean.getPsiElement();
      final PsiTarget psiTarget = bean.getPsiTarget();
      final String name = bean.getName();

      // Skips beans whose resolved name is null or empty, for example a null class name falling
      // through getDefaultName.
      if (StringUtil.isNotEmpty(name)) {
        final PsiClassType psiClassType = JavaPsiFacade.getElementFactory(psiClass.getProject()).createType(psiClass);
        // The variable's declaration is the PSI form of the bean's target, so navigating from EL
        // reaches the name attribute or the class.
        resultVars.add(new JspImplicitVariableImpl(containingFile, name, psiClassType, PomService.convertToPsi(psiTarget), "NESTED"));
      }
    }
  }
}
