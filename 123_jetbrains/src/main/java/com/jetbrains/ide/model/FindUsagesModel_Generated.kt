/*
 * Gives Solution a findUsagesHost property that returns its "findUsagesModel" extension via
 * getOrCreateExtension.
 */
package com.jetbrains.ide.model

val Solution.findUsagesHost get() = getOrCreateExtension("findUsagesModel", ::FindUsagesModel)
