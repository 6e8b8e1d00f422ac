// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

import com.intellij.openapi.module.Module;

import java.util.Collection;
import java.util.List;

public class SpringImplicitBeansProviderBase {
  public boolean accepts(Module module) {
    return false;
  }

  public String getProviderName() {
    return "";
  }

  protected Collection<CommonSpringBean> getImplicitBeans(Module module) {
    return List.of();
  }

  /** Adds a bean of the class under the name where the class is found for the module. */
  protected void addImplicitLibraryBean(Collection<CommonSpringBean> result, Module module, String className, String beanName) {
    if (com.intellij.spring.model.utils.SpringCommonUtils.findLibraryClass(module, className) != null) addImplicitBean(result, module, className, beanName);
  }

  /** Adds a bean of the class under the name, whether or not the class is in the module. */
  protected void addImplicitBean(Collection<CommonSpringBean> result, Module module, String className, String beanName) {
    result.add(new CommonSpringBean() {
      @Override
      public String getBeanName() {
        return beanName;
      }
    });
  }
}
