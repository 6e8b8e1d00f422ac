// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.boot.model.autoconfigure.conditions;

import com.intellij.microservices.config.MetaConfigKey;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.boot.model.ConfigurationValueResult;
import com.intellij.util.Processor;

import java.util.List;

/** What an auto-configuration condition is evaluated against: the module, the class and its configuration. */
public interface ConditionalOnEvaluationContext {
  default Module getModule() {
    return null;
  }

  default PsiClass getAutoConfigClass() {
    return null;
  }

  default void processConfigurationValues(Processor<List<ConfigurationValueResult>> processor, boolean checkRelaxedNames, MetaConfigKey key) {
  }
}
