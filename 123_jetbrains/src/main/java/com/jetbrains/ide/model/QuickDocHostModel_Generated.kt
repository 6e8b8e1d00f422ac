/*
 * Gives each Solution one QuickDocHostModel extension, created on first access.
 */
package com.jetbrains.ide.model

val Solution.quickDocHostModel get() = getOrCreateExtension("quickDocHostModel", ::QuickDocHostModel)
