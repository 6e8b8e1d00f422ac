/*
 * Looks up the execution helpers registered for Oracle and Exasol once the launcher has loaded,
 * then checks their classes, the SELECT each wraps around an expression, and that both time zone
 * managers allow a change.
 */
package com.intellij.database.dialects.base;

import com.intellij.database.Dbms;
import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.dialects.exasol.ExaExecutionEnvironmentHelper;
import com.intellij.database.dialects.oracle.OraExecutionEnvironmentHelper;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The execution helpers the start registers for Oracle and Exasol: the query that evaluates an expression. */
class ExecutionEnvironmentHelpersTest {
  @Test
  void expressionQueriesAndTimeZones() throws Exception {
    Launcher.load();
    // forDbms picks a helper by DBMS; the instance checks below prove which one came back.
    ExecutionEnvironmentHelper oracle = ExecutionEnvironmentHelper.EP.forDbms(Dbms.ORACLE);
    ExecutionEnvironmentHelper exasol = ExecutionEnvironmentHelper.EP.forDbms(Dbms.EXASOL);
    assertInstanceOf(OraExecutionEnvironmentHelper.class, oracle);
    assertInstanceOf(ExaExecutionEnvironmentHelper.class, exasol);
    // neither reads the resolve context
    assertEquals("SELECT sysdate FROM dual", oracle.getQuery("sysdate", null));
    // Oracle's query selects from dual, while Exasol's selects the expression alone.
    assertEquals("SELECT 1 + 1", exasol.getQuery("1 + 1", null));
    assertTrue(oracle.getTimeZoneManager().canChange());
    assertTrue(exasol.getTimeZoneManager().canChange());
  }
}
