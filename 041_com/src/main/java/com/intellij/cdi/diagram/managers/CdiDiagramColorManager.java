package com.intellij.cdi.diagram.managers;

import com.intellij.diagram.DiagramColorManagerBase;

/** The CDI diagram is drawn in the common diagram's colors. */
public class CdiDiagramColorManager extends DiagramColorManagerBase {
}
