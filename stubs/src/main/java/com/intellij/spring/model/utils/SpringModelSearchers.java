// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils;

import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects beans through the model's class search; findBean keeps the first pointer matching by
 * name or alias, stopping the search there, and a null model finds none.
 */
public class SpringModelSearchers {
  /** The beans that the model hands to its class search. */
  public static List<SpringBeanPointer> findBeans(CommonSpringModel model, SpringModelSearchParameters.BeanClass parameters) {
    List<SpringBeanPointer> result = new ArrayList<>();
    if (model == null) return result;
    model.processByClass(parameters, pointer -> {
      result.add(pointer);
      return true;
    });
    return result;
  }

  public static boolean doesBeanExist(CommonSpringModel model, com.intellij.psi.PsiClass psiClass) {
    return doesBeanExist(model, SpringModelSearchParameters.byClass(psiClass));
  }

  public static boolean doesBeanExist(CommonSpringModel model, SpringModelSearchParameters.BeanClass parameters) {
    return !findBeans(model, parameters).isEmpty();
  }

  /** The model's bean of that name or alias, or null. */
  public static SpringBeanPointer<?> findBean(CommonSpringModel model, String beanName) {
    List<SpringBeanPointer<?>> found = new ArrayList<>();
    if (model == null || beanName == null) return null;
    model.processByClass(new SpringModelSearchParameters(), pointer -> {
      if (beanName.equals(pointer.getName()) || java.util.Arrays.asList(pointer.getAliases()).contains(beanName) ||
          pointer.getSpringBean() instanceof com.intellij.spring.model.xml.DomSpringBean bean && java.util.Arrays.asList(bean.getAliases()).contains(beanName)) {
        found.add(pointer);
      }
      return found.isEmpty();
    });
    return found.isEmpty() ? null : found.get(0);
  }
}
