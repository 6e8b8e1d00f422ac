/*
 * Template parameter declaration: name, description, value and whether it is required.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public interface OS3TemplateParameterDefinition {
  String getName();
  String getDescription();
  String getValue();
  boolean isRequired();
}
