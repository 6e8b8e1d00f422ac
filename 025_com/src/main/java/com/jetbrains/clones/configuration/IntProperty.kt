package com.jetbrains.clones.configuration

import com.intellij.ide.util.PropertiesComponent
import kotlin.reflect.KProperty

/**
 * Reads/writes the value of an int variable into [PropertiesComponent], under the key
 * "<nameSpace>.<property name>" of its [PersistentIdeaSettings], as [BooleanProperty] does for booleans.
 */
class IntProperty(val defaultValue: Int) {
    operator fun getValue(thisRef: PersistentIdeaSettings, property: KProperty<*>): Int =
        PropertiesComponent.getInstance().getInt("${thisRef.nameSpace}.${property.name}", defaultValue)

    operator fun setValue(thisRef: PersistentIdeaSettings, property: KProperty<*>, value: Int) {
        PropertiesComponent.getInstance().setValue("${thisRef.nameSpace}.${property.name}", "$value")
    }
}
