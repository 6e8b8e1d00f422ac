package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.util.Version

/** The server version from which an index takes a comment. */
@JvmField
val INDEX_COMMENT_VER: Version = Version.of(5, 5, 3)

/** The server version the script is for (without one, any: the newest). */
val ScriptingContext.serverVersion: Version get() = task.version ?: Version.INFINITY

/** Whether the script is for MariaDB. */
val ScriptingContext.isMaria: Boolean get() = model.dbms == Dbms.MARIA
