package com.intellij.database.dialects.mysqlbase

import com.intellij.database.dialects.base.SqlObjectBuilderImpl
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant
import com.intellij.sql.psi.SqlGrantStatement

/** MySQL's and MariaDB's object builder: besides the base's, the grants of a GRANT statement. */
open class MysqlBaseObjectBuilder : SqlObjectBuilderImpl() {
  /**
   * A GRANT of privileges ON an object is an object grant, else a grant of roles; the statement's text without its
   * TO clause is kept. The grantee of the TO clause ('name'@'host', quoted or not) goes to the consumer.
   */
  fun buildGrants(objectGrants: MutableList<MysqlObjectGrant>, roleGrants: MutableList<MysqlRoleGrant>, stmt: SqlGrantStatement,
                  userConsumer: ((String, String) -> Unit)?) {
    val text = stmt.text.trim()
    val to = TO.find(text) ?: return
    val grant = text.substring(0, to.range.first).trim()
    if (ON.containsMatchIn(grant)) objectGrants += MysqlObjectGrant(grant) else roleGrants += MysqlRoleGrant(grant)
    var m: MatchResult? = to
    while (m != null) {
      userConsumer?.invoke(m.groupValues[1].unquote(), m.groupValues[2].ifEmpty { "%" }.unquote())
      val end = m.range.last + 1
      m = GRANTEE.find(text, end)?.takeIf { it.range.first == end }
    }
  }

  private fun String.unquote() = if (length > 1 && first() in "'`\"" && last() == first()) substring(1, length - 1) else this

  private companion object {
    val TO = Regex("""\sTO\s+('[^']*'|`[^`]*`|"[^"]*"|[^\s@,]+)(?:@('[^']*'|`[^`]*`|"[^"]*"|[^\s,]+))?""", RegexOption.IGNORE_CASE)
    val GRANTEE = Regex("""\s*,\s*('[^']*'|`[^`]*`|"[^"]*"|[^\s@,]+)(?:@('[^']*'|`[^`]*`|"[^"]*"|[^\s,]+))?""")
    val ON = Regex("""\sON\s""", RegexOption.IGNORE_CASE)
  }
}
