/*
 * Decodes a PathChooser from the int ordinal that PathChooserWriter sends: 0 is File, 1 is Folder.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class PathChooserReader: Function2<SerializationCtx, AbstractBuffer, Any> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        // Any other ordinal, such as 2, fails here with IllegalArgumentException.
        require(ordinal in PathChooser.values().indices) {"'$ordinal' not in range of ${PathChooser::class.simpleName} values: [0..${PathChooser.values().lastIndex}]" }

        return PathChooser.values()[ordinal]
    }
}
