package com.intellij.database.dialects.hivebase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.model.NameValue

// Quotes the string as a Hive literal, escaping single quotes with a backslash
val String.hiveSqlString: String
    get() {
        // Example: it's becomes 'it\'s'. Existing backslashes are doubled first, so a value ending
        // in a backslash cannot escape the closing quote.
        return "'${this.replace("\\", "\\\\").replace("'", "\\'")}'"
    }

fun CreateProducer<*>.hiveCommentStatement(type: String, propertiesTerm: String, comment: String?) {
  newCoding {
    +"alter" + type + fqName() + "set" + propertiesTerm + "('comment' = ${comment?.hiveSqlString ?: "''"})"
  }
}

fun ScriptingContext.NewCodingAdapter.properties(properties: List<NameValue>, term: String) {
  // With no properties, nothing is emitted, not even the term or empty parentheses.
  if (properties.isEmpty()) return
  +term + "(" - HivePropertiesList(this, properties, ", ", this) - ")"
}

fun AlterProducer<*>.hiveCommentStatement(type: String, propertiesTerm: String) {
  newCoding {
    +"alter" + type + HiveCommentedNameOrError(this, this@hiveCommentStatement.toNameScr()) + "set" + propertiesTerm + "('comment' = ${to.comment?.hiveSqlString ?: "''"})"
  }
}
