/*
 * Index alteration for MySQL-family servers, where comments can be altered in place only from
 * INDEX_COMMENT_VER on.
 */
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterIndex
import com.intellij.database.dialects.base.generator.producers.TMP_NAME_FLAG_ID
import com.intellij.database.dialects.base.generator.supportedSince
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

class MysqlBaseAlterIndex(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseIndex>) : AlterIndex<MysqlBaseIndex>(context, elements) {
  override fun canAlterComment(): VersionedCapability<Boolean> =
    supportedSince(INDEX_COMMENT_VER)

  /**
   * The predicate matches name or temporary-name flags when a rename is present, and the comment
   * flag when the task version is known and below INDEX_COMMENT_VER; a null version does not match
   * the comment.
   */
  override fun requireRecreate(): Boolean = hasAnythingExcept {
    ((it === BasicModNamedElement.NAME || it === TMP_NAME_FLAG_ID) && hasRename()) ||
    (it === BasicModNamedElement.COMMENT && task.version?.isOrGreater(INDEX_COMMENT_VER) == false)
  }
}
