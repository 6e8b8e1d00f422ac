/*
 * Draws one class of the type hierarchy. It refreshes the icon and the name, adds the package in a
 * separate style, and reports whether the text changed.
 */
package com.intellij.lang.javascript.hierarchy.type.jsclass;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;

/** Node for a class in the type hierarchy: its name, with its package where it has one. */
public final class JSTypeHierarchyNodeDescriptor extends HierarchyNodeDescriptor {
  public JSTypeHierarchyNodeDescriptor(Project project, NodeDescriptor parentDescriptor, JSClass jsClass, boolean isBase) {
    super(project, parentDescriptor, jsClass, isBase);
  }

  public JSClass getJsClass() {
    // Null when the node has no element. The cast holds because the constructor accepts only
    // classes.
    return (JSClass)getPsiElement();
  }

  @Override
  public boolean update() {
    JSClass jsClass = getJsClass();
    // A missing or invalid class marks the node invalid instead of drawing it.
    if (jsClass == null || !jsClass.isValid()) return invalidElement();
    setIcon(jsClass.getIcon(Iconable.ICON_FLAG_VISIBILITY));
    CompositeAppearance oldText = myHighlightedText;
    myHighlightedText = new CompositeAppearance();
    myHighlightedText.getEnding().addText(jsClass.getName(), (com.intellij.openapi.editor.markup.TextAttributes)null);
    // The package is the qualified name without its last part: 'a.b.Foo' gives 'a.b'. A plain
    // 'Foo' or a null name gives an empty package and no suffix.
    String packageName = StringUtil.getPackageName(StringUtil.notNullize(jsClass.getQualifiedName()));
    if (!packageName.isEmpty()) myHighlightedText.getEnding().addText(" (" + packageName + ")", getPackageNameAttributes());
    myName = myHighlightedText.getText();
    // Returns true only when the new text differs from the old.
    return !Comparing.equal(myHighlightedText, oldText);
  }
}
