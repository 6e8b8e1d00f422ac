// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

import host.Registry;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class BeanService {
  public static BeanService getInstance() {
    return Registry.service(BeanService.class);
  }

  @SuppressWarnings("rawtypes")
  public Set<SpringBeanPointer> mapSpringBeans(Collection<? extends CommonSpringBean> beans) {
    Set<SpringBeanPointer> pointers = new LinkedHashSet<>();
    for (CommonSpringBean bean : beans) {
      pointers.add(new SpringBeanPointer<CommonSpringBean>() {
        @Override
        public CommonSpringBean getSpringBean() {
          return bean;
        }

        @Override
        public String getName() {
          return bean.getBeanName();
        }

        /** The bean's element: a JAM bean's member, else the bean's identifying element. */
        @Override
        public com.intellij.psi.PsiElement getPsiElement() {
          return bean instanceof com.intellij.spring.model.jam.JamPsiMemberSpringBean<?> jam ? jam.getPsiElement() : bean.getIdentifyingPsiElement();
        }

        /** The class of a bean that a class declares: that class (else null). */
        @Override
        public com.intellij.psi.PsiClass getBeanClass() {
          return getPsiElement() instanceof com.intellij.psi.PsiClass psiClass ? psiClass : null;
        }

        /** The file the bean is declared in: the bean's own, else its element's. */
        @Override
        public com.intellij.psi.PsiFile getContainingFile() {
          com.intellij.psi.PsiElement element = getPsiElement();
          return bean.getContainingFile() != null || element == null ? bean.getContainingFile() : element.getContainingFile();
        }
      });
    }
    return pointers;
  }

  public SpringBeanPointer<?> createSpringBeanPointer(CommonSpringBean bean) {
    return mapSpringBeans(java.util.List.of(bean)).iterator().next();
  }
}
