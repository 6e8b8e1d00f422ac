/*
 * Builds the full hierarchy view for a function as one chain of single-child nodes. The chain runs
 * from the topmost member found by walking nearest extended members down to the chosen function.
 * Below that, children are built by the inherited subtypes logic. buildHierarchyElement builds the
 * chain eagerly and caches each link's only child. When one level has two non-implementation
 * candidates, the walk stops and a gray multiple-inheritance placeholder is put at the top.
 */
package com.intellij.lang.javascript.hierarchy.type.jsfunction;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.psi.PsiElement;
import com.intellij.ui.SimpleTextAttributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JSFunctionHierarchyTreeStructure extends JSFunctionSubtypesHierarchyTreeStructure {   
  public JSFunctionHierarchyTreeStructure(final Project project, final JSPsiElementBase method) {
    super(project, buildHierarchyElement(project, method));
    // The base element is the chosen function's own node, not the top of the chain built above it.
    setBaseElement(myBaseDescriptor);
  }

  private static HierarchyNodeDescriptor buildHierarchyElement(final Project project, JSPsiElementBase method) {
    // qName is never reassigned in the loop below. It only decides whether the walk runs at all; a
    // null name leaves the function as a lone root, and the loop otherwise ends only through its
    // breaks.
    String qName = JSHierarchyUtils.getQName(method);

    List<JSPsiElementBase> extendedTypesHierarchy = new ArrayList<JSPsiElementBase>();
    String methodQName = qName;
    // When the chosen function sits in an interface, no found member is treated as an
    // implementation, so interface-to-interface extension is followed.
    boolean methodContainerIsInterface = method.isClassOrInterface() == JSElementBase.ClassOrInterface.INTERFACE;

    while (qName != null) {
      final Collection<JSPsiElementBase> result = JSTypeEvaluateManager.findNearestExtendedJSTypes(method, methodQName);

      JSPsiElementBase extendedMethodFromClass = null;
      String extendedMethodFromClassQName = null;
      for (JSPsiElementBase extendedMethod : result) {
        // A member from an interface, reached from a function that is not in an interface, is an
        // implemented contract rather than a super. Such members are ignored for the chain.
        boolean isImplementation = !methodContainerIsInterface &&
                extendedMethod.isClassOrInterface() == JSElementBase.ClassOrInterface.INTERFACE;

        // A second non-implementation candidate at the same level ends the walk. For example, with
        // class members A.f and B.f, A.f is remembered, and then B.f puts a null marker at the
        // front. Clearing extendedMethodFromClass makes the check below break the outer loop too.
        if (!isImplementation && extendedMethodFromClass != null) {
          extendedTypesHierarchy.add(0, null);
          extendedMethodFromClass = null;
          break;
        }
        if (!isImplementation) {
          extendedMethodFromClass = extendedMethod;
          extendedMethodFromClassQName = JSHierarchyUtils.getQName(extendedMethod);
        }
      }

      // The contains check stops the walk if a member comes back, which would otherwise loop
      // forever. Each new level is prepended, so the list runs from topmost to nearest.
      if (extendedMethodFromClass != null && !extendedTypesHierarchy.contains(extendedMethodFromClass)) {
        extendedTypesHierarchy.add(0, extendedMethodFromClass);
        methodQName = extendedMethodFromClassQName;
      } else {
        break;
      }
    }

    HierarchyNodeDescriptor lastParent = null;
    for (JSPsiElementBase base: extendedTypesHierarchy) {
      // A null entry becomes the placeholder node. It carries the chosen method only because the
      // descriptor needs some element.
      final HierarchyNodeDescriptor currentNode = base == null ?
                                            new MultipleInheritedHierarchyNodeDescriptor(
                                                      project, lastParent, method):
                                           new JSFunctionHierarchyNodeDescriptor(project, lastParent, base, false);
      if (lastParent != null) {
        // Each node's single cached child is the next node down the chain.
        lastParent.setCachedChildren(new HierarchyNodeDescriptor[]{currentNode});
      }
      lastParent = currentNode;
    }

    // If no extended member was found, lastParent is null and the chosen function becomes the root
    // by itself.
    final HierarchyNodeDescriptor baseDescriptor = new JSFunctionHierarchyNodeDescriptor(project, lastParent, method, true);

    if (lastParent != null) {
      lastParent.setCachedChildren(new HierarchyNodeDescriptor[]{baseDescriptor});
    }

    return baseDescriptor;
  }

  /**
   * A node standing for an ambiguous level. It reports itself as never valid and shows only a gray
   * bracketed label from JavaScriptBundle instead of an element's text.
   */
  private static class MultipleInheritedHierarchyNodeDescriptor extends HierarchyNodeDescriptor {
    protected MultipleInheritedHierarchyNodeDescriptor(final Project project, final NodeDescriptor parentDescriptor, final PsiElement dummyElement) {
      super(project, parentDescriptor, dummyElement, false);
    }

    public boolean isValid() {
      return false;
    }

    @Override
    public boolean update() {
      myHighlightedText = new CompositeAppearance();
      myHighlightedText.getEnding().addText(
            "[" + JavaScriptBundle.message("multiple.inheritance") + "]",  SimpleTextAttributes.GRAY_ATTRIBUTES);
      // The text is replaced on every call, yet false is returned.
      return false;
    }
  }
}
