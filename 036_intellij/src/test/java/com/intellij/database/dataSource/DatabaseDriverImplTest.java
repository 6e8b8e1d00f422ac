/*
 * Builds a predefined driver from XML with a driver class and schema connection bounds. It then
 * takes the saved state of a plain driver with the same id, with that predefined driver as the
 * base. The expected result writes the missing class as an empty attribute and leaves out the
 * bounds element.
 */
package com.intellij.database.dataSource;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import java.io.StringReader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class DatabaseDriverImplTest {
  /** A driver without a class and connection bounds, unlike its predefined one, is still saved. */
  @Test
  void driverWithoutClassOrBoundsIsSaved() throws Exception {
    DatabaseDriverImpl predefined = new DatabaseDriverImpl("pg", true);
    // The predefined side carries both a driver class and a connection bound, so the saved state
    // below has something to differ from.
    predefined.loadState(new SAXBuilder().build(new StringReader(
      "<driver id='pg' name='PostgreSQL' driver-class='org.postgresql.Driver'><connection-bounds bound-to='schema'/></driver>"))
                           .getRootElement(), false, true, Integer.MAX_VALUE);

    // getState is given the predefined driver as its base, so what the saved element holds is
    // decided against it.
    Element state = new DatabaseDriverImpl("pg", "PostgreSQL", null, null).getState(predefined);
    // A class the user driver lacks is kept as an empty attribute rather than dropped.
    assertEquals("", state.getAttributeValue("driver-class"));
    // The bounds, unlike the class, leave no element at all.
    assertNull(state.getChild("connection-bounds"));
  }
}
