package com.intellij.database.extractors.tz;

import com.intellij.database.Dbms;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

import static org.junit.jupiter.api.Assertions.*;

class TimeZonedTimestampTest {
  /** The job: a zoned timestamp of the grid is bound to an Oracle statement as the text Oracle reads: a year before
   *  Christ signed (1 BC is -0001), the fraction in nine digits. */
  @Test
  void oracleGetsTheTimestampAsItsText() throws Exception {
    String[] bound = new String[1];
    PreparedStatement statement = (PreparedStatement)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PreparedStatement.class},
      (proxy, method, args) -> {
        if (method.getName().equals("setString")) bound[0] = (String)args[1];
        return null;
      });
    new TimeZonedTimestamp(OffsetDateTime.of(0, 1, 2, 3, 4, 5, 5_000_000, ZoneOffset.ofHours(2))).injection(Dbms.ORACLE).inject(statement, 1);
    assertEquals("-0001-01-02 03:04:05.005000000 +02:00", bound[0]);
  }
}
