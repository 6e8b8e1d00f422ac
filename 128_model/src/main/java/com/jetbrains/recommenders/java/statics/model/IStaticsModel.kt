/*
 * Defines a model contract whose defaults describe an empty model: the receiver type is
 * VmTypeName.NULL, recommend returns an empty list, and reset does nothing.
 */
package com.jetbrains.recommenders.java.statics.model

import com.jetbrains.recommenders.java.commons.Recommendation
import com.jetbrains.recommenders.java.commons.names.IMemberName
import com.jetbrains.recommenders.java.commons.names.ITypeName
import com.jetbrains.recommenders.java.commons.names.VmTypeName

interface IStaticsModel {
    val receiverType: ITypeName
        get() = VmTypeName.NULL

    fun recommend(): List<Recommendation<IMemberName>> = emptyList()

    fun reset() {}
}
