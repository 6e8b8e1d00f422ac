package com.intellij.database.dialects.h2;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.DataTypeConversion;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.util.Function;
import host.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.Types;

import static org.junit.jupiter.api.Assertions.*;

/** H2's column domains, registered for H2: a column's domain by its type, the tightest domain that takes another's values, a value converted between columns. */
class H2DomainsTest {
  @BeforeAll
  static void load() throws Exception {
    Launcher.load();
  }

  private static DataConsumer.Column column(String typeName, int type) {
    return new DataConsumer.Column(0, "c", type, typeName, null);
  }

  @Test
  void domainsAndConversion() {
    assertInstanceOf(H2Domains.class, DomainRegistry.get(Dbms.H2, null));
    // Exasol's registry is made too (a name registered twice would fail its creation)
    assertEquals("interval year", DomainRegistry.getDomain(Dbms.EXASOL, null, column("INTERVAL YEAR", Types.OTHER), true).name());
    Domain smallint = DomainRegistry.getDomain(Dbms.H2, null, column("SMALLINT", Types.SMALLINT), true);
    assertNotNull(smallint);
    assertEquals("smallint", smallint.name());
    assertEquals("identity", DomainRegistry.getDomain(Dbms.H2, null, column("IDENTITY", Types.BIGINT), true).name());

    // the tightest domain that takes all of a smallint's values; a bigint fits only a decimal or bigint fully
    assertEquals("smallint", DomainRegistry.getMostRecentDomain(smallint, Dbms.H2, null).name());
    Domain bigint = DomainRegistry.getDomain(Dbms.H2, null, column("BIGINT", Types.BIGINT), true);
    assertTrue(DomainRegistry.getDomain(Dbms.H2, null, column("DECIMAL", Types.DECIMAL), true).getCompatibility(bigint).isLossless());
    assertFalse(smallint.getCompatibility(bigint).isLossless());
    assertTrue(smallint.contains(bigint));

    // text into an integer column is parsed; a boolean column takes a number; a date does not go into an integer
    Function<Object, Object> toInt = DataTypeConversion.getConverter(Dbms.H2, Dbms.H2, null, null, column("VARCHAR", Types.VARCHAR),
                                                                     column("INTEGER", Types.INTEGER), "42");
    assertNotNull(toInt);
    assertEquals(42, ((Number)toInt.fun("42")).intValue());
    Function<Object, Object> toBool = DataTypeConversion.getConverter(Dbms.H2, Dbms.H2, null, null, column("INT", Types.INTEGER),
                                                                      column("BOOLEAN", Types.BOOLEAN), 1);
    assertEquals(Boolean.TRUE, toBool.fun(1));
    assertNull(DataTypeConversion.getConverter(Dbms.H2, Dbms.H2, null, null, column("DATE", Types.DATE),
                                               column("INT", Types.INTEGER), null));
  }

  /** A float column holds double precision: it takes a double's values without loss. */
  @Test
  void floatTakesDouble() {
    Domain doubleDomain = DomainRegistry.getDomain(Dbms.H2, null, column("DOUBLE", Types.DOUBLE), true);
    assertTrue(DomainRegistry.getDomain(Dbms.H2, null, column("FLOAT", Types.FLOAT), true).getCompatibility(doubleDomain).isLossless());
  }
}
