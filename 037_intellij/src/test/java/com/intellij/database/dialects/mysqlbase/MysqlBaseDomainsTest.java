package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.DataTypeConversion;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.db2.Db2Domains;
import com.intellij.util.Function;
import host.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.sql.Types;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** MySQL's and MariaDB's column domains (and Db2's), registered per DBMS: a column's domain by its type and size, values converted into them. */
class MysqlBaseDomainsTest {
  @BeforeAll
  static void load() throws Exception {
    // the start creates the dialects, domains and connection interceptors registered here without an error
    for (Launcher.Report report : Launcher.load()) {
      assertEquals(List.of(), report.failed.stream().filter(f -> f.contains(".database.dialects.")).toList(), report.part);
    }
  }

  private static DataConsumer.Column column(String typeName, int type, int precision, int scale) {
    return new DataConsumer.Column(0, "c", type, typeName, null, precision, scale, null, null, null);
  }

  private static Domain domain(Dbms dbms, String typeName, int type, int precision, int scale) {
    Domain domain = DomainRegistry.getDomain(dbms, null, column(typeName, type, precision, scale), true);
    assertNotNull(domain, typeName);
    return domain;
  }

  @Test
  void domainsBySizeAndConversions() {
    assertInstanceOf(MysqlBaseDomains.class, DomainRegistry.get(Dbms.MARIA, null));
    assertInstanceOf(MysqlBaseDomains.class, DomainRegistry.get(Dbms.MYSQL, null));
    // bit(1) is a boolean, a wider bit a string of bits
    assertEquals(LogicalType.BOOLEAN, domain(Dbms.MARIA, "BIT", Types.BIT, 1, 0).getLogicType());
    assertEquals("bit(64)", domain(Dbms.MARIA, "BIT", Types.BIT, 8, 0).name());
    // double(10,2) is the sized decimal form, a plain double (scale "not fixed") the floating one
    assertEquals("double(53,30)", domain(Dbms.MARIA, "DOUBLE", Types.DOUBLE, 10, 2).name());
    assertEquals("double", domain(Dbms.MARIA, "DOUBLE", Types.DOUBLE, 22, 31).name());
    // enum takes only enum values
    Domain enumDomain = domain(Dbms.MARIA, "ENUM", Types.CHAR, 0, 0);
    assertTrue(enumDomain.getCompatibility(enumDomain).isCompatible());
    assertFalse(enumDomain.getCompatibility(domain(Dbms.MARIA, "SET", Types.CHAR, 0, 0)).isCompatible());

    // a number into a year column: two digits widened, out of range 0
    Function<Object, Object> toYear = DataTypeConversion.getConverter(Dbms.MARIA, Dbms.MARIA, null, null, column("INT", Types.INTEGER, 10, 0),
                                                                      column("YEAR", Types.DATE, 4, 0), 69);
    assertNotNull(toYear);
    assertEquals(2069L, ((Number)toYear.fun(69)).longValue());
    assertEquals(0L, ((Number)toYear.fun(1850)).longValue());

    // Db2's decfloat: a decimal of 31 digits needs the 34-digit form
    assertInstanceOf(Db2Domains.class, DomainRegistry.get(Dbms.DB2_LUW, null));
    Domain decimal = domain(Dbms.DB2_LUW, "DECIMAL", Types.DECIMAL, 31, 2);
    Domain decfloat = domain(Dbms.DB2_LUW, "DECFLOAT", Types.OTHER, 34, 0);
    assertEquals("decfloat(34)", decfloat.name());
    assertEquals("decfloat(34)", decfloat.narrow(decimal).name());
  }
}
