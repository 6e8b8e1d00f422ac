/*
 * Groups an Oracle routine's outgoing arguments (those whose direction reports isOut, plus RETURN)
 * by how their data type must be handled: ref cursors, associative arrays, varrays and nested
 * tables split into SQL-level and package-level types, and the remaining primitives. Each
 * argument's collection kind is found by searching the model's schemas, either among a schema's
 * collection types or inside a named package. The result is cached per argument in this instance.
 * All name matching goes through the schema's casing provider.
 */
package com.intellij.database.dialects.oracle.generator

import com.intellij.database.dialects.oracle.model.OraArgument
import com.intellij.database.dialects.oracle.model.OraCollectionTypeBase
import com.intellij.database.dialects.oracle.model.OraPackage
import com.intellij.database.dialects.oracle.model.OraRoot
import com.intellij.database.dialects.oracle.model.OraRoutine
import com.intellij.database.dialects.oracle.model.OraSchema
import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.CasingProvider
import com.intellij.database.model.DasObject
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.util.DasUtil
import com.intellij.database.util.Version
import com.intellij.openapi.util.Condition

class OraRoutineArgumentsAnalyzer(private val routine: OraRoutine) {

  private val outs : List<OraArgument> by lazy { routine.arguments.filter { it.argumentDirection.isOut || isReturn(it.argumentDirection) } }
  /**
   * Holds null for types that were not found, so a failed search is not repeated.
   */
  private val kinds: MutableMap<OraArgument, OraCollectionTypeKind?> = HashMap()

  companion object {
    @JvmStatic
    fun supportPlTypesInSql(version: Version?) = version == null || version.isOrGreater(12, 1)

    @JvmStatic
    fun isSqlTypeArgument(argument: OraArgument) = // dataType is considered SQL if package name is null
           argument.dataType.packageName == null

    private fun <T> inSchema(argument: OraArgument, processor: (OraSchema) -> T?): T? {
      // Gives null when the model is null or its root is not an OraRoot. Otherwise schemas are
      // tried in the root's order, and the first non-null result wins.
      val root = (argument.model as BasicModModel?)?.root as? OraRoot ?: return null
      for (schema in root.schemas) {
        val found = processor(schema)
        if (found != null) {
          return found
        }
      }
      return null
    }

    private fun <T : DasObject> nameCondition(name: String, schema: OraSchema): Condition<T?> {
      val casingProvider: CasingProvider = BasicMixinElement.getCasingProvider(schema) ?: DasUtil.NO_CASING_PROVIDER
      // Adapts DasUtil.byName into a Condition. If the schema has no casing provider, names are
      // compared with NO_CASING_PROVIDER.
      return DasUtil.byName(name, casingProvider).let { byName -> Condition { byName.value(it) } }
    }
  }

  val cursorArguments: List<OraArgument>
    get() = outs.filter { isRefCursor(it) }

  val associativeArrayArguments: List<OraArgument>
    get() = outs.filter { !isRefCursor(it) && isAssociativeArray(it) }

  val sqlTypeArrayArguments: List<OraArgument>
    get() = outs.filter { !isRefCursor(it) && isSqlTypeArgument(it) && isArray(it) }

  val plTypeArrayArguments: List<OraArgument>
    get() = outs.filter { !isRefCursor(it) && !isSqlTypeArgument(it) && isArray(it) }

  val sqlTypeNestedTableArguments: List<OraArgument>
    get() = outs.filter { !isRefCursor(it) && isSqlTypeArgument(it) && isNestedTable(it) }

  val plTypeNestedTableArguments: List<OraArgument>
    get() = outs.filter { !isRefCursor(it) && !isSqlTypeArgument(it) && isNestedTable(it) }

