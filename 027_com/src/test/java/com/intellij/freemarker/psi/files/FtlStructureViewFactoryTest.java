/*
 * Checks the structure view built for a template. The model's children, rendered by shape()
 * through their presentable text, must mirror the template's directive nesting, with the macro
 * call shown as "@greet".
 */
package com.intellij.freemarker.psi.files;

import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.PsiStructureViewFactory;

import host.Registry;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.intellij.freemarker.psi.FtlParserTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlStructureViewFactoryTest {
  /** The structure view nests a template's directives and macro calls as the template does; a macro shows its name. */
  @Test
  void directivesNestAsInTheTemplate() throws Exception {
    FtlFile file = parse("<#macro greet name>Hi</#macro><#if x><#list xs as i>${i}</#list><@greet name=\"a\"/></#if>");
    PsiStructureViewFactory factory = Registry.<Object>extensions("com.intellij.lang.psiStructureViewFactory").stream()
      .filter(FtlStructureViewFactory.class::isInstance).map(PsiStructureViewFactory.class::cast).findFirst().orElseThrow();
    // No editor is passed to the model.
    TreeElement root = ((TreeBasedStructureViewBuilder)factory.getStructureViewBuilder(file)).createStructureViewModel(null).getRoot();
    // Text, the interpolation and the macro's parameter get no element of their own, so "list"
    // shows bare.
    assertEquals("[greet, if[list, @greet]]", shape(root));
  }

  /**
   * Renders the children as a list's toString. A child whose own rendering is "[]" has no
   * children, so its brackets are dropped.
   */
  private static String shape(TreeElement element) {
    List<String> children = new ArrayList<>();
    for (TreeElement child : element.getChildren()) {
      String inner = shape(child);
      children.add(((PsiTreeElementBase<?>)child).getPresentableText() + (inner.equals("[]") ? "" : inner));
    }
    return children.toString();
  }
}
