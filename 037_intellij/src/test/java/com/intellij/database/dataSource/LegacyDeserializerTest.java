/*
 * Reads a data source in the old XML format and checks that a stored function's parameters come
 * back ordered by their index attribute, not by where they stand in the XML. The XML lists r
 * (index 0), b (2), a (1), so the routine must give r:0, a:1, b:2.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.openapi.util.Conditions;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.io.StringReader;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** A data source saved in the old format reads its model back: a procedure's parameters keep their stored order and places. */
class LegacyDeserializerTest {
  @Test
  void procedureParametersKeepTheirStoredPositions() throws Exception {
    Launcher.load();
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.deserialize(Registry.project(), new StringReader(
      "<data-source name=\"old\"><procedure schema=\"s\" name=\"f\" type=\"2\"><prototype return=\"true\">" +
      "<parameter name=\"r\" sqlType=\"int4\" index=\"0\"/><parameter name=\"b\" sqlType=\"int4\" index=\"2\"/>" +
      "<parameter name=\"a\" sqlType=\"int4\" index=\"1\"/></prototype></procedure></data-source>"));
    // Expands the whole model tree with an always-true condition and takes the first routine
    // found; the XML holds a single procedure.
    BasicRoutine routine = dataSource.getModel().traverser().expand(Conditions.alwaysTrue()).filter(BasicRoutine.class).first();
    assertEquals(List.of("r:0", "a:1", "b:2"), routine.getArguments().jbi().map(a -> a.getName() + ":" + a.getPosition()).toList());
  }
}
