/*
 * Holds one template parameter (name, description, value and required flag) as a mutable bean that
 * Jackson reads from and writes to JSON under those four property names. Unknown JSON properties
 * are ignored, and the copy constructor turns any other parameter definition into this form.
 */
package com.intellij.javaee.openshift.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3TemplateParameterDefinition;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OS3TemplateParameterDefinitionImpl implements OS3TemplateParameterDefinition {
  @JsonProperty("name")
  private String myName;

  @JsonProperty("description")
  private String myDescription;

  @JsonProperty("value")
  private String myValue;

  @JsonProperty("required")
  private boolean myRequired;

  /**
   * Jackson creates the object through this constructor and then fills in the annotated fields.
   */
  public OS3TemplateParameterDefinitionImpl() {
  }

  /**
   * Copies the four values field by field into a new instance.
   */
  public OS3TemplateParameterDefinitionImpl(OS3TemplateParameterDefinition definition) {
    myName = definition.getName();
    myDescription = definition.getDescription();
    myValue = definition.getValue();
    myRequired = definition.isRequired();
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getDescription() {
    return myDescription;
  }

  @Override
  public String getValue() {
    return myValue;
  }

  @Override
  public boolean isRequired() {
    return myRequired;
  }

  public void setName(String name) {
    myName = name;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  public void setValue(String value) {
    myValue = value;
  }

  public void setRequired(boolean required) {
    myRequired = required;
  }
}
