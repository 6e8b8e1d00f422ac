package com.intellij.xdebugger.impl.parallelStacks

import javax.swing.Icon

/** A frame row's icon as the table paints it. */
internal class ScalableIcon(icon: Icon) : Icon by icon
