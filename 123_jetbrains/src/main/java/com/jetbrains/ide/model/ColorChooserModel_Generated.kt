/*
 * Exposes a Solution's ColorChooserModel, creating it on first access under the name
 * colorChooserModel.
 */
package com.jetbrains.ide.model

val Solution.colorChooserModel get() = getOrCreateExtension("colorChooserModel", ::ColorChooserModel)
