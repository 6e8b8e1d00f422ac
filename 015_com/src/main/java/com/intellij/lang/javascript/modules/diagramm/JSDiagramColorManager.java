/*
 * One shared instance of the platform's diagram color manager, with nothing overridden.
 */
package com.intellij.lang.javascript.modules.diagramm;

import com.intellij.diagram.DiagramColorManagerBase;

public final class JSDiagramColorManager extends DiagramColorManagerBase {
  public static final JSDiagramColorManager INSTANCE = new JSDiagramColorManager();
}
