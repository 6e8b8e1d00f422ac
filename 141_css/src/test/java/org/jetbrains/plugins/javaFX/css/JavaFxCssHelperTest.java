/*
 * Checks JavaFxCssHelper's static tables and the values it composes for properties. It covers
 * property names, which properties have documentation, the default style classes, pseudo-classes,
 * function descriptors and named value descriptors. It also checks that a known property's value
 * rejects a null element while an unknown property's value accepts it.
 */
package org.jetbrains.plugins.javaFX.css;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import org.junit.jupiter.api.Test;

import java.util.List;

class JavaFxCssHelperTest {
  @Test
  void readsTheTablesAndComposesAValueForEveryProperty() {
    assertTrue(JavaFxCssHelper.getPropertyNames().contains("-fx-background-color"));
    assertNotNull(JavaFxCssHelper.getDocumentation("-fx-padding"));
    assertNull(JavaFxCssHelper.getDocumentation("-fx-font-style"));
    assertTrue(JavaFxCssHelper.getDefaultStyleClasses().contains("root"));
    assertTrue(JavaFxCssHelper.getDefaultStyleClasses().contains("button"));
    assertTrue(JavaFxCssHelper.getPseudoClasses().contains("hover"));
    for (String name : JavaFxCssHelper.getPropertyNames()) {
      // The property name is the failure message, so a failure names the property whose composed
      // value accepted null.
      assertFalse(JavaFxCssHelper.composeCssValue(name).isValueBelongs(null), name);
    }
  }

  @Test
  void functionDescriptorsComeFromTheShippedFunctionList() {
    assertEquals(List.of("derive"), JavaFxCssHelper.getFunctionDescriptors("derive").stream().map(CssFunctionDescriptor::getId).toList());
    // "calc", a plain CSS function, has no descriptor here, and "color" has no named value
    // descriptors.
    assertTrue(JavaFxCssHelper.getFunctionDescriptors("calc").isEmpty());
    assertTrue(JavaFxCssHelper.getNamedValueDescriptors("color").isEmpty());
  }

  @Test
  void unknownPropertiesAcceptAnyValue() {
    // An unknown property's value accepts even a null element, unlike any known property's value
    // in the loop above.
    assertTrue(JavaFxCssHelper.composeCssValue("-fx-no-such-property").isValueBelongs(null));
  }
}
