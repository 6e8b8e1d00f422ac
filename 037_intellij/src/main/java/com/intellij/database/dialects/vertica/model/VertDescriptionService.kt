/*
 * Builds Vertica-specific one-line descriptions for routines, users, flex tables and table
 * columns, and hands every other element to the base DescriptionService. Each branch first adds
 * the properties it renders to context.described, then appends a keyword and value for each
 * property that is present.
 */
package com.intellij.database.dialects.vertica.model

import com.intellij.database.model.DescriptionService
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.openapi.util.text.StringUtil

class VertDescriptionService: DescriptionService() {
  /**
   * Matches calls such as _nextval_oid('s''q', 42), where the quoted name may contain doubled
   * quotes; group 1 captures the number, here "42".
   */
  private val OID_REPLACE = Regex("_nextval_oid\\('(?:[^']|'')*', (\\d+)\\)")

  override fun describeRoutine(r: BasicRoutine, context: DescriptionService.Context): String {
    return when(r) {
      is VertRoutine -> {
        // These four properties are recorded as described whether or not they are null.
        context.described.add(VertRoutine.ROUTINE_TYPE)
        context.described.add(VertRoutine.LANGUAGE)
        context.described.add(VertRoutine.LIBRARY_NAME)
        context.described.add(VertRoutine.CLASS_NAME)
        // For example, a type named FUNCTION with language R, no library and class Foo gives
        // "function language R class Foo".
        var res = StringUtil.toLowerCase(r.routineType.name)
        r.language?.let { res += (" language $it") }
        r.libraryName?.let { res += (" library $it") }
        r.className?.let { res += (" class $it") }
        res
      }
      else -> super.describeRoutine(r, context)
    }
  }

  override fun content(e: BasicElement, context: DescriptionService.Context): String {
    when(e) {
      is VertUser -> {
        context.described.add(VertUser.PROFILE)
        context.described.add(VertUser.LOCKED)
        context.described.add(VertUser.RESOURCE_POOL)
        context.described.add(VertUser.MEMORY_CAP)
        context.described.add(VertUser.TEMP_SPACE_CAP)
        context.described.add(VertUser.RUNTIME_CAP)
        context.described.add(VertUser.DEFAULT_ROLES)
        context.described.add(VertUser.SEARCH_PATH)
        var res = "user"
        e.profile?.let { res += " profile $it" }
        // The lock flag is shown only when set, so the text is always "isLocked true"; unlocked
        // users leave it out.
        if (e.isLocked) res += " isLocked ${e.isLocked}"
        e.resourcePool?.let { res += " resourcePool $it" }
        e.memoryCap?.let { res += " memoryCap $it" }
        e.tempSpaceCap?.let { res += " tempSpaceCap $it" }
        e.runtimeCap?.let { res += " runtimeCap $it" }
        e.defaultRoles?.let { res += " defaultRoles $it" }
        e.searchPath?.let { res += " searchPath $it" }
        return res
      }
      is VertTable -> {
        context.described.add(VertTable.FLEX)
        // A flex table's description is the normal table description with "flex " in front.
        return  (if (e.isFlex) "flex " else "") + describeTable(e, context)
      }
      is VertTableColumn -> return describeTableOrViewColumn(e, context).replaceG0(OID_REPLACE, "**")
      else -> return super.content(e, context)
    }
  }

  // Replaces every match of [r] in this string, using a replacement built from [ph]
  private fun String.replaceG0(r: Regex, ph: String): String {
    return r.replace(this, VertFirstGroupReplacement(ph))
  }
}