  fun getPrimitives(version: Version?): List<PrimitivesPack> {
    // groupBy on the SQL flag yields at most two packs, and none when nothing qualifies. A pack is
    // enabled if its types are SQL-level or the version allows PL types in SQL, so on 11.2 the
    // package-typed pack is disabled.
    return outs.asSequence().filter { !isRefCursor(it) && !isArray(it) && !isAssociativeArray(it) && !isNestedTable(it) }
      .groupBy { isSqlTypeArgument(it) }
      .map { PrimitivesPack(it.key || supportPlTypesInSql(version), it.value) }
  }

  val returnArgument: OraArgument?
    get() = outs.firstOrNull { isReturn(it.argumentDirection) }


  private fun isReturn(direction: ArgumentDirection): Boolean = direction == ArgumentDirection.RETURN

  private fun isRefCursor(argument: OraArgument): Boolean = argument.dataType.typeName.equals("ref cursor", ignoreCase = true)

  private fun isAssociativeArray(argument: OraArgument): Boolean = findKindOfType(argument) == OraCollectionTypeKind.ASSOCIATIVE_ARRAY

  private fun isArray(argument: OraArgument): Boolean = findKindOfType(argument) == OraCollectionTypeKind.VARIABLE_SIZE_ARRAY

  private fun isNestedTable(argument: OraArgument): Boolean = findKindOfType(argument) == OraCollectionTypeKind.NESTED_TABLE

  data class PrimitivesPack(val enabled: Boolean, val arguments: List<OraArgument>)

  private fun findKindOfType(argument: OraArgument): OraCollectionTypeKind? {
    /**
     * containsKey is used rather than a null check because null kinds are cached too.
     */
    if (kinds.containsKey(argument)) return kinds[argument]
    val scope = getScope(argument)
    val found = scope.search(argument)
    val typeKind = found?.getTypeKind()
    kinds[argument] = typeKind
    return typeKind
  }

  private fun getScope(argument: OraArgument): Scope {
    val schemas = getSchemasToSearch(argument)
    val dataType = argument.getDataType()
    val packageName = dataType.packageName
    return if (packageName == null)
      // A type without a package name is looked up among schema-level collection types; otherwise
      // it is looked up inside that package.
      SchemaScope(schemas, dataType.typeName)
    else
      PackageScope(schemas, dataType.typeName, packageName)
  }

  private fun getSchemasToSearch(argument: OraArgument): List<String> {
    val schemaName = argument.getDataType().schemaName
    return if (schemaName != null)
      listOf(schemaName)
    else
      listOfNotNull((argument.schema?.name), "PUBLIC")
  }

  private interface Scope {
    fun search(argument: OraArgument): OraCollectionTypeBase?
  }

  private open class SchemaScope(private val schemas: List<String>, private val typeName: String) : Scope {
    override fun search(argument: OraArgument): OraCollectionTypeBase? {
      return inSchema(argument) { schema: OraSchema ->
        // skip schemas that are not among the schemas to search
        val foundOrNot = schemas.firstOrNull { schemaName -> nameCondition<OraSchema>(schemaName, schema).value(schema) }
        // An empty schema list lets every schema through.
        if (foundOrNot == null && !schemas.isEmpty()) null else findInSchema(schema, typeName)
      }
    }

    protected open fun findInSchema(schema: OraSchema, typeName: String): OraCollectionTypeBase? {
      val condition = nameCondition<OraCollectionTypeBase>(typeName, schema)
      return schema.getCollectionTypes().find { condition.value(it) }
    }
  }

  private class PackageScope(schemas: List<String>, typeName: String, private val packageName: String) : SchemaScope(schemas, typeName) {
    override fun findInSchema(schema: OraSchema, typeName: String): OraCollectionTypeBase? {
      val packageCondition = nameCondition<OraPackage>(packageName, schema)
      // A missing package gives null, so the search moves on to the next schema.
      val pack: OraPackage = schema.getPackages().find { packageCondition.value(it) } ?: return null
      val typeCondition = nameCondition<OraCollectionTypeBase>(typeName, schema)
      return pack.getCollectionTypes().find { typeCondition.value(it) }
    }
  }
}
