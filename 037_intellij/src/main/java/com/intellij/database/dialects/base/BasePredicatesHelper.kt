package com.intellij.database.dialects.base

import com.intellij.database.Dbms
import com.intellij.database.data.types.PredicatesHelper

/** The base of the DBMS predicates helpers, each registered for its DBMS under `com.intellij.database.predicatesHelper`. */
open class BasePredicatesHelper(dbms: Dbms) : PredicatesHelper(dbms)
