/*
 * Template summary made of an application name and parameter definitions; the constants hold the
 * kind and name-parameter keys.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public interface OS3Template {
  public static final String TEMPLATE_KIND_NAME = "Template";
  public static final String TEMPLATE_NAME_PARAMETER = "name";

  String getApplicationName();
  OS3TemplateParameterDefinition[] getParameters();
}
