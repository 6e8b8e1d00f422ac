/*
 * Builds find-usages handlers for properties (IProperty elements). Their dialog can add a "Search
 * for prefixed references" checkbox when the project has a JSTL fmt taglib. The checkbox starts
 * from the project's JspManagerImpl state, and its value is written back there when options are
 * calculated. PropertyReferenceViaLastWordSearcher reads that same flag.
 */
package com.intellij.psi.impl.search;

import com.intellij.find.findUsages.AbstractFindUsagesDialog;
import com.intellij.find.findUsages.CommonFindUsagesDialog;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.ide.DataManager;
import com.intellij.lang.properties.IProperty;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.ui.StateRestoringCheckBox;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class PropertiesFindUsagesHandlerFactory extends FindUsagesHandlerFactory {
  public boolean canFindUsages(@NotNull PsiElement element) {
    // Only IProperty elements get this factory's handler.
    return element instanceof IProperty;
  }

  public FindUsagesHandler createFindUsagesHandler(@NotNull final PsiElement element, final boolean forHighlightUsages) {
    return new FindUsagesHandler(element) {
      @NotNull
      public AbstractFindUsagesDialog getFindUsagesDialog(final boolean isSingleFile,
                                                          final boolean toShowInNewTab,
                                                          final boolean mustOpenInNewTab) {
        // Kept so the dialog body can reach the handler, because inside the anonymous dialog
        // "this" means the dialog.
        final FindUsagesHandler handler = this;
        return new CommonFindUsagesDialog(getPsiElement(), getProject(), getFindUsagesOptions(DataManager.getInstance().getDataContext()), toShowInNewTab, mustOpenInNewTab, isSingleFile, this) {
          private StateRestoringCheckBox myCheckBox;

          @Override
          protected void addUsagesOptions(JPanel optionsPanel) {
            super.addUsagesOptions(optionsPanel);
            // The checkbox is added only when the fmt taglib is indexed for the project; otherwise
            // myCheckBox stays null.
            if (PropertyReferenceViaLastWordSearcher.isRelevantForProject(handler.getProject())) {
              myCheckBox = addCheckboxToPanel("Search for prefixed references", getState().searchForPrefixedReferences, optionsPanel, true);
            }
          }

          private JspManagerImpl.State getState() {
            // The cast assumes the project's JspManager is a JspManagerImpl; any other
            // implementation throws ClassCastException.
            return ((JspManagerImpl)JspManager.getInstance(handler.getProject())).getState();
          }

          @Override
          public void calcFindUsagesOptions(final FindUsagesOptions options) {
            super.calcFindUsagesOptions(options);
            // The null check skips projects where no checkbox was added, leaving the stored flag
            // unchanged.
            if (myCheckBox != null) {
              getState().searchForPrefixedReferences = myCheckBox.isSelected();
            }
          }
        };
      }
    };
  }
}
