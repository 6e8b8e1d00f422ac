// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.actions.patterns.frameworks.ui;

import com.intellij.codeInsight.template.Template;
import com.intellij.openapi.module.Module;

/** One bean template that a framework's support offers, and whether it is chosen at first. */
public class TemplateInfo {
  private final Module myModule;
  private final Template myTemplate;
  private final String myName;
  private final String myDescription;
  private final boolean myAccepted;

  public TemplateInfo(Module module, Template template, String name, String description, boolean accepted) {
    myModule = module;
    myTemplate = template;
    myName = name;
    myDescription = description;
    myAccepted = accepted;
  }

  public Module getModule() {
    return myModule;
  }

  public Template getTemplate() {
    return myTemplate;
  }

  public String getName() {
    return myName;
  }

  public String getDescription() {
    return myDescription;
  }

  public boolean isAccepted() {
    return myAccepted;
  }
}
