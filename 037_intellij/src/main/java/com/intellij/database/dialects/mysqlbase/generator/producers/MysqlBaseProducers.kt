package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.util.Version

/** The server version from which an index takes a comment. */
@JvmField
val INDEX_COMMENT_VER: Version = Version.of(5, 5, 3)
