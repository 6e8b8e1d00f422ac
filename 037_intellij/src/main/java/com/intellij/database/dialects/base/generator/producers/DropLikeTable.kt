package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseDropGenerator
import com.intellij.database.dialects.base.generator.EffectType
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScenarioOperations
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicModForeignKey
import com.intellij.database.util.DasUtil

/** A table (or another table-like object its DBMS drops so), with what it holds; dropped after the foreign keys of other tables that refer to it. */
open class DropLikeTable<T : BasicLikeTable>(context: ScriptingContext, element: T) : DropProducer<T>(context, element) {
  override fun register(generator: BaseDropGenerator, root: Operation): Operation {
    val op = super.register(generator, root)
    val model = element.model ?: return op
    DasUtil.dasTraverser().withRoot(model.root).traverse().filter(BasicModForeignKey::class.java)
      .filter { it.refTable === element && it.likeTable !== element }
      .forEach { op.requires(ScenarioOperations.exact(EffectType.Unexistent, it)) }
    return op
  }

  override fun produceDrop() {
    newCoding {
      +"drop" + context.helper.getTableTerm(element) + ifExists() + fqName() + cascade()
    }
  }
}
