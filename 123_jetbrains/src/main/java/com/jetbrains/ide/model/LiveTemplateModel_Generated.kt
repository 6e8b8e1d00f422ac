/*
 * Gives a Solution its LiveTemplateModel, fetched or created under "liveTemplateModel".
 */
package com.jetbrains.ide.model

val Solution.liveTemplateHost: LiveTemplateModel get() = getOrCreateExtension("liveTemplateModel", LiveTemplateModel::class, ::LiveTemplateModel)
