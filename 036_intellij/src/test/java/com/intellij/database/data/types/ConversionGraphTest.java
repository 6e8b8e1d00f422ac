package com.intellij.database.data.types;

import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import org.junit.jupiter.api.Test;

import java.sql.Date;
import java.time.LocalDateTime;

import static org.junit.jupiter.api.Assertions.*;

class ConversionGraphTest {
  /** The job: a value goes from one column's domain into another's, converted to the target's kind of value. */
  @Test
  void aDateTimeGoesIntoADateColumn() {
    Domain timestamp = new SimpleDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP);
    Domain date = new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE);
    assertEquals(Date.valueOf("2024-05-06"), ConversionGraph.getConverter(null, timestamp, date).fun(LocalDateTime.of(2024, 5, 6, 7, 8)));
  }
}
