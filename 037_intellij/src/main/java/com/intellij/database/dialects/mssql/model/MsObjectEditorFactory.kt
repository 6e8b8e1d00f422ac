package com.intellij.database.dialects.mssql.model

import com.intellij.database.schemaEditor.DbObjectEditorFactory

/** SQL Server's object editors: the common ones. */
object MsObjectEditorFactory : DbObjectEditorFactory()
