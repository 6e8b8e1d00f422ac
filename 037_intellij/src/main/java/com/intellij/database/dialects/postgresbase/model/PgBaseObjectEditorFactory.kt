package com.intellij.database.dialects.postgresbase.model

import com.intellij.database.schemaEditor.DbObjectEditorFactory

/**
 * The object editor factory of the PostgreSQL family's models (Redshift's model helper gives it).
 */
open class PgBaseObjectEditorFactory : DbObjectEditorFactory()
