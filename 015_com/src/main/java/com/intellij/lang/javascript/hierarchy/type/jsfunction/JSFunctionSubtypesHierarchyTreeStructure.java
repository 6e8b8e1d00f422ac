/*
 * Builds a tree of elements that extend a function. Each node's children come from walking the
 * subclasses of its function's qualified name, then resolving each subtype's qualified name,
 * including implicit elements, in the resolve scope of the function's file. Results are gathered
 * in two passes: first every candidate with its name, then a filter. The second constructor lets
 * JSFunctionHierarchyTreeStructure supply a prebuilt root.
 */
package com.intellij.lang.javascript.hierarchy.type.jsfunction;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSHierarchyProcessor;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiFile;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JSFunctionSubtypesHierarchyTreeStructure extends HierarchyTreeStructure {
  public JSFunctionSubtypesHierarchyTreeStructure(final Project project, final JSPsiElementBase method) {
    super(project, new JSFunctionHierarchyNodeDescriptor(project, null, method, true));
  }

  public JSFunctionSubtypesHierarchyTreeStructure(final Project project, final HierarchyNodeDescriptor descriptor){
    super(project, descriptor);
  }

  protected Object @NotNull [] buildChildren(@NotNull final HierarchyNodeDescriptor descriptor) {
    // The cast holds for the root and for every child made below, since all are
    // JSFunctionHierarchyNodeDescriptor instances.
    final JSPsiElementBase method = ((JSFunctionHierarchyNodeDescriptor)descriptor).getJSFunction();

    String qName = JSHierarchyUtils.getQName(method);

    final List<JSPsiElementBase> implementers = new ArrayList<JSPsiElementBase>();

    // A function without a qualified name gets an empty child array.
    if (qName != null) {
      final List<Pair<JSPsiElementBase, String>> possibleImplementers = new LinkedList<Pair<JSPsiElementBase, String>>();
      // Holds the names that resolved to at least one element that is not a minor-importance
      // implicit element.
      final Set<String> hasNonImplicitNamespaceElement = new THashSet<String>();

      final PsiFile file = method.getContainingFile();
      final JSClassResolver resolver = JSDialectSpecificHandlersFactory.forElement(method).getClassResolver();
      JSTypeEvaluateManager.iterateSubclasses(method, qName, new JSHierarchyProcessor() {
        public boolean process(@NotNull JSType type) {
          final String qName = JSTypeUtils.getQualifiedNameMatchingType(type, false);

          // Types with no matching qualified name are skipped; returning true keeps the iteration
          // going for the rest.
          if (qName == null) return true;

          for(JSPsiElementBase containingClass: resolver.findElementsByQNameIncludingImplicit(qName, JSResolveUtil.getResolveScope(file))) {
            possibleImplementers.add(Pair.create(containingClass, qName));

            if (!(containingClass instanceof JSImplicitElement && ((JSImplicitElement)containingClass).hasMinorImportance())) {
              hasNonImplicitNamespaceElement.add(qName);
            }
          }

          return true;
        }
      });

      for(Pair<JSPsiElementBase,String> type:possibleImplementers) {
        final JSPsiElementBase element = type.first;
        if (element instanceof JSImplicitElement && ((JSImplicitElement)element).hasMinorImportance() &&
            hasNonImplicitNamespaceElement.contains(type.second)) continue;
        implementers.add(element);
      }
    }

    final HierarchyNodeDescriptor[] result = new HierarchyNodeDescriptor[implementers.size()];
    int i = 0;
    for (final JSPsiElementBase function: implementers) {
      // Each kept element becomes a child node parented by the node being expanded, in the order
      // the candidates were found.
      result[i++] = new JSFunctionHierarchyNodeDescriptor(myProject, descriptor, function, false);
    }

    return result;
  }
}
