package com.intellij.database.dialects.h2;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.sql.Types;

import static org.junit.jupiter.api.Assertions.*;

/** H2's database dialect as the start registers it: its type names and the JDBC types of native names. */
class H2DialectTest {
  @Test
  void typesOfTheRegisteredDialect() throws Exception {
    Launcher.load();
    DatabaseDialectEx dialect = (DatabaseDialectEx)DatabaseDialect.EP.forDbms(Dbms.H2);
    assertInstanceOf(H2Dialect.class, dialect);
    assertEquals("varchar(20)", dialect.getTypeWithSubstitution("varchar", 20, 0, 0));
    assertEquals(Types.INTEGER, dialect.getJavaTypeForNativeType("INTEGER"));
    assertEquals(Types.OTHER, dialect.getJavaTypeForNativeType("geometry"));
  }
}
