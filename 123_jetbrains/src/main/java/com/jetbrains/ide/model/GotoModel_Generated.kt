/*
 * Gives a Solution its GotoModel through getOrCreateExtension with the key "gotoModel".
 */
package com.jetbrains.ide.model

val Solution.gotoModel get() = getOrCreateExtension("gotoModel", ::GotoModel)
