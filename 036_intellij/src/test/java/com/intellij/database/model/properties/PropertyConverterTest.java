/*
 * Runs each kind of model property through export and the matching import to check that it reads
 * back as the same value. It also checks what import does with bad text: some importers give null,
 * list importers drop the items they cannot read, and the trigger-turn importer throws.
 */
package com.intellij.database.model.properties;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import static com.intellij.database.model.properties.PropertyConverter.*;
import static org.junit.jupiter.api.Assertions.*;

class PropertyConverterTest {
  /** The job: a model's property values are written as the model's text and read back as equal values. */
  @Test
  void propertiesAreWrittenAsTextAndReadBack() {
    // assertSame is used for enum and singleton values, and assertEquals for value objects.
    assertSame(Dbms.POSTGRES, importDbms(export(Dbms.POSTGRES)));
    // A version with a distribution suffix reads back as just 15.4.
    assertEquals(Version.of(15, 4), importVersion(export(Version.of("15.4 (Debian 15.4-1.pgdg120+1)"))));
    Casing casing = Casing.create(Case.LOWER, Case.EXACT);
    assertEquals(casing, importCasing(export(casing)));
    assertSame(ObjectKind.FOREIGN_KEY, importObjectKind(export(ObjectKind.FOREIGN_KEY)));
    assertEquals(DataTypeFactory.of("numeric(10,2)"), importDataType(export(DataTypeFactory.of("numeric(10,2)"))));
    SequenceIdentity identity = new SequenceIdentity(1L, 10L, 41L);
    assertEquals(identity, importSequenceIdentity(export(identity)));
    assertSame(ArgumentDirection.INOUT, importArgumentDirection(export(ArgumentDirection.INOUT)));
    assertSame(DasRoutine.Kind.PROCEDURE, importDasRoutineKind(export(DasRoutine.Kind.PROCEDURE)));
    assertSame(TrigTurn.AFTER_STMT, importTrigTurn(export(TrigTurn.AFTER_STMT)));
    assertSame(CascadeRule.set_null, importCascadeRule(export(CascadeRule.set_null)));
    // Sets of trigger events go through their own exporter instead of the overloaded export.
    assertEquals(EnumSet.of(TrigEvent.INSERT, TrigEvent.DELETE), importSetOfTrigEvent(exportSetOfTrigEvent(EnumSet.of(TrigEvent.INSERT, TrigEvent.DELETE))));
    Date date = new Date(1_700_000_000_000L);
    assertEquals(date, importDate(export(date)));

    // A real newline and a backslash followed by n must stay distinct, so the list's escaping has
    // to be undone exactly.
    List<String> lines = List.of("a\nb", "c\\nd");
    assertEquals(lines, importListOfString(exportListOfString(lines)));
    List<NameValue> options = List.of(new NameValue("fillfactor", "70"), new NameValue("autovacuum_enabled", "off"));
    assertEquals(options, importListOfNameValue(exportListOfNameValue(options)));
    List<IndexColumn> columns = List.of(new IndexColumn("name", false), new IndexColumn("created", true));
    assertEquals(columns, importListOfIndexColumn(exportListOfIndexColumn(columns)));
    // The order is kept as given, not sorted.
    assertEquals(List.of(3L, 1L, 2L), importListOfLong(exportListOfLong(List.of(3L, 1L, 2L))));
  }

  @Test
  void setOfStringsReadsBackUnescaped() {
    // Backslashes and newlines inside set elements must read back unescaped.
    Set<String> names = Set.of("a\nb", "c\\d");
    assertEquals(names, importSetOfString(exportSetOfString(names)));
  }

  @Test
  void badTextGivesNoValueOrDropsTheBadItems() {
    assertNull(importObjectKind("no such kind"));
    assertNull(importVersion("beta"));
    assertNull(importDbms(null));
    // "x" is dropped, not read as zero, and the items around it are kept.
    assertEquals(List.of(1, 3), importListOfInteger("1,x,3"));
    // 70000 is above the short maximum of 32767, so it is dropped rather than wrapped.
    assertEquals(List.of((short)1), importListOfShort("1,70000"));
    assertFalse(importBoolean("no"));
    // "Yes" with a capital reads as true, and "no" reads as false.
    assertTrue(importBoolean("Yes"));
    // Unlike importObjectKind, which gives null for an unknown name, an unknown trigger turn
    // throws.
    assertThrows(IllegalArgumentException.class, () -> importTrigTurn("sometimes"));
  }
}
