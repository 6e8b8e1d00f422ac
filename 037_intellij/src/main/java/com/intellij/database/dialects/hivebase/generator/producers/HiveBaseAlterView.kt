/*
 * Builds Hive "alter view" statements for a view whose original (element) and target (to) differ.
 * The init block adds a PROPERTIES flag when the property lists differ, and produceFlag routes
 * that flag to the property handler while passing others to the base producer. The rename, comment
 * and query overrides each emit one statement, and comments are written through tblproperties.
 */
package com.intellij.database.dialects.hivebase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterView
import com.intellij.database.dialects.hivebase.model.HiveBaseView
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.meta.BasicMetaProperty

class HiveBaseAlterView(context: ScriptingContext, elements: ElementAlteration<out HiveBaseView>) : AlterView<HiveBaseView>(context, elements) {
  init {
    flags.add(HiveBaseView.PROPERTIES, element.properties != to.properties)
  }

  override fun produceAlterComment() = hiveCommentStatement("view", "tblproperties")

  override fun produceRename() {
    newCoding {
      +"alter view" + name(fromNameScr()) + "rename to" + name(toNameScr())
    }
  }

  /**
   * The fully qualified target name is used here, followed by the target's source text.
   */
  override fun produceAlterQuery() {
    newCoding {
      +"alter view" + name(fqToName()) + "as"
      source(to.sourceText?.content)
    }
  }

  override fun produceFlag(id: BasicMetaProperty<*>, produced: MutableSet<BasicMetaProperty<*>>) = when (id) {
    HiveBaseView.PROPERTIES -> produceALterProperties()
    else -> super.produceFlag(id, produced)
  }

  /**
   * Unsets the keys that the target no longer has, then sends the complete target property map as
   * tblproperties, addressed by the new view name.
   */
  private fun produceALterProperties() {
    // Keys are matched by name: with original {a, b} and target {b, c}, removed is {a}, giving an
    // unset of a and then a set carrying b and c.
    val removed = element.properties.filter { p -> to.properties.none { it.name == p.name } }
    if (removed.isNotEmpty()) newCoding {
      +"alter view" + name(toNameScr()) + "unset tblproperties" + "(" - removed.joinToString(", ") { it.name.hiveSqlString } - ")"
    }
    // An empty target map emits no set statement, leaving at most the unset.
    if (to.properties.isNotEmpty()) newCoding {
      +"alter view" + name(toNameScr()) + "set"
      properties(to.properties, "tblproperties")
    }
  }
}
