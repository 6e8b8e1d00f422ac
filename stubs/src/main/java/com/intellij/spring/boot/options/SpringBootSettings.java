// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.boot.options;

import com.intellij.openapi.project.Project;
import host.Registry;

public class SpringBootSettings {
  public static SpringBootSettings getInstance(Project project) {
    return Registry.service(SpringBootSettings.class);
  }

  public boolean isReformatAfterCreation() {
    return false;
  }
}
