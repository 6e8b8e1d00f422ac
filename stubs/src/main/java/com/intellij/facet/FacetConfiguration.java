// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;

/** A facet's settings, with the tabs that edit them. */
public interface FacetConfiguration {
  default FacetEditorTab[] createEditorTabs(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager) {
    return new FacetEditorTab[0];
  }

  /** Reads the settings saved with the module. */
  default void readExternal(org.jdom.Element element) throws com.intellij.openapi.util.InvalidDataException {
  }

  /** Writes the settings to be saved with the module. */
  default void writeExternal(org.jdom.Element element) throws com.intellij.openapi.util.WriteExternalException {
  }
}
