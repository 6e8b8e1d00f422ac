package com.intellij.spring.batch.model.xml.dom;

/** The isolation levels for creating job executions, as the namespace's isolation-level-for-create attribute names them. */
public enum Isolation {
  ISOLATION_DEFAULT, ISOLATION_READ_UNCOMMITTED, ISOLATION_READ_COMMITTED, ISOLATION_REPEATABLE_READ, ISOLATION_SERIALIZABLE
}
