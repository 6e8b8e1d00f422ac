// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.actions.patterns.frameworks;

import com.intellij.openapi.module.Module;
import com.intellij.spring.model.actions.patterns.frameworks.ui.LibrariesInfo;
import com.intellij.spring.model.actions.patterns.frameworks.ui.TemplateInfo;

import java.util.List;

/** A framework whose beans the Spring patterns can add: its libraries and bean templates. */
public interface FrameworkSupportProvider {
  default String getDescription() {
    return "";
  }

  default LibrariesInfo getLibrariesInfo(Module module) {
    return null;
  }

  default List<TemplateInfo> getTemplateInfos(Module module) {
    return List.of();
  }
}
