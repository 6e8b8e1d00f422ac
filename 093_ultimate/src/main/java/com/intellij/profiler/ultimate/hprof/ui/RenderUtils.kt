/*
 * Builds lists of styled text fragments that describe heap-snapshot values. createTextFragments
 * picks a layout by the value's kind: type, instance, primitive value, field, page or anything
 * else. Instances go through appendObjectValue, which splits qualified names into a package prefix
 * and a class name, handles class objects, strings and arrays, and then adds an optional address
 * and a GC-root reason taken from the snapshot. Integer primitives go through appendFieldValue,
 * which adds hex forms. Every step appends to one shared mutable list, so call order is display
 * order.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.ultimate.hprof.api.MuiArray
import com.intellij.profiler.ultimate.hprof.api.MuiField
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiPage
import com.intellij.profiler.ultimate.hprof.api.MuiRecord
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.MuiTypes
import com.intellij.profiler.ultimate.hprof.api.MuiValue
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.SimpleTextAttributes
import org.jetbrains.annotations.Nls
import java.util.Locale

/**
 * Lazy, so the registry is read once, on first use, and the value is then kept; later registry
 * changes are not seen.
 */
private val includeObjectAddress: Boolean by lazy { Registry.`is`("idea.profiler.hprof.show.objectAddress", false) }

