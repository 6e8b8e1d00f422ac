/*
 * Checks how DataTypeFactory parses a type's text into DataType fields and rebuilds its
 * specification, and that serializing then deserializing gives back the very same instance.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import org.junit.jupiter.api.Test;

import java.sql.Types;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DataTypeFactoryTest {
  /** The job: a column's type text, as introspection reads it, becomes a model data type that is stored and read back
   *  as the same (shared) type. */
  @Test
  void typeTextIsParsedStoredAndReadBack() {
    // "numeric(10,2)" gives size 10 and scale 2, and its size unit is digits.
    DataType numeric = DataTypeFactory.of("numeric(10,2)");
    assertEquals("numeric", numeric.typeName);
    assertEquals(10, numeric.size);
    assertEquals(2, numeric.scale);
    assertEquals(LengthUnit.DIGIT, numeric.sizeUnit);
    assertEquals("numeric(10,2)", numeric.getSpecification());

    DataType timestamp = DataTypeFactory.of("timestamp(6) with time zone", Types.TIMESTAMP_WITH_TIMEZONE, false, false, null, false);
    DataType varchar = DataTypeFactory.of("varchar(20 char)");
    DataType custom = DataTypeFactory.of("shop.money");
    for (DataType type : List.of(numeric, timestamp, varchar, custom)) {
      // assertSame shows that deserialize returns the shared instance, not an equal copy; the
      // message names the type that failed.
      assertSame(type, DataTypeFactory.deserialize(DataTypeFactory.serialize(type)), type.toString());
    }
    assertEquals("with time zone", timestamp.suffix);
    // The "char" unit written in the text is marked as explicit, so the specification repeats it.
    assertTrue(varchar.sizeUnitExplicit);
    assertEquals("varchar(20 char)", varchar.getSpecification());
    // A qualified name that is not a known type is kept as a custom type, with its qualifier as
    // the schema.
    assertEquals("shop", custom.schemaName);
    assertTrue(custom.custom);
  }

  @Test
  void enumValuesUnboundedSizesAndRawArguments() {
    DataType enumType = DataTypeFactory.of("enum('a', 'b')");
    assertEquals(List.of("'a'", "'b'"), enumType.enumValues);
    assertSame(enumType, DataTypeFactory.deserialize(DataTypeFactory.serialize(enumType)));

    // "max" and "*" map to two distinct sentinels at the top of the int range, so they stay apart
    // after parsing.
    assertEquals(Integer.MAX_VALUE, DataTypeFactory.of("varchar(max)").size);
    assertEquals(Integer.MAX_VALUE - 1, DataTypeFactory.of("number(*)").size);
    DataType geometry = DataTypeFactory.of("geometry(Point, 4326)");
    // Arguments that are not sizes are kept raw in vagueArg, and the size stays at -1.
    assertEquals("Point, 4326", geometry.vagueArg);
    assertEquals(-1, geometry.size);
  }

  @Test
  void customTypeArgumentsAndQuotedParenthesis() {
    assertTrue(DataTypeFactory.of("shop.geo(Point, 4326)").custom);
    // A parenthesis inside quotes does not end the enum's argument list.
    assertEquals(List.of("'a('", "'b'"), DataTypeFactory.of("enum('a(', 'b')").enumValues);
  }
}
