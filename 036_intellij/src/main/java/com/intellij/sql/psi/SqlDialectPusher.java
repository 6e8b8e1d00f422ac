package com.intellij.sql.psi;

import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.sql.dialects.SqlLanguageDialect;

/** Pushes the SQL dialect chosen for a file or folder to the files it applies to. */
public class SqlDialectPusher implements FilePropertyPusher<SqlLanguageDialect> {
}
