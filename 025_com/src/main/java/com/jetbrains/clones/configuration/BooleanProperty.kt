package com.jetbrains.clones.configuration

import com.intellij.ide.util.PropertiesComponent
import kotlin.reflect.KProperty

/**
 * Reads/writes the value of a boolean variable into the Idea's [com.intellij.ide.util.PropertiesComponent].
 * Uses the `PersistentIdeaSettings#namespace` prefix plus the property name as a key.
 */
class BooleanProperty(val defaultValue: Boolean) {
    /**
     * Key is "<nameSpace>.<property name>", so two delegated properties with the same name in one
     * namespace share a stored value.
     */
    operator fun getValue(thisRef: PersistentIdeaSettings, property: KProperty<*>): Boolean {
        val key = "${thisRef.nameSpace}.${property.name}"
        return PropertiesComponent.getInstance().getBoolean(key, defaultValue)
    }

    /**
     * The value is stored as the string "true" or "false", which the getter's getBoolean parses
     * back.
     */
    operator fun setValue(thisRef: PersistentIdeaSettings, property: KProperty<*>, value: Boolean) {
        val key = "${thisRef.nameSpace}.${property.name}"
        PropertiesComponent.getInstance().setValue(key, "$value")
    }
}
