/*
 * Holds a module's AspectJ settings for its facet and provides one editor tab that edits them.
 */
package com.intellij.lang.aspectj.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.lang.aspectj.build.config.AjModuleSettings;

/**
 * The AspectJ facet's configuration: the module's AspectJ settings, edited in one tab.
 */
public class AjFacetConfiguration implements FacetConfiguration {
    /**
     * Created once per configuration and never replaced. The editor tab receives this same object,
     * so edits in the tab change these settings directly.
     */
    private final AjModuleSettings mySettings = new AjModuleSettings();

    /**
     * Reaches the settings through the facet's own configuration.
     */
    public static AjModuleSettings getSettings(AjFacet facet) {
        return facet.getConfiguration().mySettings;
    }

    @Override
    public FacetEditorTab[] createEditorTabs(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager) {
        return new FacetEditorTab[]{new AjFacetEditorTab(mySettings, editorContext, validatorsManager)};
    }
}
