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

  protected void addImplicitLibraryBean(Collection<CommonSpringBean> result, Module module, String className, String beanName) {
  }
}
