package com.jetbrains.clones.configuration

import org.jdom.Element

/**
 * One language's inspection settings: the smallest fragment reported and whether the inspection runs.
 */
interface DuplicateInspectionConfiguration {
    var minSize: Int
    var isEnabled: Boolean

    fun write(node: Element)

    fun read(node: Element)
}
