/*
 * Lists the qualifier annotation types of the module, each as an expandable node, skipping a fixed
 * set of names. Each child is a QualifierAnnotationTypeNode, which in turn lists the classes and
 * methods annotated with that qualifier. The node shows a localized label and the CDI bean icon.
 */
package com.intellij.cdi.toolWindow.tree.nodes;

import com.intellij.cdi.resources.CdiBundle;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.javaee.toolwindow.tree.nodes.PsiMemberSimpleNode;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.ui.treeStructure.SimpleNode;

import icons.JavaUltimateIcons;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class QualifiersNode extends AbstractCdiTypeNode {

  /**
   * Holds the fully qualified names of the built-in qualifiers and the qualifier meta-annotation.
   * These names are matched exactly against each class's qualified name and are never shown as
   * children.
   */
  @SuppressWarnings({"StaticCollection"})
  final static private Set<String> HIDE_ANNOTATIONS = new HashSet<String>();

  static {
    HIDE_ANNOTATIONS.add("javax.enterprise.inject.Any");
    HIDE_ANNOTATIONS.add("javax.enterprise.inject.Default");
    HIDE_ANNOTATIONS.add("javax.enterprise.inject.New");
    HIDE_ANNOTATIONS.add("javax.inject.Qualifier");
    HIDE_ANNOTATIONS.add("javax.inject.Named");
  }

  public QualifiersNode(final Module module, CdiModuleNode parent) {
    super(parent, module, CdiNodeTypes.BINDING, CdiBundle.message("actions.show.qualifiers"));
  }

  @Override
  protected void update(@NotNull PresentationData presentation) {
    super.update(presentation);
    presentation.setIcon(JavaUltimateIcons.Cdi.Bean);
  }

  @NotNull
  public SimpleNode[] getChildren() {
    final Collection<PsiClass> bindingTypesClasses = CdiCommonUtils.getQualifierClasses(getModule());

    final Collection<PsiMemberSimpleNode<?>> nodes = createSortedList();
    for (PsiClass psiClass : bindingTypesClasses) {

      // A class with no qualified name yields null, which no entry in the set matches, so that
      // class is still listed.
      if (HIDE_ANNOTATIONS.contains(psiClass.getQualifiedName())) continue;

      nodes.add(new QualifierAnnotationTypeNode(getModule(), psiClass, this));
    }

    return nodes.toArray(new PsiMemberSimpleNode[0]);
  }

   /**
    * Weight 2 places this node between the named node (1) and the scope node (3) wherever siblings
    * are ordered by weight.
    */
   public int getWeight() {
    return 2;
  }

}
