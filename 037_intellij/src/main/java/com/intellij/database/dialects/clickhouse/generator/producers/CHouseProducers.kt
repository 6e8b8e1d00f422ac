package com.intellij.database.dialects.clickhouse.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.clickhouse.model.CHouseUser
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.meta.BasicMetaProperty

/**
 * The column's type as ClickHouse declares it: a nullable column's type wrapped in Nullable (inside LowCardinality, where
 * the type is one), as the server shows it and the introspector unwraps it.
 */
fun ElementProducer<*>.scriptType(column: BasicLikeColumn): String {
  val type = script(column.dataType)
  if (column.isNotNull) return type
  val lowCard = "LowCardinality("
  return if (type.startsWith(lowCard)) lowCard + "Nullable(" + type.substring(lowCard.length) + ")" else "Nullable($type)"
}

/** The keyword of a user's host list in "host ..." clauses. */
fun hostType(id: BasicMetaProperty<*>): String = when (id) {
  CHouseUser.HOST_IP -> "ip"
  CHouseUser.HOST_NAMES -> "name"
  CHouseUser.HOST_NAMES_LIKE -> "like"
  CHouseUser.HOST_NAMES_REGEXP -> "regexp"
  else -> throw IllegalArgumentException("no host list: ${id.name}")
}

/** "identified with <auth type>" and, where the type takes one, "by '<password>'" (an error where the password is unknown). */
fun NewCodingAdapter.appendAuth(user: CHouseUser) {
  val type = user.authType ?: return
  +"identified with" + type
  if (type.equals("no_password", true)) return
  val password = user.password?.toString(false)
  if (password != null) +"by" + password.sqlString else error("missing password")
}

/** "default role all", "default role <roles>", or "default role none". */
fun NewCodingAdapter.appendDefaultRoles(user: CHouseUser) {
  +"default role" + when {
    user.isDefaultRolesAll -> "all"
    user.defaultRolesList.isEmpty() -> "none"
    else -> user.defaultRolesList.joinToString(", ") { quote(it, false) ?: it }
  }
}

/** "host ip '...', name '...', like '...', regexp '...'": the hosts the user may connect from (none given: any). */
fun NewCodingAdapter.appendHosts(user: CHouseUser) {
  val hosts = listOf(CHouseUser.HOST_IP to user.hostIp, CHouseUser.HOST_NAMES to user.hostNames,
                     CHouseUser.HOST_NAMES_LIKE to user.hostNamesLike, CHouseUser.HOST_NAMES_REGEXP to user.hostNamesRegexp)
    .flatMap { (id, list) -> list.map { hostType(id) + " " + it.sqlString } }
  if (hosts.isNotEmpty()) +"host" + hosts.joinToString(", ")
}
