/*
 * Checks that the template parameter form rejects an empty value for a required parameter and
 * stores empty text for an optional one.
 */
package com.intellij.javaee.openshift.cloud.view;

import com.intellij.javaee.openshift.cloud.OS3TemplateParameterDefinitionImpl;
import com.intellij.openapi.options.ConfigurationException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class OS3TemplateParameterConfigurableTest {
  private static OS3TemplateParameterDefinitionImpl parameter(boolean required) {
    OS3TemplateParameterDefinitionImpl parameter = new OS3TemplateParameterDefinitionImpl();
    parameter.setName("NAME");
    parameter.setRequired(required);
    return parameter;
  }

  @Test
  void requiredParameterNeedsAValueAndOptionalOneTakesEmptyText() {
    OS3TemplateParameterConfigurable required = new OS3TemplateParameterConfigurable(parameter(true));
    required.reset();
    // reset loads the unset value into the form, and apply fails with this message because the
    // parameter is required.
    assertEquals("Value required", assertThrows(ConfigurationException.class, required::apply).getMessage());

    OS3TemplateParameterDefinitionImpl optional = parameter(false);
    OS3TemplateParameterConfigurable configurable = new OS3TemplateParameterConfigurable(optional);
    configurable.reset();
    configurable.apply();
    // An optional parameter left blank ends up with the empty string, not null.
    assertEquals("", optional.getValue());
  }
}
