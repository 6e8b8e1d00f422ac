package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.CssPropertyDescriptor;
import host.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The CSS property tables, loaded by the service that the part's descriptor registers.
 */
class CssPropertyTablesTest {
  @BeforeAll
  static void start() throws Exception {
    Launcher.load();
  }

  @Test
  void findsPropertyOfBothTablesWhateverTheCase() {
    CssPropertyDescriptor descriptor = CssElementDescriptorFactory.getDescriptor("Color");
    assertNotNull(descriptor);
    assertEquals("color", descriptor.getPropertyName());
    // color stands in the CSS 2.1 and the CSS 3 table, and each table adds its own row
    assertEquals(2, ((CssPropertyDescriptorImpl)descriptor).getInfos().length);
  }

  @Test
  void vendorPrefixedNameFallsBackToPlainProperty() {
    CssPropertyDescriptor descriptor = CssElementDescriptorFactory.getDescriptor("-webkit-opacity");
    assertNotNull(descriptor);
    assertEquals("opacity", descriptor.getPropertyName());
  }

  @Test
  void hackPropertyNameFallsBackToPlainProperty() {
    assertEquals("color", CssElementDescriptorFactory.getDescriptor("*color").getPropertyName());
    assertEquals("color", CssElementDescriptorFactory.getDescriptor("_color").getPropertyName());
  }

  @Test
  void unknownPropertyHasNoDescriptor() {
    assertNull(CssElementDescriptorFactory.getDescriptor("no-such-property"));
  }
}
