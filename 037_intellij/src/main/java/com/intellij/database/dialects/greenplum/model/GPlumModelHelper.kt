package com.intellij.database.dialects.greenplum.model

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseModelHelper

/** The model helper of Greenplum's models. */
object GPlumModelHelper : PgGPlumBaseModelHelper()
