// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.spi;

import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.util.PairProcessor;
import host.Registry;

import java.util.List;

public class SpringSpiManager {
  public static SpringSpiManager getInstance(Module module) {
    return Registry.service(SpringSpiManager.class);
  }

  public List<PsiClass> getClassesListValue(boolean includeTests, String key) {
    return List.of();
  }

  public boolean processClassesListValues(boolean includeTests, String key, PairProcessor<IProperty, PsiClass> processor) {
    return true;
  }
}
