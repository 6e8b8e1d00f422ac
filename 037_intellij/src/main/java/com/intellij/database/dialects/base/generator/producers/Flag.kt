/*
 * Holds an on/off value for one meta property as a short state: 1 means on, 0 means off, and a
 * negative value means on but hidden. v reads true only for a positive state. The hide methods
 * negate the state around a block and negate it back afterwards.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.model.meta.BasicMetaProperty

class Flag(val id: BasicMetaProperty<*>, v: Boolean) {
  var state = (if (v) 1 else 0).toShort()

  var v
    get() = state > 0
    set(v) {
      state = (if (v) 1 else 0).toShort()
    }

  /**
   * Hides the flag only when f is true; otherwise the block runs with the state unchanged.
   */
  inline fun hide(f: Boolean, block: ()-> Unit) {
    if (f) {
      if (!v) {
        block.invoke()
      } else {
        state = (-state).toShort()
        block.invoke()
        state = (-state).toShort()
      }
    } else {
      block.invoke()
    }
  }

  // Temporarily turns a set flag off (by negating its state) while the block runs
  inline fun hide(block: ()-> Unit) {
    if (!v) {
      block.invoke()
    } else {
      state = (-state).toShort()
      block.invoke()
      state = (-state).toShort()
    }
  }

  override fun toString() = v.toString()
}
