// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename.naming;

import com.intellij.psi.PsiNamedElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The elements to rename along with another and the new name each is given. */
public abstract class AutomaticRenamer {
  protected final List<PsiNamedElement> myElements = new ArrayList<>();
  protected final Map<PsiNamedElement, String> myRenames = new LinkedHashMap<>();

  /** Gives each element the name that {@link #suggestNameForElement} suggests for it. */
  protected void suggestAllNames(String oldClassName, String newClassName) {
    NameSuggester suggester = new NameSuggester(oldClassName, newClassName);
    for (PsiNamedElement element : myElements) {
      myRenames.put(element, suggestNameForElement(element, suggester, newClassName, oldClassName));
    }
  }

  protected String suggestNameForElement(PsiNamedElement element, NameSuggester suggester, String newClassName, String oldClassName) {
    return newClassName;
  }

  public List<PsiNamedElement> getElements() {
    return myElements;
  }

  public String getNewName(PsiNamedElement element) {
    return myRenames.get(element);
  }

  public abstract String getDialogTitle();

  public abstract String getDialogDescription();

  public abstract String entityName();

  public boolean isSelectedByDefault() {
    return false;
  }

  public boolean allowChangeSuggestedName() {
    return true;
  }
}
