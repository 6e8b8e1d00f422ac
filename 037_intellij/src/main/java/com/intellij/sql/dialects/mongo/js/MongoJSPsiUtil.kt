package com.intellij.sql.dialects.mongo.js

import com.intellij.psi.PsiQualifiedReference

/** The shell's name of the current database. */
const val DB_REFERENCE_NAME: String = "db"

/** Whether the reference is the shell's `db`, the current database: the plain name, with no qualifier. */
fun isDbReference(ref: PsiQualifiedReference): Boolean = ref.qualifier == null && ref.referenceName == DB_REFERENCE_NAME
