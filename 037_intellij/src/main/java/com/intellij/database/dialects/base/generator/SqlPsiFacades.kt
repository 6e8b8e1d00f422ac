package com.intellij.database.dialects.base.generator

import com.intellij.sql.psi.SqlPsiFacade

/** The SQL code model of the project the script is made for. */
fun ElementProducer<*>.sqlPsiFacade(): SqlPsiFacade = SqlPsiFacade.getInstance(context.project)
