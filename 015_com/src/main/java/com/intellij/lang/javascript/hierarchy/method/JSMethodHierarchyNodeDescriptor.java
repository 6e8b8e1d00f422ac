/*
 * Tree node for the JavaScript method hierarchy. Each node holds a class-like element and asks the
 * owning tree structure for the base method to pick its navigation target and its state icon.
 * update rebuilds the icon and the "Name (package)" text and reports a change when either differs
 * from the previous result. getTargetElement and calculateState both read myTreeStructure without
 * a null check, so it must be set, in the constructor or by setTreeStructure, before they reach
 * that point.
 */
package com.intellij.lang.javascript.hierarchy.method;

import com.intellij.icons.AllIcons;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.IconManager;

import java.awt.Font;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSMethodHierarchyNodeDescriptor extends HierarchyNodeDescriptor {
  /**
   * Last icons seen, compared by identity in update to decide whether the composed icon must be
   * rebuilt.
   */
  private Icon myRawIcon;
  private Icon myStateIcon;

  /**
   * Source of the base method; it can be replaced after construction through setTreeStructure.
   */
  private JSMethodHierarchyTreeStructure myTreeStructure;

  public JSMethodHierarchyNodeDescriptor(@NotNull final Project project,
                                         @Nullable final HierarchyNodeDescriptor parentDescriptor,
                                         @NotNull final JSPsiElementBase aClass,
                                         boolean isBase,
                                         JSMethodHierarchyTreeStructure treeStructure) {
    super(project, parentDescriptor, aClass, isBase);
    myTreeStructure = treeStructure;
  }

  public final void setTreeStructure(JSMethodHierarchyTreeStructure treeStructure) {
    myTreeStructure = treeStructure;
  }

  public final JSPsiElementBase getJSClass() {
    return (JSPsiElementBase)getPsiElement();
  }

  /**
   * Returns the base method's counterpart declared in this class, else the class itself; it gives
   * null when the element is gone or invalid, or when there is no base method.
   */
  public final PsiElement getTargetElement() {
    final JSPsiElementBase targetClass = getJSClass();
    if (targetClass != null && targetClass.isValid()) {
      final JSFunction existingBaseMethod = myTreeStructure.getBaseMethod();
      if (existingBaseMethod == null) return null;
      // false limits the lookup to this class itself; calculateState passes true to also check
      // inherited members.
      final JSFunctionItem referenceMethod = JSMethodHierarchyUtil.findMethodInClass(existingBaseMethod, targetClass, false);
      if (referenceMethod != null) return referenceMethod;
      return targetClass;
    }
    return null;
  }

  @Override
  public final boolean update() {
    int flags = Iconable.ICON_FLAG_VISIBILITY;
    if (isMarkReadOnly()) {
      flags |= Iconable.ICON_FLAG_READ_STATUS;
    }

    boolean changes = super.update();
    final JSPsiElementBase psiClass = getJSClass();
    // Without an element the node is marked invalid instead of being drawn.
    if (psiClass == null) {
      return invalidElement();
    }
    final Icon newIcon = psiClass.getIcon(flags);
    final Icon newStateIcon = calculateState(psiClass);

     // When anything changed, the icon is rebuilt: the base marker is applied first, then the
     // state icon is placed in a row in front of it.
     if (changes || newIcon != myRawIcon || newStateIcon != myStateIcon) {
       changes = true;

      myRawIcon = newIcon;
      myStateIcon = newStateIcon;
      Icon icon = myRawIcon;
      if (myIsBase) {
        icon = getBaseMarkerIcon(newIcon);
      }
      if (myStateIcon != null) {
        icon = IconManager.getInstance().createRowIcon(myStateIcon, icon);
      }
      setIcon(icon);
    }

    // The text is rebuilt on every call and compared with the previous one, so a rename or package
    // move is also reported as a change.
    CompositeAppearance oldText = myHighlightedText;
    myHighlightedText = new CompositeAppearance();

    TextAttributes classNameAttributes = null;
    if (myColor != null) {
      classNameAttributes = new TextAttributes(myColor, null, null, null, Font.PLAIN);
    }

    myHighlightedText.getEnding().addText(psiClass.getName(), classNameAttributes);

    // The package is taken from the qualified name, so "a.b.Foo" shows as "Foo (a.b)".
    myHighlightedText.getEnding().addText(" (" + StringUtil.getPackageName(psiClass.getQualifiedName()) + ")", HierarchyNodeDescriptor.getPackageNameAttributes());
    myName = myHighlightedText.getText();

    if (!Comparing.equal(myHighlightedText, oldText)) {
      changes = true;
    }

    return changes;
  }

  /**
   * Defined in this class gives MethodDefined, only inherited gives MethodNotDefined, and neither
   * gives ShouldDefineMethod; interfaces and a missing base method get no state icon.
   */
  private Icon calculateState(JSPsiElementBase psiClass) {
    if (psiClass.isClassOrInterface() == JSElementBase.ClassOrInterface.INTERFACE) {
      return null;
    }

    final JSFunction baseMethod = myTreeStructure.getBaseMethod();
    if (baseMethod == null) {
      return null;
    }

    final JSFunctionItem method = JSMethodHierarchyUtil.findMethodInClass(baseMethod, psiClass, false);
    if (method != null) {
      return AllIcons.Hierarchy.MethodDefined;
    }
    final JSFunctionItem methodInSuper = JSMethodHierarchyUtil.findMethodInClass(baseMethod, psiClass, true);
    final boolean hasBaseImplementation = methodInSuper != null;
    if (hasBaseImplementation) {
      return AllIcons.Hierarchy.MethodNotDefined;
    }
    else {
      return AllIcons.Hierarchy.ShouldDefineMethod;
    }
  }
}
