/*
 * Wraps a library ITemplate as an OS3Template, reading the application name from its metadata and
 * exposing its parameters as wrapped definitions.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3Template;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3TemplateParameterDefinition;
import com.openshift.restclient.model.template.IParameter;
import com.openshift.restclient.model.template.ITemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OS3AgentTemplate implements OS3Template {
  private final ITemplate myTemplate;

  public OS3AgentTemplate(ITemplate template) {
    myTemplate = template;
  }

  @Override
  public String getApplicationName() {
    // Scans the metadata for the key "name". It returns null when the template has no such entry.
    for (Map.Entry<String, String> entry : myTemplate.getMetadata().entrySet()){
      if (entry.getKey().equals("name")){
        return entry.getValue();
      }
    }
    return null;
  }

  @Override
  public OS3TemplateParameterDefinition[] getParameters() {
    List<OS3TemplateParameterDefinition> result = new ArrayList<>();
    // Only the map's values are wrapped, in the map's iteration order. An empty parameter map
    // gives an empty array.
    for (Map.Entry<String, IParameter> parameter : myTemplate.getParameters().entrySet()){
      result.add(new OS3AgentTemplateParameterDefinitionImpl(parameter.getValue()));
    }
    return result.toArray(new OS3TemplateParameterDefinition[0]);
  }
}
