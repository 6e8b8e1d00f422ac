package com.jetbrains.clones.configuration

/**
 * Settings kept in [com.intellij.ide.util.PropertiesComponent], each under "<nameSpace>.<property name>"
 * ([BooleanProperty], [IntProperty]).
 */
open class PersistentIdeaSettings(val nameSpace: String)
