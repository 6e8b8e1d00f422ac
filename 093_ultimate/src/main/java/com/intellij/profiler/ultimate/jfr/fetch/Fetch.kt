/*
 * Reads the model's filtered items and passes each item's converted attribute values to a
 * callback. Each fetch overload looks up one accessor per attribute for each group of items that
 * share a type. It then reads every attribute as an IQuantity, converts it with the paired
 * fetcher, and calls process with the results in argument order. The overloads differ only in how
 * many attributes they take, and attribute builds the pairs they accept.
 */
package com.intellij.profiler.ultimate.jfr.fetch

import com.intellij.profiler.ultimate.jfr.jmc.StreamModel
import org.openjdk.jmc.common.item.IAttribute
import org.openjdk.jmc.common.item.IItemFilter
import org.openjdk.jmc.common.unit.IQuantity

fun <T1, T2> StreamModel.fetch(filter: IItemFilter,
                               attribute1: AttributeData<T1>,
                               attribute2: AttributeData<T2>,
                               process: (T1, T2) -> Unit) {
  // The filtered collection iterates groups of items that share one type, so accessors are
  // resolved once per group rather than per item.
  val base = items.apply(filter)

  base.forEach iterables@{ iterable ->
    val (attr1, fetcher1) = attribute1
    val (attr2, fetcher2) = attribute2
    // A null accessor means this group's type lacks the attribute, so the whole group is skipped
    // and process never sees its items.
    val a1Accessor = attr1.getAccessor(iterable.type) ?: return@iterables
    val a2Accessor = attr2.getAccessor(iterable.type) ?: return@iterables
    iterable.forEach { item ->
      // quantity can be null; the rest of this iterable is skipped then
      val quantity1 = a1Accessor.getMember(item) ?: return@iterables
      // A null fetcher result also ends the group: with five items where the third converts to
      // null, process runs for the first two items only.
      val v1 = fetcher1(quantity1) ?: return@iterables

      val quantity2 = a2Accessor.getMember(item) ?: return@iterables
      val v2 = fetcher2(quantity2) ?: return@iterables

      // Reached only when both values are present, in the same order as the attribute arguments.
      process(v1, v2)
    }
  }
}

fun <T1, T2, T3> StreamModel.fetch(filter: IItemFilter,
                                   attribute1: AttributeData<T1>,
                                   attribute2: AttributeData<T2>,
                                   attribute3: AttributeData<T3>,
                                   process: (T1, T2, T3) -> Unit) {
  val base = items.apply(filter)

  base.forEach iterables@{ iterable ->
    val (attr1, fetcher1) = attribute1
    val (attr2, fetcher2) = attribute2
    val (attr3, fetcher3) = attribute3
    // Every accessor must resolve before any item is read, so one missing attribute out of three
    // drops the group.
    val a1Accessor = attr1.getAccessor(iterable.type) ?: return@iterables
    val a2Accessor = attr2.getAccessor(iterable.type) ?: return@iterables
    val a3Accessor = attr3.getAccessor(iterable.type) ?: return@iterables
    iterable.forEach { item ->
      // quantity can be null; the rest of this iterable is skipped then
      val quantity1 = a1Accessor.getMember(item) ?: return@iterables
      val v1 = fetcher1(quantity1) ?: return@iterables

      val quantity2 = a2Accessor.getMember(item) ?: return@iterables
      val v2 = fetcher2(quantity2) ?: return@iterables

      val quantity3 = a3Accessor.getMember(item) ?: return@iterables
      // Values are read and converted in argument order, so fetcher3 runs only after the first two
      // values succeeded for this item.
      val v3 = fetcher3(quantity3) ?: return@iterables

      process(v1, v2, v3)
    }
  }
}

fun <T1, T2, T3, T4> StreamModel.fetch(filter: IItemFilter,
                                       attribute1: AttributeData<T1>,
                                       attribute2: AttributeData<T2>,
                                       attribute3: AttributeData<T3>,
                                       attribute4: AttributeData<T4>,
                                       process: (T1, T2, T3, T4) -> Unit) {
  val base = items.apply(filter)

  base.forEach iterables@{ iterable ->
    val (attr1, fetcher1) = attribute1
    val (attr2, fetcher2) = attribute2
    val (attr3, fetcher3) = attribute3
    val (attr4, fetcher4) = attribute4
    val a1Accessor = attr1.getAccessor(iterable.type) ?: return@iterables
    val a2Accessor = attr2.getAccessor(iterable.type) ?: return@iterables
    val a3Accessor = attr3.getAccessor(iterable.type) ?: return@iterables
    val a4Accessor = attr4.getAccessor(iterable.type) ?: return@iterables
    iterable.forEach { item ->
      // quantity can be null; the rest of this iterable is skipped then
      val quantity1 = a1Accessor.getMember(item) ?: return@iterables
      val v1 = fetcher1(quantity1) ?: return@iterables

      val quantity2 = a2Accessor.getMember(item) ?: return@iterables
      val v2 = fetcher2(quantity2) ?: return@iterables

      val quantity3 = a3Accessor.getMember(item) ?: return@iterables
      val v3 = fetcher3(quantity3) ?: return@iterables

      val quantity4 = a4Accessor.getMember(item) ?: return@iterables
      val v4 = fetcher4(quantity4) ?: return@iterables

      // Called once per item in iteration order, until the first item in the group with a missing
      // value.
      process(v1, v2, v3, v4)
    }
  }
}

/**
 * Lets the result type T be inferred from the fetcher lambda at the call site.
 */
fun <T> attribute(attribute: IAttribute<IQuantity>, fetcher: (IQuantity) -> T): AttributeData<T> {
  return AttributeData<T>(attribute, fetcher)
}
