/*
 * Extension functions that build and order SelectionVersion values as a master/slave counter pair.
 * A major change bumps master and resets slave to 0, and comparison orders by master, then slave.
 */
package com.jetbrains.rdcommon

import com.jetbrains.ide.model.SelectionVersion

val initVersion: SelectionVersion = SelectionVersion(0, 0)

fun SelectionVersion.incrementMaster(isMajorChange: Boolean): SelectionVersion {
  return if (isMajorChange) {
    SelectionVersion(masterVersion + 1, 0)
  } else {
    // A slave value at Int.MAX_VALUE, as set by incrementSlave, restarts at 1 instead of
    // overflowing.
    SelectionVersion(masterVersion, if (slaveVersion == Int.MAX_VALUE) 1 else slaveVersion + 1)
  }
}

fun SelectionVersion.incrementSlave(): SelectionVersion {
  return SelectionVersion(masterVersion, Int.MAX_VALUE)
}

operator fun SelectionVersion.compareTo(other: SelectionVersion): Int {
  val masterDiff = masterVersion - other.masterVersion
  if (masterDiff != 0) {
    return masterDiff
  }
  return slaveVersion - other.slaveVersion
}
