/*
 * Maps generic-dialect model elements to the producers that write their create, drop and alter
 * script, and supplies naming services for the generic dialect. Each factory method tests the
 * element against a fixed list of model types with a Kotlin when and builds the matching producer
 * with the scripting context. An element that matches no branch goes to the ScriptGeneratorHelper
 * implementation with the same arguments. The nested provider keeps a lazily filled map from
 * casing to naming service, so repeated lookups for one casing return one instance.
 */
package com.intellij.database.dialects.generic.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.generic.generator.producers.GenericAlterArgument
import com.intellij.database.dialects.generic.generator.producers.GenericAlterCheck
import com.intellij.database.dialects.generic.generator.producers.GenericAlterDatabase
import com.intellij.database.dialects.generic.generator.producers.GenericAlterForeignKey
import com.intellij.database.dialects.generic.generator.producers.GenericAlterIndex
import com.intellij.database.dialects.generic.generator.producers.GenericAlterKey
import com.intellij.database.dialects.generic.generator.producers.GenericAlterPackage
import com.intellij.database.dialects.generic.generator.producers.GenericAlterRoutine
import com.intellij.database.dialects.generic.generator.producers.GenericAlterSchema
import com.intellij.database.dialects.generic.generator.producers.GenericAlterSequence
import com.intellij.database.dialects.generic.generator.producers.GenericAlterTable
import com.intellij.database.dialects.generic.generator.producers.GenericAlterTableColumn
import com.intellij.database.dialects.generic.generator.producers.GenericAlterTrigger
import com.intellij.database.dialects.generic.generator.producers.GenericAlterView
import com.intellij.database.dialects.generic.generator.producers.GenericAlterViewColumn
import com.intellij.database.dialects.generic.generator.producers.GenericCreateCheck
import com.intellij.database.dialects.generic.generator.producers.GenericCreateDatabase
import com.intellij.database.dialects.generic.generator.producers.GenericCreateForeignKey
import com.intellij.database.dialects.generic.generator.producers.GenericCreateIndex
import com.intellij.database.dialects.generic.generator.producers.GenericCreateKey
import com.intellij.database.dialects.generic.generator.producers.GenericCreateLikeColumn
import com.intellij.database.dialects.generic.generator.producers.GenericCreatePackage
import com.intellij.database.dialects.generic.generator.producers.GenericCreatePackageRoutine
import com.intellij.database.dialects.generic.generator.producers.GenericCreateRoutine
import com.intellij.database.dialects.generic.generator.producers.GenericCreateSchema
import com.intellij.database.dialects.generic.generator.producers.GenericCreateSequence
import com.intellij.database.dialects.generic.generator.producers.GenericCreateTable
import com.intellij.database.dialects.generic.generator.producers.GenericCreateTableColumn
import com.intellij.database.dialects.generic.generator.producers.GenericCreateTrigger
import com.intellij.database.dialects.generic.generator.producers.GenericCreateView
import com.intellij.database.dialects.generic.generator.producers.GenericDropConstraint
import com.intellij.database.dialects.generic.generator.producers.GenericDropDatabase
import com.intellij.database.dialects.generic.generator.producers.GenericDropIndex
import com.intellij.database.dialects.generic.generator.producers.GenericDropPackage
import com.intellij.database.dialects.generic.generator.producers.GenericDropRoutine
import com.intellij.database.dialects.generic.generator.producers.GenericDropSchema
import com.intellij.database.dialects.generic.generator.producers.GenericDropSequence
import com.intellij.database.dialects.generic.generator.producers.GenericDropTable
import com.intellij.database.dialects.generic.generator.producers.GenericDropTableColumn
import com.intellij.database.dialects.generic.generator.producers.GenericDropTrigger
import com.intellij.database.dialects.generic.generator.producers.GenericDropView
import com.intellij.database.dialects.generic.model.GenericArgument
import com.intellij.database.dialects.generic.model.GenericCheck
import com.intellij.database.dialects.generic.model.GenericConstraint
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
import com.intellij.database.dialects.generic.model.GenericViewColumn
import com.intellij.database.dialects.generic.naming.GenericNamingService
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.script.generator.NamingService
import com.intellij.database.util.Case
import com.intellij.database.util.Casing
import com.intellij.util.containers.FactoryMap

/**
 * The dbms goes straight to the base helper; this subclass keeps no state of its own, so each
 * producer depends only on the factory's arguments.
 */
