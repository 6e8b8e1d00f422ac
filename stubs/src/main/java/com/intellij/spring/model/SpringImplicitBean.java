// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

/** A bean that a framework defines implicitly: a named instance of a library class. */
public class SpringImplicitBean implements CommonSpringBean {
  private final String myProviderName;
  private final PsiClass myClass;
  private final String myName;

  public SpringImplicitBean(String providerName, PsiClass psiClass, String name) {
    myProviderName = providerName;
    myClass = psiClass;
    myName = name;
  }

  /** The bean, where the module's libraries hold its class; else null. */
  public static SpringImplicitBean create(Module module, String providerName, String className, String beanName) {
    PsiClass psiClass = JavaPsiFacade.getInstance(module.getProject())
      .findClass(className, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    return psiClass == null ? null : new SpringImplicitBean(providerName, psiClass, beanName);
  }

  @Override
  public String getBeanName() {
    return myName;
  }

  public String getProviderName() {
    return myProviderName;
  }

  public PsiClass getBeanClass() {
    return myClass;
  }
}
