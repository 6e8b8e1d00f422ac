/*
 * Holds a node's element, how many calls it stands for, and the references those calls come from.
 * Code that finds more calls from the same place adds to the node through incrementUsageCount and
 * addReference. update then turns the enclosing function, class or file into the icon and text
 * that are shown, adding the count when there is more than one call.
 */
package com.intellij.lang.javascript.hierarchy.call;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.SimpleTextAttributes;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of the call hierarchy: the function (or class or file) that holds its element, with the number of the calls from
 * there and the references they are made by.
 */
public final class JSCallHierarchyNodeDescriptor extends HierarchyNodeDescriptor {
  /**
   * Set once at construction and read through isNavigateToReference.
   */
  private final boolean myNavigateToReference;
  private final List<PsiReference> myReferences = new ArrayList<>();
  /**
   * Starts at one, so the shown count is one plus the number of incrementUsageCount calls.
   */
  private int myUsageCount = 1;

  public JSCallHierarchyNodeDescriptor(Project project, HierarchyNodeDescriptor parentDescriptor, PsiElement element,
                                       boolean isBase, boolean navigateToReference) {
    super(project, parentDescriptor, element, isBase);
    myNavigateToReference = navigateToReference;
  }

  /** The function, class or file around the element (the element itself where it is one). */
  public static PsiElement getEnclosingElement(PsiElement element) {
    // The search is non-strict, so a function passed in returns itself. The nearest of the three
    // kinds wins: a call inside a method gives the method, not its class.
    return PsiTreeUtil.getNonStrictParentOfType(element, JSFunctionItem.class, JSClass.class, PsiFile.class);
  }

  public PsiElement getEnclosingElement() {
    PsiElement element = getPsiElement();
    // A node whose element is gone yields null instead of failing.
    return element == null ? null : getEnclosingElement(element);
  }

  /** What the node stands for: its enclosing element. */
  public PsiElement getTargetElement() {
    return getEnclosingElement();
  }

  public boolean isNavigateToReference() {
    return myNavigateToReference;
  }

  public void incrementUsageCount() {
    myUsageCount++;
  }

  public void addReference(PsiReference reference) {
    // Duplicates are kept. getReferences hands out this same list, not a copy.
    myReferences.add(reference);
  }

  public List<PsiReference> getReferences() {
    return myReferences;
  }

  @Override
  public boolean update() {
    PsiElement enclosing = getEnclosingElement();
    // A missing or invalid enclosing element marks the node invalid instead of drawing it.
    if (enclosing == null || !enclosing.isValid()) return invalidElement();
    setIcon(enclosing.getIcon(Iconable.ICON_FLAG_VISIBILITY));
    // The old text is kept so the return value can tell whether anything changed.
    CompositeAppearance oldText = myHighlightedText;
    myHighlightedText = new CompositeAppearance();
    String name = enclosing instanceof PsiNamedElement ? ((PsiNamedElement)enclosing).getName() : null;
    // An unnamed function shows '<anonymous>', while an unnamed class or file shows an empty name.
    myHighlightedText.getEnding().addText(name != null ? name : enclosing instanceof JSFunctionItem ? "<anonymous>" : "",
                                          (SimpleTextAttributes)null);
    // The count appears only from two calls on. For example, two increments show ' (3 usages)' in
    // gray.
    if (myUsageCount > 1) {
      myHighlightedText.getEnding().addText(" (" + myUsageCount + " usages)", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }
    myName = myHighlightedText.getText();
    // Returns true only when the new text differs from the old.
    return !Comparing.equal(myHighlightedText, oldText);
  }
}
