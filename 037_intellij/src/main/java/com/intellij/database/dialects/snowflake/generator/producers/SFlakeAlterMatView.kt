/*
 * Generates the Snowflake statements that move an existing materialized view from its current
 * state (element) to its target state (to). The constructor flags the secure and clustering-key
 * properties only when they differ. produceFlag routes those two flag ids to their own statements
 * and passes every other id to the base producer. Each statement, including rename and comment, is
 * built as one alter materialized view line inside newCoding.
 */
package com.intellij.database.dialects.snowflake.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.snowflake.model.SFlakeMatView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

class SFlakeAlterMatView(context: ScriptingContext, elements: ElementAlteration<out SFlakeMatView>) : AlterView<SFlakeMatView>(context, elements) {
  init {
    // The flag is set only when the secure setting differs, so produceAlterSecure can write from
    // the target value alone.
    flags.add(SFlakeMatView.SECURE, element.isSecure != to.isSecure)
    flags.add(SFlakeMatView.CLUSTER_BY, element.clusterBy != to.clusterBy)
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) {
    when (id) {
      SFlakeMatView.SECURE -> produceAlterSecure()
      SFlakeMatView.CLUSTER_BY -> produceAlterClusterBy()
      else -> super.produceFlag(id, produced)
    }
  }

  /**
   * For example, a target clusterBy of "c1, c2" gives "cluster by (c1, c2)", and a null target
   * gives "drop clustering key".
   */
  private fun produceAlterClusterBy() {
    newCoding {
      // A missing clustering key means the current one is dropped
      +"alter materialized view" + ifExists() + SFlakeClusteredMatViewName(this, fqToName()) +
      (to.clusterBy?.let { "cluster by ($it)" } ?: "drop clustering key")
    }
  }

  /**
   * The statement names the view by its old name and gives the target name as the new one.
   */
  override fun produceRename() {
    newCoding {
      +"alter materialized view" + ifExists() + SFlakeRenamedMatViewName(this, fqFromName()) + "rename to" +
      SFlakeMatViewNewName(this, toNameScr())
    }
  }

  /**
   * A null target comment is written as the SQL literal null rather than as an unset clause.
   */
  override fun produceAlterComment() {
    newCoding {
      +"alter materialized view" + ifExists() + SFlakeCommentedMatViewName(this, fqToName()) +
      "set comment = ${to.comment?.getSqlString() ?: "null"}"
    }
  }

  private fun produceAlterSecure() {
    newCoding {
      +"alter materialized view" + ifExists() + SFlakeSecuredMatViewName(this, fqToName()) +
      (if (to.isSecure) "set" else "unset") + "secure"
    }
  }

  /**
   * A query change is reported only when equalOrMissingQuery returns false.
   */
  override fun checkQuery(): Boolean = !equalOrMissingQuery()
}
