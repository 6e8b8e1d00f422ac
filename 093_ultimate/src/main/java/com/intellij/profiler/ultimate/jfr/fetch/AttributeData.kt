/*
 * Pairs a quantity attribute with a function converting its values to T.
 */
package com.intellij.profiler.ultimate.jfr.fetch

import org.openjdk.jmc.common.item.IAttribute
import org.openjdk.jmc.common.unit.IQuantity

data class AttributeData<T>(val attribute: IAttribute<IQuantity>, val fetcher: (IQuantity) -> T)
