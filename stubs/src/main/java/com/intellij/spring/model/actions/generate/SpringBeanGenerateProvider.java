// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.actions.generate;

/** Generates a Spring bean from the live template of that id. */
public class SpringBeanGenerateProvider {
  private final String myDescription;
  private final String myTemplateId;

  public SpringBeanGenerateProvider(String description, String templateId) {
    myDescription = description;
    myTemplateId = templateId;
  }

  public String getDescription() {
    return myDescription;
  }

  public String getTemplateId() {
    return myTemplateId;
  }
}
