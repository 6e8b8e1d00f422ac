/*
 * Produces the DB2 statement that creates a named condition for an SQL state, and reports comments
 * as unsupported for conditions.
 */
package com.intellij.database.dialects.db2.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.db2.model.Db2Condition
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability
import com.intellij.database.script.generator.CODE_STYLE

class Db2CreateCondition(context: ScriptingContext, element: Db2Condition) : CreateProducer<Db2Condition>(context, element) {
  override fun canComment(): VersionedCapability<Boolean> {
    return UNSUPPORTED
  }

  override fun produceCreate() {
    // The name is scripted with the quote priority of the current code style. The SQL state goes
    // after "for sqlstate", enclosed in single quotes.
    newCoding {
      +getCreateStatementPrefix(this@Db2CreateCondition) +
      "condition" +
      context.naming.nameToScript(element!!.name, false, options.get(CODE_STYLE).getQuotesPriority()) +
      "for sqlstate '" -
      element!!.sqlState -
      "'"
    }
  }
}
