package com.intellij.sql.psi.impl;

/** A condition named by class rather than by state (a handler's SQLWARNING and the like). */
public final class SqlSpecialErrorSpec {
  public enum Kind { WARNING }

  private SqlSpecialErrorSpec() {
  }
}
