package com.intellij.sql.psi;

/** An IMPORT FOREIGN SCHEMA statement: it defines a foreign schema's tables here. */
public interface SqlImportForeignSchemaStatement extends SqlDdlStatement {
}
