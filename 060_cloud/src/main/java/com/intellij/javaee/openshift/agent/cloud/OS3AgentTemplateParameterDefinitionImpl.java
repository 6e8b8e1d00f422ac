/*
 * Adapts a library IParameter to OS3TemplateParameterDefinition. Each getter reads straight from
 * the wrapped parameter, so it returns the parameter's value at the time of the call.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3TemplateParameterDefinition;
import com.openshift.restclient.model.template.IParameter;

public class OS3AgentTemplateParameterDefinitionImpl implements OS3TemplateParameterDefinition {
  private final IParameter myParameter;

  public OS3AgentTemplateParameterDefinitionImpl(IParameter parameter) {
    myParameter = parameter;
  }

  @Override
  public String getName() {
    return myParameter.getName();
  }

  @Override
  public String getDescription() {
    return myParameter.getDescription();
  }

  @Override
  public String getValue() {
    return myParameter.getValue();
  }

  @Override
  public boolean isRequired() {
    return myParameter.isRequired();
  }
}
