package com.intellij.cdi.diagram.managers;

import com.intellij.diagram.EmptyDiagramVisibilityManager;

/** The CDI diagram shows every bean: it has no visibility levels. */
public class CdiDiagramVisibilityManager extends EmptyDiagramVisibilityManager {
}
