package com.intellij.database.data.types;

import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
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

  /** A text goes whole into a text column whose length is not known: a size of 0 and no default length narrow it to none. */
  @Test
  void aTextGoesIntoATextColumnOfNoLength() {
    Domain text = new TextDomain("text", ConversionPoint.TEXT, 0);
    Domain varchar = new TextDomain("varchar", ConversionPoint.VARCHAR, 4000, TextDomain.Length.mandatory(true)).narrow((SizeProvider)() -> 0);
    assertEquals("abc", ConversionGraph.getConverter(null, text, varchar).fun("abc"));
  }
}