class GenericScriptGeneratorHelper(dbms: Dbms) : ScriptGeneratorHelper(dbms) {
  /**
   * Chooses a create producer by the element's runtime type. A when stops at the first is-check
   * that passes, so if a model class matched two listed types the earlier branch would decide, and
   * moving a branch can change the result. An element that is only a GenericTrigger fails the
   * first ten checks and gets a GenericCreateTrigger.
   */
  override fun createProducer(context: ScriptingContext, element: BasicElement): CreateProducer<*> {
    // Each branch relies on the smart cast from its is-check, which lets the element go to a
    // constructor taking that specific model type without an explicit cast.
    return when (element) {
      is GenericDatabase -> GenericCreateDatabase(context, element)
      is GenericSchema -> GenericCreateSchema(context, element)
      is GenericSequence -> GenericCreateSequence(context, element)
      is GenericRoutine -> GenericCreateRoutine(context, element)
      is GenericView -> GenericCreateView(context, element)
      is GenericTable -> GenericCreateTable(context, element)
      is GenericIndex -> GenericCreateIndex(context, element)
      is GenericKey -> GenericCreateKey(context, element)
      is GenericForeignKey -> GenericCreateForeignKey(context, element)
      is GenericCheck -> GenericCreateCheck(context, element)
      is GenericTrigger -> GenericCreateTrigger(context, element)
      is GenericTableColumn -> GenericCreateTableColumn(context, element)
      is GenericLikeColumn -> GenericCreateLikeColumn(context, element)
      is GenericPackage -> GenericCreatePackage(context, element)
      is GenericPackageRoutine -> GenericCreatePackageRoutine(context, element)
      else -> super.createProducer(context, element)
    }
  }

  /**
   * Chooses a drop producer the same way, but one GenericConstraint branch sits before the index,
   * column and table branches. Any element that is a GenericConstraint, and not a database or
   * schema, therefore gets GenericDropConstraint whatever its more specific type.
   */
  override fun createDropProducer(context: ScriptingContext, element: BasicElement): DropProducer<*> {
    // Types with create producers but no drop branch, such as GenericLikeColumn or
    // GenericPackageRoutine, reach the base class unless they also match a listed type.
    return when (element) {
      is GenericDatabase -> GenericDropDatabase(context, element)
      is GenericSchema -> GenericDropSchema(context, element)
      is GenericConstraint -> GenericDropConstraint(context, element)
      is GenericIndex -> GenericDropIndex(context, element)
      is GenericTableColumn -> GenericDropTableColumn(context, element)
      is GenericRoutine -> GenericDropRoutine(context, element)
      is GenericTable -> GenericDropTable(context, element)
      is GenericSequence -> GenericDropSequence(context, element)
      is GenericView -> GenericDropView(context, element)
      is GenericPackage -> GenericDropPackage(context, element)
      is GenericTrigger -> GenericDropTrigger(context, element)
      else -> super.createDropProducer(context, element)
    }
  }

  /**
   * Picks the alter producer by the type of the alteration's source element alone. When nothing
   * matches, the base method receives the untouched alteration.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducer<*> {
    val element = elements.sourceElement
    // cast receives the wildcard-typed alteration along with the smart-cast element, whose static
    // type gives the typed alteration that each producer's constructor requires.
    return when (element) {
      is GenericDatabase -> GenericAlterDatabase(context, cast(elements, element))
      is GenericSchema -> GenericAlterSchema(context, cast(elements, element))
      is GenericSequence -> GenericAlterSequence(context, cast(elements, element))
      is GenericTable -> GenericAlterTable(context, cast(elements, element))
      is GenericTableColumn -> GenericAlterTableColumn(context, cast(elements, element))
      is GenericKey -> GenericAlterKey(context, cast(elements, element))
      is GenericCheck -> GenericAlterCheck(context, cast(elements, element))
      is GenericArgument -> GenericAlterArgument(context, cast(elements, element))
      is GenericForeignKey -> GenericAlterForeignKey(context, cast(elements, element))
      is GenericIndex -> GenericAlterIndex(context, cast(elements, element))
      is GenericTrigger -> GenericAlterTrigger(context, cast(elements, element))
      is GenericView -> GenericAlterView(context, cast(elements, element))
      is GenericViewColumn -> GenericAlterViewColumn(context, cast(elements, element))
      is GenericRoutine -> GenericAlterRoutine(context, cast(elements, element))
      is GenericPackage -> GenericAlterPackage(context, cast(elements, element))
      else -> super.createAlterProducerImpl(context, elements)
    }
  }


  /**
   * Every call with the same effective casing gets the same cached service.
   */
  class NamingServiceProvider : NamingService.Provider {
    // One naming service per casing, created lazily on first lookup
    private val generics: Map<Casing, GenericNamingService> = FactoryMap.create<Casing, GenericNamingService> { c: Casing ->
      GenericNamingService(
        when (c.plain) {
          // The first constructor argument follows casing.plain: LOWER picks the lower-case
          // pattern, UPPER the upper-case one, any other value the mixed-case one. The second
          // argument is always the mixed-case pattern, so a lower-case casing yields (lower,
          // mixed) and any other plain value yields (mixed, mixed).
          Case.LOWER -> GenericNamingService.aptLowerCaseNamePattern
          Case.UPPER -> GenericNamingService.aptUpperCaseNamePattern
          else -> GenericNamingService.aptMixedCaseNamePattern
        }, GenericNamingService.aptMixedCaseNamePattern
      )
    }

    override fun getNamingService(model: BasicModel?, database: BasicDatabase?): NamingService {
      // The ?. chain yields null when the model, its root or the root's default casing is null,
      // and each such case uses BasicNamespace.UPPER_CASING; a null model therefore gets the same
      // service as a root whose default casing equals that value.
      val defaultCasing = model?.root?.defaultCasing ?: BasicNamespace.UPPER_CASING
      // Reading the FactoryMap runs the factory on a miss and stores the result, and the factory
      // always constructs a service, so the !! assertion does not throw here.
      return generics[defaultCasing]!!
    }
  }
}
