package com.intellij.micronaut.provider.beans

import com.intellij.ide.util.DefaultPsiElementCellRenderer

/** Renders the publish points listed in an event listener's marker popup. */
internal class MnPublishEventRenderer : DefaultPsiElementCellRenderer()
