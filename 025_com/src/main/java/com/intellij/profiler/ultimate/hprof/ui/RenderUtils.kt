/*
 * Turns heap-snapshot values into lists of styled text fragments for display. createTextFragments
 * picks a rendering by the runtime kind of the value, and hands instances to appendObjectValue and
 * integral numbers to appendFieldValue. Both helpers append to the caller's list in order.
 * Qualified names are split at the last dot, so the package part and the simple name get separate
 * styles. Object renderings may end with a hex address, when the lazily read flag allows, and then
 * a GC root reason from the snapshot.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiArray
import com.intellij.profiler.ultimate.hprof.api.MuiField
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiPage
import com.intellij.profiler.ultimate.hprof.api.MuiRecord
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.MuiTypes
import com.intellij.profiler.ultimate.hprof.api.MuiValue
import com.intellij.ui.SimpleTextAttributes
import java.util.Locale

/**
 * Computed once, on first read, and shared by every later appendObjectValue call.
 */
private val includeObjectAddress: Boolean by lazy(RenderUtilsIncludeObjectAddressClosure2)

fun createTextFragments(value: Any?, snapshot: MuiSnapshot<*, *>): List<TextFragment> {
  val fragments = mutableListOf<TextFragment>()
  when {
    value is MuiType -> {
      with(value.name.orEmpty()) {
        // A dot at index 0 or no dot at all (-1) means no package fragment is emitted; for
        // example, "java.util.List" gives index 9, so "java.util." is regular and "List" is bold.
        val index = StringUtil.lastIndexOf(this, '.', 0, length)
        if (index > 0) {
          val packageName = substring(this, 0, index + 1)
          fragments += TextFragment(packageName, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        }
        val className = substring(this, index + 1, length)
        fragments += TextFragment(className, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES)
      }
    }
    // Such instances show only their pretty name, grayed, without the address or root suffixes
    // that appendObjectValue would add.
    value is MuiInstance && value.id < 0 && value.prettyName != null -> {
      fragments += TextFragment(value.prettyName!!, SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
    value is MuiInstance -> {
      appendObjectValue(value, snapshot, fragments)
    }
    // Checked before the Char and generic branches so integral numbers also get their hex forms.
    value is MuiValue && value.value.isIntegerValue() -> {
      appendFieldValue(value.value, fragments)
    }
    value is MuiValue && value.value is Char -> {
      fragments += TextFragment("'${value.value}'", SimpleTextAttributes.REGULAR_ATTRIBUTES)
    }
    value is MuiValue -> {
      fragments += TextFragment("${value.value}", SimpleTextAttributes.REGULAR_ATTRIBUTES)
    }
    value is MuiField -> {
      if (value.isStatic) {
        fragments += TextFragment("${profilerMessage("hprof.render.utils.modificators.static")} ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
      }
      fragments += TextFragment("${value.name} = ", SimpleTextAttributes.REGULAR_ATTRIBUTES)
      when {
        value.value is MuiInstance -> {
          appendObjectValue(value.value as MuiInstance, snapshot, fragments)
        }
        // Primitive integral fields render as decimal plus hex, followed by the lowercased type,
        // e.g. "5 0x00000005  int".
        value.type != Type.OBJECT && value.value.isIntegerValue() -> {
          appendFieldValue(value.value, fragments)
          fragments += TextFragment(" ${value.type.typeString()}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        else -> {
          // A null field value is rendered as the literal text "null".
          val render = value.value ?: "null"
          fragments += TextFragment("$render", SimpleTextAttributes.REGULAR_ATTRIBUTES)
          fragments += TextFragment(" ${value.type.typeString()}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
      }
    }
    value is MuiPage -> {
      fragments += TextFragment(value.text, SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
    else -> {
      fragments += TextFragment("$value", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
  }
  return fragments
}

/**
 * Locale.ROOT keeps the lowercasing independent of the user's default locale.
 */
@NlsSafe
private fun Type.typeString() = name.lowercase(Locale.ROOT)

fun appendObjectValue(
  value: MuiInstance,
  snapshot: MuiSnapshot<*, *>,
  fragments: MutableList<TextFragment>,
) {
  val type = value.type
  when {
    value.prettyName != null -> fragments += TextFragment(value.prettyName!!, SimpleTextAttributes.REGULAR_ATTRIBUTES)
    // For class objects, the instance's own id is looked up as a type id to find the class it
    // represents.
    type.id == snapshot.getIdOfType(MuiTypes.CLASS) -> {
      val prettyName = snapshot.getTypeById(value.id)?.name
      if (prettyName == null) {
        // Falls back to the "value" string of the record's "name" field, then to the instance's
        // type name, then to a localized unknown-type label.
        val toShow = ((value as? MuiRecord)
          ?.getFieldValue("name") as? MuiRecord)
          ?.getStringValue("value") ?: value.type.name ?: profilerMessage("hprof.stub.unknown.type")
        fragments += TextFragment(toShow, SimpleTextAttributes.GRAYED_ATTRIBUTES)
      }
      else {
        val index = StringUtil.lastIndexOf(prettyName, '.', 0, prettyName.length)
        if (index > 0) {
          val packageName = substring(prettyName, 0, index + 1)
          fragments += TextFragment(packageName, SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        val className = substring(prettyName, index + 1, prettyName.length)
        fragments += TextFragment(className, SimpleTextAttributes.REGULAR_ATTRIBUTES)
      }
    }
    type.id == snapshot.getIdOfType(MuiTypes.STRING) -> {
      // Only the first 250 characters are kept, with StringUtil.first adding an ellipsis when cut,
      // and the result is quoted; a missing value gives an empty fragment.
      val ref =
        (value as MuiRecord).getStringValue("value")?.let { StringUtil.first(it, 250, true) }?.let { "'$it'" } ?: ""
      fragments += TextFragment(ref, SimpleTextAttributes.REGULAR_ATTRIBUTES)
      fragments += TextFragment(" ${type.name}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
    else -> {
      with(type.name.orEmpty()) {
        val startIndex = StringUtil.lastIndexOf(this, '.', 0, length)
        if (startIndex > 0) {
          val packageName = substring(this, 0, startIndex + 1)
          fragments += TextFragment(packageName, SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        if (value is MuiArray) {
          val startArray = indexOf('[')
          val prettyName = substring(this, startIndex + 1, startArray)
          fragments += TextFragment(prettyName, SimpleTextAttributes.REGULAR_ATTRIBUTES)
          // Each dimension adds "[]", so for "int[][]" startArray is 3 and (7 - 3) / 2 = 2; the
          // result is "int" plus "[count][]".
          val arrayDimension = (length - startArray) / 2
          val brackets = repeat("[]", arrayDimension - 1)
          fragments += TextFragment("[${value.valueCount}]$brackets", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        else {
          val className = substring(this, startIndex + 1, length)
          fragments += TextFragment(className, SimpleTextAttributes.REGULAR_ATTRIBUTES)
        }
      }
    }
  }
  if (includeObjectAddress) {
    // An id of 255 gives ", 0xff".
    fragments += TextFragment(", ${java.lang.Long.toHexString(value.id).formatHexValue()}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
  }
  val rootReason = snapshot.getRootReason(value.id)
  if (rootReason != null) {
    fragments += TextFragment(", ${profilerMessage("hprof.render.utils.modificators.gcroot", rootReason)}", SimpleTextAttributes.GRAYED_ATTRIBUTES)
  }
}

/**
 * Appends an integral value as decimal, then zero-padded uppercase hex sized to its type; any
 * other value is appended as plain text.
 */
fun appendFieldValue(value: Any?, fragments: MutableList<TextFragment>) {
  when (value) {
    is Byte -> {
      fragments += TextFragment("$value", SimpleTextAttributes.REGULAR_ATTRIBUTES)
      // The formatter treats negative bytes as unsigned, so -1 gives "0xFF"; 65 renders as "65
      // 0x41 'A'".
      val hexString = String.format("%02X", value).formatHexValue()
      fragments += TextFragment(" $hexString", SimpleTextAttributes.GRAYED_ATTRIBUTES)
      fragments += TextFragment(" '${value.toChar()}'", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
    is Short -> {
      fragments += TextFragment("$value", SimpleTextAttributes.REGULAR_ATTRIBUTES)
      val hexString = String.format("%04X", value).formatHexValue()
      fragments += TextFragment(" $hexString ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
    is Int -> {
      fragments += TextFragment("$value", SimpleTextAttributes.REGULAR_ATTRIBUTES)
      val hexString = String.format("%08X", value).formatHexValue()
      fragments += TextFragment(" $hexString ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
    is Long -> {
      fragments += TextFragment("$value", SimpleTextAttributes.REGULAR_ATTRIBUTES)
      val hexString = String.format("%016X", value).formatHexValue()
      fragments += TextFragment(" $hexString ", SimpleTextAttributes.GRAYED_ATTRIBUTES)
    }
    else -> {
      fragments += TextFragment("$value", SimpleTextAttributes.REGULAR_ATTRIBUTES)
    }
  }
}

@NlsSafe
fun substring(@NlsSafe text: String, from: Int, to: Int): String = text.substring(from, to)

@NlsSafe
fun repeat(@NlsSafe text: String, times: Int): String = text.repeat(times)

@NlsSafe
private fun String.formatHexValue() = "0x$this"

/**
 * Char, Float, Double and Boolean are excluded, so they take the plain-text paths.
 */
private fun Any?.isIntegerValue(): Boolean {
  return this is Byte || this is Short || this is Int || this is Long
}
