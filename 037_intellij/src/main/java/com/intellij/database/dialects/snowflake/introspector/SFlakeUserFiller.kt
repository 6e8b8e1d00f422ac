/*
 * Copies one row of Snowflake user information into the model. Each call finds or creates the user
 * under the root by name, then overwrites its profile fields, defaults and comment.
 */
package com.intellij.database.dialects.snowflake.introspector

import com.intellij.database.dialects.snowflake.model.SFlakeRoot
import com.intellij.database.dialects.snowflake.model.SFlakeUser
import com.intellij.database.layoutedQueries.DBTransaction

internal class SFlakeUserFiller(private val transaction: DBTransaction, private val root: SFlakeRoot) :
  (SFlakeIntroQueries.UserInfo) -> Unit {
  override fun invoke(u: SFlakeIntroQueries.UserInfo) {
    // Repeated rows with the same name update one user object instead of adding duplicates.
    val user = root.users.createOrGet(u.name) as SFlakeUser
    user.loginName = u.login_name
    user.display = u.display_name
    user.firstName = u.first_name
    user.lastName = u.last_name
    user.setEmail(u.email)
    // Only the exact text "true" marks a user disabled, so null, "TRUE" or "false" leave it
    // enabled.
    user.setDisabled("true" == u.disabled)
    user.setDefaultWarehouseName(u.default_warehouse)
    user.setDefaultNamespaceName(u.default_namespace)
    user.setDefaultRoleName(u.default_role)
    user.setComment(u.comment)
  }
}
