package com.intellij.javaee.run.configuration.view;

import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.util.Factory;

/** Makes the copies of a configuration that its editors apply their settings to. */
class RunConfigurationFactory implements Factory<CommonStrategy> {
  private final CommonStrategy myTemplate;

  RunConfigurationFactory(CommonStrategy template) {
    myTemplate = template;
  }

  @Override
  public CommonStrategy create() {
    return myTemplate.clone();
  }
}
