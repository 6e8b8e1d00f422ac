package com.intellij.database.model.serialization

import com.intellij.database.model.DasModel
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaType
import com.intellij.database.model.properties.PropertyConverter
import com.intellij.database.util.TreePattern
import com.intellij.database.util.TreePatternSerialization
import com.thoughtworks.xstream.io.HierarchicalStreamReader
import com.thoughtworks.xstream.io.HierarchicalStreamWriter
import java.lang.invoke.MethodHandles
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

/** The format this version writes models in (the `format-version` attribute of `database-model`). */
const val FORMAT_VERSION: String = "1"
const val FORMAT_ATTRIBUTE: String = "format-version"

/** The property types that the model's text knows, by value class (a collection's by its class and element class). */
private val metaTypes: Map<Pair<Class<*>, Class<*>?>, BasicMetaType<*>> by lazy {
  PropertyConverter::class.java.fields
    .mapNotNull { it.get(null) as? BasicMetaType<*> }
    .associateBy { t -> Pair(t.clazz, (t as? BasicMetaType.CollectionMetaType<*>)?.elementClass) }
}

private fun metaType(property: BasicMetaProperty<*>): BasicMetaType<*>? {
  val clazz = property.getter.type().returnType()
  if (!Collection::class.java.isAssignableFrom(clazz)) return metaTypes[Pair(clazz, null)]
  val method = MethodHandles.reflectAs(Method::class.java, property.getter)
  val element = ((method.genericReturnType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>)
  return metaTypes[Pair(clazz, element)]
}

/** A property's value as the model's text writes it. */
@Suppress("UNCHECKED_CAST")
fun exportValue(property: BasicMetaProperty<*>, value: Any): String? {
  val type = metaType(property) as BasicMetaType<Any>?
  return when {
    type != null -> type.exporter.apply(value)
    value is Enum<*> -> value.name.lowercase().replace('_', '-')
    else -> value.toString()
  }
}

/** A property's value read from the model's text. */
@Suppress("UNCHECKED_CAST")
fun importValue(property: BasicMetaProperty<*>, text: String): Any? {
  val type = metaType(property)
  if (type != null) return type.importer.apply(text)
  val clazz = property.getter.type().returnType()
  if (clazz.isEnum) {
    return clazz.enumConstants.firstOrNull { (it as Enum<*>).name.replace('_', '-').equals(text.replace('_', '-'), ignoreCase = true) }
  }
  return text
}

/**
 * Writes the model as a `database-model` element: its DBMS and format, the introspection scope it was read for, and
 * each element under its kind's code, with the properties that differ from its kind's defaults as attributes.
 */
fun serialize(model: DasModel, writer: HierarchicalStreamWriter, scope: TreePattern?) {
  val basic = model as? BasicModel ?: return
  writer.startNode("database-model")
  writer.addAttribute("serializer", "dbm")
  writer.addAttribute("dbms", basic.dbms.name)
  writer.addAttribute(FORMAT_ATTRIBUTE, FORMAT_VERSION)
  if (scope != null && !scope.isEmpty) {
    writer.startNode("introspection-scope")
    TreePatternSerialization.serialize(writer, scope, true)
    writer.endNode()
  }
  for (child in basic.root.children) writeElement(child, writer)
  writer.endNode()
}

fun writeElement(element: BasicElement, writer: HierarchicalStreamWriter) {
  val meta = element.metaObject
  writer.startNode(meta.kind.code())
  meta.properties.forEachIndexed { i, property ->
    val value = property.getter.invoke(element) as Any?
    if (value != null && value != meta.getDefault(property, i)) {
      exportValue(property, value)?.let { writer.addAttribute(property.name, it) }
    }
  }
  for (child in element.children) writeElement(child, writer)
  writer.endNode()
}

/** The model whose `database-model` element the reader is at, its source texts going where the factory's go. */
fun deserialize(reader: HierarchicalStreamReader, factory: ModelFactory, name: String): BasicModModel? =
  ModelImporter(factory).read(reader, name)

/** The model whose `database-model` element the reader is at, read by the importer (its versions, its format). */
fun deserialize(reader: HierarchicalStreamReader, importer: ModelImporter, name: String): BasicModModel? =
  importer.read(reader, name)