fun createTextFragments(value: Any?, snapshot: MuiSnapshot<*, *>): List<TextFragment> {
  val fragments = mutableListOf<TextFragment>()

  when (value) {
    is MuiType -> {
      val prettyName = value.name ?: ""
      // A name with no '.' gives -1, so index + 1 is 0 and the whole name becomes the class name;
      // for example, "java.util.List" gives index 9, a regular "java.util." and a bold "List".
      val index = StringUtil.lastIndexOf(prettyName, '.', 0, prettyName.length)
      if (index > 0) {
        val packageName = substring(prettyName, 0, index + 1)
        appendFragment(packageName, SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
      }
      val className = substring(prettyName, index + 1, prettyName.length)
      appendFragment(className, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES, fragments)
    }
    is MuiInstance -> {
      // Negative ids that have a pretty name are shown only as grayed text, with no address or
      // GC-root suffix.
      if (value.id < 0 && value.prettyName != null) {
        appendFragment(value.prettyName!!, SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
      }
      else {
        appendObjectValue(value, snapshot, fragments)
      }
    }
    is MuiValue<*> -> {
      // Integers get decimal and hex forms, chars are quoted, and anything else, including null,
      // is printed through toString.
      if (isIntegerValue(value.value)) {
        appendFieldValue(value.value, fragments)
      }
      else {
        if (value.value is Char) {
          appendFragment("'${value.value}'", SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
        }
        else {
          appendFragment(value.value.toString(), SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
        }
      }
    }
    is MuiField -> {
      if (value.isStatic) {
        appendFragment(profilerMessage("hprof.render.utils.modificators.static") + " ", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
      }
      appendFragment("${value.name} = ", SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
      // Object references are drawn like instances and get no primitive type suffix.
      if (value.value is MuiInstance) {
        appendObjectValue(value.value as MuiInstance, snapshot, fragments)
      }
      else {
        // For example, an int field holding 5 gives "5", " 0x00000005 " and then the lowercased
        // type name in gray.
        if (value.type != Type.OBJECT && isIntegerValue(value.value)) {
          appendFieldValue(value.value, fragments)
          appendFragment(" ${value.type.typeString()}", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
        }
        else {
          // A null value is shown as the localized null text, followed by the type suffix.
          val valueToPrint = value.value ?: profilerMessage("hprof.render.utils.values.null")
          appendFragment("$valueToPrint", SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
          appendFragment(" ${value.type.typeString()}", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
        }
      }
    }
    is MuiPage -> {
      appendFragment(value.text, SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
    }
    else -> {
      appendFragment("$value", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
    }
  }
  return fragments
}

/**
 * Locale.ROOT keeps the lowercased enum name independent of the user's default locale.
 */
@NlsSafe
private fun Type.typeString(): String = name.lowercase(Locale.ROOT)

/**
 * Picks one name source in priority order: pretty name, class object, string, then the plain type
 * name. After that it appends the optional address and the GC-root reason.
 */
fun appendObjectValue(value: MuiInstance, snapshot: MuiSnapshot<*, *>, fragments: MutableList<TextFragment>) {
  val type = value.type
  if (value.prettyName != null) {
    appendFragment(value.prettyName!!, SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
  }
  else if (type.id == snapshot.getIdOfType(MuiTypes.CLASS)) {
    val prettyName = snapshot.getTypeById(value.id)?.name
    if (prettyName == null) {
      // When the snapshot has no type for that id, the fallbacks are the record's "name" field
      // string, then the instance's type name, then a localized unknown-type message.
      val name = ((value as? MuiRecord)?.getFieldValue("name") as? MuiRecord)?.getStringValue("value")
                 ?: value.type.name
                 ?: profilerMessage("hprof.stub.unknown.type")
      appendFragment(name, SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
    }
    else {
      val index = StringUtil.lastIndexOf(prettyName, '.', 0, prettyName.length)
      if (index > 0) {
        val packageName = substring(prettyName, 0, index + 1)
        appendFragment(packageName, SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
      }
      val className = substring(prettyName, index + 1, prettyName.length)
      appendFragment(className, SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
    }
  }
  else if (type.id == snapshot.getIdOfType(MuiTypes.STRING)) {
    // The string contents are quoted and capped by the 250 argument. A null result leaves an empty
    // fragment, so only the type suffix shows.
    val prettyName = (value as MuiRecord).getStringValue("value", 250)?.let { "'$it'" } ?: ""
    appendFragment(prettyName, SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
    appendFragment(" ${type.name}", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
  }
  else {
    val prettyName = type.name ?: ""
    val index = StringUtil.lastIndexOf(prettyName, '.', 0, prettyName.length)
    if (index > 0) {
      val packageName = substring(prettyName, 0, index + 1)
      appendFragment(packageName, SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
    }
    if (value is MuiArray) {
      // For example, "java.lang.String[][]" has index 9 and bracketStartIndex 16, so the base name
      // is "String".
      val bracketStartIndex = prettyName.indexOf('[')
      val prettyNameWithCount = substring(prettyName, index + 1, bracketStartIndex)
      appendFragment(prettyNameWithCount, SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
      // every dimension adds "[]" to the type name
      val arrayDimension = (prettyName.length - bracketStartIndex) / 2
      // Continuing the example, (20 - 16) / 2 gives 2 dimensions. The first shows the element
      // count and the rest are empty, so 3 values give "[3][]".
      val arrayBraces = repeat("[]", arrayDimension - 1)
      appendFragment("[${value.valueCount}]$arrayBraces", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
    }
    else {
      val className = substring(prettyName, index + 1, prettyName.length)
      appendFragment(className, SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
    }
  }

  if (includeObjectAddress) {
    // Long.toHexString gives lowercase hex with no padding; for example, id 255 becomes ", 0xff".
    appendFragment(", ${formatHexValue(java.lang.Long.toHexString(value.id))}", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
  }

  // A null reason means the object is not a GC root, and no suffix is added.
  val gcRootReason = snapshot.getRootReason(value.id)
  if (gcRootReason != null) {
    appendFragment(", " + profilerMessage("hprof.render.utils.modificators.gcroot", gcRootReason),
                   SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
  }
}

/**
 * Puts decimal in regular text, then gray hex zero-padded to the type's width. Only the byte's hex
 * has no trailing space. Bytes also get a char; for example, 65 gives "65", " 0x41", " 'A'".
 */
fun appendFieldValue(value: Any?, fragments: MutableList<TextFragment>) {
  when (value) {
    is Byte -> {
      appendFragment("${value.toInt()}", SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
      // For a negative byte, %02X prints the unsigned two's-complement form, so -1 becomes "0xFF".
      appendFragment(" ${formatHexValue(String.format("%02X", value))}", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
      appendFragment(" '${value.toInt().toChar()}'", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
    }
    is Short -> {
      appendFragment("${value.toInt()}", SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
      appendFragment(" ${formatHexValue(String.format("%04X", value))} ", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
    }
    is Int -> {
      appendFragment("$value", SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
      appendFragment(" ${formatHexValue(String.format("%08X", value))} ", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
    }
    is Long -> {
      appendFragment("$value", SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
      appendFragment(" ${formatHexValue(String.format("%016X", value))} ", SimpleTextAttributes.GRAYED_ATTRIBUTES, fragments)
    }
    else -> {
      // Both callers in this file first check isIntegerValue, so this branch only serves other
      // callers.
      appendFragment("$value", SimpleTextAttributes.REGULAR_ATTRIBUTES, fragments)
    }
  }
}

@NlsSafe
fun substring(@NlsSafe text: String, from: Int, to: Int): String {
  return text.substring(from, to)
}

@NlsSafe
fun repeat(@NlsSafe text: String, times: Int): String {
  return text.repeat(times)
}

@NlsSafe
private fun formatHexValue(value: String): String {
  return "0x$value"
}

private fun isIntegerValue(value: Any?): Boolean = value is Byte || value is Short || value is Int || value is Long

/**
 * Each call adds exactly one fragment at the end of the list.
 */
private fun appendFragment(@Nls text: String, attributes: SimpleTextAttributes, fragments: MutableList<TextFragment>) {
  fragments.add(TextFragment(text, attributes))
}
