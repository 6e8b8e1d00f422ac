/*
 * Shared helpers for the MySQL-family producers: a rename-table statement, collation lookup in the
 * model root, MariaDB-only clauses gated on server version, and definer quoting and change checks
 * that honor IGNORE_DEFINER. The helper class sends index, routine and event alterations to
 * dialect producers and all others to the base.
 */
package com.intellij.database.dialects.mysqlbase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.base.generator.producers.orReplace
import com.intellij.database.dialects.mysqlbase.generator.producers.serverVersion
import com.intellij.database.dialects.mysqlbase.generator.producers.isMaria
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterEvent
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterIndex
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseAlterRoutine
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.CODE_STYLE
import com.intellij.database.script.generator.IGNORE_DEFINER
import com.intellij.database.util.Version

fun AlterProducer<out BasicLikeTable>.renameTable() {
  newCoding {
    +"rename table" + fqFromName() + "to" + name(toNameScr())
  }
}

/**
 * Returns null when the name is null, when the model or its root is missing, or when the root is
 * not a MysqlBaseRoot; otherwise it looks the collation up in the root's collations by that name.
 */
fun findCollation(model: BasicModel?, name: String?): MysqlBaseCollation? {
  return name?.let {
    ((model?.root as? MysqlBaseRoot)?.collations)?.get(it)
  }
}

/**
 * Yields the collation's charset only when that collation is the default for its charset; a
 * non-default or unknown collation gives null.
 */
fun defaultCollationForCharset(model: BasicModel?, name: String?): String? =
  findCollation(model, name)?.takeIf { it.isDefaultForCharset }?.charset

/**
 * Both clause helpers return null, which leaves the clause out, unless the server is MariaDB at
 * version ver or newer; with the default, 10.1.2 gets null and 10.1.3 gets the clause.
 */
fun CreateProducer<*>.mariaOrReplace(ver: Version = Version.of(10, 1, 3)): String? =
  if (context.isMaria && context.serverVersion >= ver) orReplace() else null

fun CreateProducer<*>.mariaIfNotExists(checkOrReplace: Boolean, ver: Version = Version.of(10, 1, 3)): String? =
  if (context.isMaria && context.serverVersion >= ver) ifNotExists(checkOrReplace) else null

fun ElementProducer<*>.quoteDefiner(def: String): String {
  // Each '@'-separated part is quoted on its own and the parts are rejoined, so user@host becomes
  // quoted user, '@', quoted host; a value without '@' is quoted as one name.
  return def.split('@').joinToString(separator = "@") {
    context.naming.nameToScript(it, false, options[CODE_STYLE].quotesPriority)
  }
}

fun ElementProducer<*>.definer(def: String?): String? {
  if (options[IGNORE_DEFINER]) {
    return null
  }
  return def?.let {
    "definer = ${quoteDefiner(it)}"
  }
}

fun ElementProducer<*>.checkAlterDefiner(from: String?, to: String?): Boolean {
  // Clearing a definer (to is null) never counts as a change, so no definer clause is forced for
  // it.
  return !options[IGNORE_DEFINER] && to != null && from != to
}

/** The script generator of MySQL and MariaDB: their own producers alter indices, routines and events; the rest are the base's. */
class MysqlBaseScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * cast narrows the alteration to the element type that the branch matched.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> =
    when (val e = elements.sourceElement) {
      is MysqlBaseIndex -> MysqlBaseAlterIndex(context, cast(elements, e))
      is MysqlBaseRoutine -> MysqlBaseAlterRoutine(context, cast(elements, e))
      is MysqlBaseEvent -> MysqlBaseAlterEvent(context, cast(elements, e))
      else -> super.createAlterProducerImpl(context, elements)
    }
}
