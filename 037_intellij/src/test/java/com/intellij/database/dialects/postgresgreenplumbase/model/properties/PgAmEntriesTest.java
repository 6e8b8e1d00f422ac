package com.intellij.database.dialects.postgresgreenplumbase.model.properties;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The access-method entries are kept as one '|'-joined line each: what holds '|' or '%' must read back whole. */
class PgAmEntriesTest {
  @Test
  void entriesReadBackAsWritten() {
    PgAmOp op = new PgAmOp(12, 3, 96, "=(integer,integer)|x%7C", Long.MIN_VALUE, null);
    PgAmOp opBack = new PgAmOp(op.serialize());
    assertEquals(op, opBack);

    // a data type's own form holds '|' (its JDBC type follows one)
    DataType numeric = DataTypeFactory.of("numeric(10,2)");
    PgAmProc proc = new PgAmProc(5, 1, numeric, DataType.UNKNOWN, 1720, "numeric_cmp(numeric,numeric)");
    PgAmProc procBack = new PgAmProc(proc.serialize());
    assertEquals("numeric(10,2)", procBack.getLeft().getSpecification());
    assertEquals(1720, procBack.getProcId());
    assertEquals("numeric_cmp(numeric,numeric)", procBack.getProcSig());
    assertNull(new PgAmProc(new PgAmProc(5, 1, numeric, numeric, 1, null).serialize()).getProcSig());
  }
}
