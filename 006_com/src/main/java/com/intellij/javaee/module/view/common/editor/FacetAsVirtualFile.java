package com.intellij.javaee.module.view.common.editor;

import com.intellij.facet.Facet;

/** The editor file of a facet: its settings opened in the editor. */
public interface FacetAsVirtualFile {
  /** The facet, or null where it is gone. */
  Facet findFacet();
}
