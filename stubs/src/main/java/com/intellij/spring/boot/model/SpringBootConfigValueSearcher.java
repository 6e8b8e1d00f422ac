// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.boot.model;

import com.intellij.openapi.module.Module;
import com.intellij.util.Processor;

import java.util.Set;

/** Finds the values that a module's configuration files give for a key. */
public class SpringBootConfigValueSearcher {
  public static SpringBootConfigValueSearcher productionForProfiles(Module module, String key, Set<String> activeProfiles) {
    return new SpringBootConfigValueSearcher();
  }

  public String findValueText() {
    return null;
  }

  public boolean process(Processor<? super ConfigurationValueResult> processor) {
    return true;
  }
}
