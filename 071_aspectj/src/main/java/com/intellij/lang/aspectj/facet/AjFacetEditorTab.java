/*
 * Edits an AspectJ module's settings, the weave-only flag and the aspect path, through an
 * AjFacetPanel. createComponent must run first: it builds the panel that isModified, apply, reset
 * and validation all read, and registers a validator for the returned component. apply copies
 * panel state into the settings object, reset copies it back, and isModified compares the two
 * field by field. Validation is triggered each time the tab is entered, and disposeUIResources
 * drops the panel.
 */
package com.intellij.lang.aspectj.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetEditorValidator;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.build.config.AjModuleSettings;
import com.intellij.lang.aspectj.build.config.AjPathEntries;
import com.intellij.lang.aspectj.util.LibraryUtil;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class AjFacetEditorTab extends FacetEditorTab {
    private final AjModuleSettings mySettings;
    private final FacetEditorContext myContext;
    private final FacetValidatorsManager myValidator;
    private AjFacetPanel myFacetPanel;

    public AjFacetEditorTab(@NotNull AjModuleSettings settings,
                            @NotNull FacetEditorContext context,
                            @NotNull FacetValidatorsManager validator) {
        mySettings = settings;
        myContext = context;
        myValidator = validator;
    }

    @Nls
    public String getDisplayName() {
        return null;
    }

    @NotNull
    public JComponent createComponent() {
        myFacetPanel = new AjFacetPanel(myContext.getModule());
        JComponent component = myFacetPanel.getComponent();

        // The validator delegates to validate(), so each validation pass re-reads the panel's
        // current entries instead of a snapshot.
        myValidator.registerValidator(new FacetEditorValidator() {
            @NotNull
            @Override
            public ValidationResult check() {
                return validate();
            }
        }, component);

        return component;
    }

    @Override
    public void onTabEntering() {
        myValidator.validate();
    }

    @Override
    public boolean isModified() {
        // Modified when either the weave-only flag or the aspect path list differs from the saved
        // settings; both are compared with Comparing.equal.
        return !Comparing.equal(mySettings.weaveOnly, myFacetPanel.isWeaveOnly())
               || !Comparing.equal(myFacetPanel.getAspectPathEntries(), mySettings.aspectPath);
    }

    @Override
    public String getHelpTopic() {
        return "AspectJ_Facet";
    }

    @Override
    public void apply() throws ConfigurationException {
        mySettings.weaveOnly = myFacetPanel.isWeaveOnly();
        // The entries are copied into a new list so the settings hold their own list rather than
        // the one obtained from the panel.
        mySettings.aspectPath = ContainerUtil.newArrayList(myFacetPanel.getAspectPathEntries());
    }

    @Override
    public void reset() {
        myFacetPanel.setWeaveOnly(mySettings.weaveOnly);
        myFacetPanel.setAspectPathEntries(mySettings.aspectPath);
    }

    @Override
    public void disposeUIResources() {
        myFacetPanel = null;
    }

    /**
     * Reports the first problem found: an entry that maps to no module or library is unknown, and
     * one that maps to an object outside the module's aspect path candidates is stray.
     */
    private ValidationResult validate() {
        List<AjPathEntries.Entry> entries = myFacetPanel.getAspectPathEntries();
        Map<AjPathEntries.Entry, Object> map = LibraryUtil.mapEntries(entries, myContext.getProject());
        // An empty set is passed where AjPathPanel passes the already mapped objects, so the
        // candidate list used for checking is not narrowed by what is already on the path.
        List<Object> dependencyList = LibraryUtil.getAspectPathCandidates(myContext.getModule(), Collections.<Object>emptySet());
        Set<Object> dependencies = ContainerUtil.newHashOrEmptySet(dependencyList);

        // For entries A and B where A maps to nothing, the unknown-entry message for A is returned
        // and B is never checked; when every entry maps to a candidate, OK is returned, as it is
        // for an empty path.
        for (AjPathEntries.Entry entry : entries) {
            Object o = map.get(entry);

            if (o == null) {
                return new ValidationResult(AspectJBundle.message("facet.validation.unknown.entry", entry.getName()));
            } else if (!dependencies.contains(o)) {
                return new ValidationResult(AspectJBundle.message("facet.validation.stray.entry", entry.getName()));
            }
        }
        return ValidationResult.OK;
    }
}
