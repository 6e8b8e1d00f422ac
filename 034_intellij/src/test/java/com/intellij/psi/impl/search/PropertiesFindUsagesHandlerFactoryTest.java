/*
 * Finds the properties find-usages factory among the registered extensions and checks which
 * elements it accepts. It then builds the handler's dialog and lets the dialog compute options.
 * Afterwards the JspManagerImpl state of the same project must still ask for prefixed-reference
 * search.
 */
package com.intellij.psi.impl.search;

import com.intellij.find.findUsages.AbstractFindUsagesDialog;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered find-usages factory takes properties, not other elements; on a project without the JSTL fmt
 * library its dialog offers no search for prefixed references, so closing it keeps the stored setting.
 */
class PropertiesFindUsagesHandlerFactoryTest {
  /**
   * Implementing both PsiElement and IProperty makes the factory see a property, and getProject
   * ties it to the project whose JspManager state is checked afterwards.
   */
  private static class Property implements PsiElement, IProperty {
    @Override
    public Project getProject() {
      return Registry.project();
    }
  }

  @Test
  void findsUsagesOfPropertiesWithTheStoredPrefixSetting() throws Exception {
    Launcher.load();
    FindUsagesHandlerFactory factory = Registry.<Object>extensions("com.intellij.findUsagesHandlerFactory").stream()
      .filter(PropertiesFindUsagesHandlerFactory.class::isInstance).map(FindUsagesHandlerFactory.class::cast).findFirst().orElseThrow();
    Property property = new Property();
    assertTrue(factory.canFindUsages(property));
    // An anonymous PsiElement that is not an IProperty is refused.
    assertFalse(factory.canFindUsages(new PsiElement() {}));

    AbstractFindUsagesDialog dialog = factory.createFindUsagesHandler(property, false).getFindUsagesDialog(false, false, false);
    // Fresh options are passed in, and the check that follows reads the stored manager state, not
    // these options.
    dialog.calcFindUsagesOptions(new FindUsagesOptions());
    assertTrue(((JspManagerImpl)JspManager.getInstance(Registry.project())).getState().searchForPrefixedReferences);
  }
}
