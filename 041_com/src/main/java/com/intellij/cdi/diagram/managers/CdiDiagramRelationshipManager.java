package com.intellij.cdi.diagram.managers;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.diagram.DiagramRelationshipManager;

/** The CDI diagram's edges come from its data model (injection points); beans have no other relationships. */
public class CdiDiagramRelationshipManager implements DiagramRelationshipManager<CdiBeanDescriptor<?>> {
}
