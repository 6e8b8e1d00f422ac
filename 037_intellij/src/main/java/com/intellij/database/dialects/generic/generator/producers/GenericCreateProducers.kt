package com.intellij.database.dialects.generic.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateForeignKey
import com.intellij.database.dialects.base.generator.producers.CreateIndex
import com.intellij.database.dialects.base.generator.producers.CreateKey
import com.intellij.database.dialects.base.generator.producers.CreateLikeColumn
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.CreateRoutine
import com.intellij.database.dialects.base.generator.producers.CreateSourceAware
import com.intellij.database.dialects.base.generator.producers.CreateTable
import com.intellij.database.dialects.base.generator.producers.CreateTrigger
import com.intellij.database.dialects.base.generator.producers.ifNotExists
import com.intellij.database.dialects.generic.model.GenericCheck
import com.intellij.database.dialects.generic.model.GenericDatabase
import com.intellij.database.dialects.generic.model.GenericForeignKey
import com.intellij.database.dialects.generic.model.GenericIndex
import com.intellij.database.dialects.generic.model.GenericKey
import com.intellij.database.dialects.generic.model.GenericLikeColumn
import com.intellij.database.dialects.generic.model.GenericPackage
import com.intellij.database.dialects.generic.model.GenericPackageRoutine
import com.intellij.database.dialects.generic.model.GenericRoutine
import com.intellij.database.dialects.generic.model.GenericSchema
import com.intellij.database.dialects.generic.model.GenericSequence
import com.intellij.database.dialects.generic.model.GenericTable
import com.intellij.database.dialects.generic.model.GenericTableColumn
import com.intellij.database.dialects.generic.model.GenericTrigger
import com.intellij.database.dialects.generic.model.GenericView
import com.intellij.database.model.basic.BasicElement

/** A database: "create database". */
internal class GenericCreateDatabase(context: ScriptingContext, element: GenericDatabase) : CreateProducer<GenericDatabase>(context, element) {
  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    +"create database" + fqName()
  }
}

/** A schema: "create schema". */
internal class GenericCreateSchema(context: ScriptingContext, element: GenericSchema) : CreateProducer<GenericSchema>(context, element) {
  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    +"create schema" + ifNotExists(false) + fqName()
  }
}

/** A sequence: "create sequence" with its start, increment, bounds, cycling and cache where it has them. */
internal class GenericCreateSequence(context: ScriptingContext, element: GenericSequence) : CreateProducer<GenericSequence>(context, element) {
  override fun ScriptingContext.NewCodingAdapter.produceHeader() {
    val s = element.sequenceIdentity
    +"create sequence" + ifNotExists(false) + fqName() + s.start?.let { "start with $it" } + s.increment?.let { "increment by $it" } +
    s.min?.let { "minvalue $it" } + s.max?.let { "maxvalue $it" } + (if (element.isCycled) "cycle" else null) +
    element.cacheSize.takeIf { it > 0 }?.let { "cache $it" }
  }
}

/** A schema's routine: its stored definition. */
internal class GenericCreateRoutine(context: ScriptingContext, element: GenericRoutine) : CreateRoutine<GenericRoutine>(context, element)

/** A view: its stored definition. */
internal class GenericCreateView(context: ScriptingContext, element: GenericView) : CreateSourceAware<GenericView>(context, element)

/** A table: its columns, keys and foreign keys in its body. */
internal class GenericCreateTable(context: ScriptingContext, element: GenericTable) : CreateTable<GenericTable>(context, element)

/** An index on its table's columns. */
internal class GenericCreateIndex(context: ScriptingContext, element: GenericIndex) : CreateIndex<GenericIndex>(context, element)

/** A primary or unique key. */
internal class GenericCreateKey(context: ScriptingContext, element: GenericKey) : CreateKey<GenericKey>(context, element)

/** A foreign key. */
internal class GenericCreateForeignKey(context: ScriptingContext, element: GenericForeignKey) : CreateForeignKey<GenericForeignKey>(context, element)

/** A check: "check (predicate)", added to its table. */
internal class GenericCreateCheck(context: ScriptingContext, element: GenericCheck) : CreateProducer<GenericCheck>(context, element) {
  override fun produceCreate() {
    newCoding {
      alterTableAdd(element.table)
      +constraintName() + "check" + "(" - element.predicate - ")"
    }
  }
}

/** A trigger: its stored definition. */
internal class GenericCreateTrigger(context: ScriptingContext, element: GenericTrigger) : CreateTrigger<GenericTrigger>(context, element)

/** A table's column: in its table's body, or added to its table. */
internal class GenericCreateTableColumn(context: ScriptingContext, element: GenericTableColumn) : CreateLikeColumn<GenericTableColumn>(context, element)

/** A view's column (its view's definition creates it with the view). */
internal class GenericCreateLikeColumn(context: ScriptingContext, element: GenericLikeColumn) : CreateLikeColumn<GenericLikeColumn>(context, element)

/** A package: its stored definition, which holds its routines. */
internal class GenericCreatePackage(context: ScriptingContext, element: GenericPackage) : CreateSourceAware<GenericPackage>(context, element) {
  override fun prepareChild(it: BasicElement, generator: BaseCreateGenerator, my: Operation, root: Operation) {
    generator.prepareElement(it, my)?.provided = true
  }
}

/** A package's routine: its stored definition. */
internal class GenericCreatePackageRoutine(context: ScriptingContext, element: GenericPackageRoutine) : CreateRoutine<GenericPackageRoutine>(context, element)
