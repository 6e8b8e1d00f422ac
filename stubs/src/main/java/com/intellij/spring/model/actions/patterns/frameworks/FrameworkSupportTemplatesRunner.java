// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.actions.patterns.frameworks;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlFile;

/** Runs a framework's bean templates in a Spring XML file (the stand-in host runs no templates: nothing happens). */
public class FrameworkSupportTemplatesRunner {
  public static FrameworkSupportTemplatesRunner getInstance() {
    return host.Registry.service(FrameworkSupportTemplatesRunner.class);
  }

  public void generateSpringBeans(FrameworkSupportProvider provider, Module module, Editor editor, XmlFile xmlFile) {
  }
}
