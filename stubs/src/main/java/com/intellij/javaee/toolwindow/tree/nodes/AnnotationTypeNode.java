// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.toolwindow.tree.nodes;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedElementsSearch;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.containers.SortedList;

import java.util.Collection;
import java.util.Comparator;

/** A tree node of an annotation type: its children are the module's classes annotated with it. */
public class AnnotationTypeNode extends PsiMemberSimpleNode<PsiClass> {
  public AnnotationTypeNode(Module module, PsiClass annotationClass, SimpleNode parent) {
    super(module, annotationClass, parent);
  }

  /** A collection of member nodes kept sorted by their members' names. */
  protected static Collection<PsiMemberSimpleNode<?>> createSortedList() {
    return new SortedList<>(Comparator.comparing(node -> String.valueOf(node.getMember().getName())));
  }

  protected Collection<PsiClass> findAnnotatedClasses() {
    return AnnotatedElementsSearch.searchPsiClasses(getMember(), GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule)).findAll();
  }

  protected Collection<PsiMethod> findAnnotatedMethods() {
    return AnnotatedElementsSearch.searchPsiMethods(getMember(), GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule)).findAll();
  }

  @Override
  public SimpleNode[] getChildren() {
    Collection<PsiMemberSimpleNode<?>> children = createSortedList();
    for (PsiClass psiClass : findAnnotatedClasses()) children.add(new AnnotatedMembersNode<>(myModule, psiClass, this));
    return children.toArray(new SimpleNode[0]);
  }
}
