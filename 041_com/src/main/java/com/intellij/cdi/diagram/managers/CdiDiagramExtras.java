package com.intellij.cdi.diagram.managers;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.diagram.extras.DiagramExtras;

/** The CDI diagram adds nothing to the common diagram's data and actions. */
public class CdiDiagramExtras extends DiagramExtras<CdiBeanDescriptor<?>> {
}
