/*
 * Builds the caller tree for a JavaScript function: a node's children are the places whose
 * references reach that function, with one child per enclosing element. buildChildren climbs out
 * of unnamed function expressions to a function item and picks a search scope from the scope-type
 * string. It then searches references to the top members found for that function, plus self
 * references of a named function expression. Every hit goes to processReference, which drops self
 * references, accessor uses in the wrong direction and some super-qualified calls. It merges the
 * rest into a shared insertion-ordered map keyed by the caller.
 */
package com.intellij.lang.javascript.hierarchy.call;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.lang.javascript.findUsages.JSReadWriteAccessDetector;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSPsiReferenceElement;
import com.intellij.lang.javascript.psi.JSQualifiedExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.scope.packageSet.NamedScope;
import com.intellij.psi.search.scope.packageSet.NamedScopesHolder;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.SmartList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class JSCallerMethodsTreeStructure extends HierarchyTreeStructure {
  private static final Logger LOG = Logger.getInstance(JSCallerMethodsTreeStructure.class.getName());

  /**
   * Scope name chosen in the UI: "This Class", "Production", "Test", or the name of a named scope;
   * a name matching none of these leaves the all-scope search.
   */
  private final String myScopeType;

  public JSCallerMethodsTreeStructure(final Project project, final PsiElement functionOrOwner, final String scopeType) {
    // The root node has no parent and is flagged as base; the 'true, false' pair is the reverse of
    // the one child nodes get in processReference.
    super(project, new JSCallHierarchyNodeDescriptor(project, null, functionOrOwner, true, false));
    myScopeType = scopeType;
  }

  @Override
  protected final Object @NotNull [] buildChildren(@NotNull HierarchyNodeDescriptor descriptor) {

    PsiElement enclosingElement = ((JSCallHierarchyNodeDescriptor)descriptor).getEnclosingElement();
    // A function expression that initializes no named element, such as an inline callback, is not
    // a caller of its own, so the walk moves outward to the next enclosing element; it stops when
    // no parent is left.
    while (enclosingElement instanceof JSFunctionExpression &&
           (JSPsiImplUtils.getInitializedElement((JSFunctionExpression)enclosingElement)) == null) {
      final PsiElement parent = enclosingElement.getParent();
      if (parent == null) break;
      enclosingElement = JSCallHierarchyNodeDescriptor.getEnclosingElement(parent);
    }

    // If the walk ends on something other than a function item, this node has no callers to show.
    if (!(enclosingElement instanceof JSFunctionItem)) return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
    final JSFunctionItem enclosingFunction = (JSFunctionItem)enclosingElement;

    SearchScope searchScope = GlobalSearchScope.allScope(myProject);
    // "This Class" uses the class of the root's target, not of the node being expanded; with no
    // class the scope is empty and no callers are found.
    if ("This Class".equals(myScopeType)) {
      final PsiElement baseMethod = ((JSCallHierarchyNodeDescriptor) getBaseDescriptor()).getTargetElement();
      final JSClass clazz = JSResolveUtil.getClassOfContext(baseMethod);
      searchScope = clazz == null ? GlobalSearchScope.EMPTY_SCOPE : new LocalSearchScope(clazz);
    }
    else if ("Production".equals(myScopeType)) {
      searchScope = GlobalSearchScopesCore.projectProductionScope(myProject);
    }
    else if ("Test".equals(myScopeType)) {
      searchScope = GlobalSearchScopesCore.projectTestScope(myProject);
    }
    else {
      // Any other name is looked up as a named scope; when none exists the all-scope search set
      // above stays in effect.
      final NamedScope namedScope = NamedScopesHolder.getScope(myProject, myScopeType);
      if (namedScope != null) {
        searchScope = GlobalSearchScopesCore.filterScope(myProject, namedScope);
      }
    }

    PsiElement elementForHierarchySearch = enclosingFunction;
    JSExpression functionExpressionToAdd = null;

    // For a function expression assigned to a named element, the search runs on that named
    // element, and the expression is kept for the self-reference search below.
    if (enclosingFunction instanceof JSExpression) {
      final JSQualifiedNamedElement functionInExpression = JSPsiImplUtils.getInitializedElement((JSExpression)enclosingFunction);

      if (functionInExpression != null && functionInExpression != enclosingFunction) {
        functionExpressionToAdd = (JSExpression) enclosingFunction;
        elementForHierarchySearch = functionInExpression;
      }
    }

    final List<PsiElement> methodsToFind = new SmartList<>();
    if (elementForHierarchySearch instanceof JSQualifiedNamedElement) {
      // Referencing a member higher in the hierarchy also counts as calling this function, so the
      // members returned by findTopMembers are searched instead of the element alone.
      methodsToFind.addAll(JSInheritanceUtil.findTopMembers((JSQualifiedNamedElement)elementForHierarchySearch));
    } else {
      methodsToFind.add(elementForHierarchySearch);
    }

    // Keyed by the caller's enclosing element, so several calls from one function collapse into
    // one node; insertion order fixes the order of the children.
    final Map<PsiElement, JSCallHierarchyNodeDescriptor> methodToDescriptorMap = new LinkedHashMap<>();

    for(PsiElement methodToFind: methodsToFind) {
      ReferencesSearch.search(methodToFind, searchScope, true).forEach((PsiReference reference) -> {
        return processReference(reference, methodToFind, enclosingFunction, descriptor, methodToDescriptorMap);
      });
    }

    // A named function expression can call itself by its own name, which is only visible inside
    // it, so that search is limited to the expression's own text.
    if (functionExpressionToAdd instanceof JSFunctionExpression &&
        ((JSFunctionExpression)functionExpressionToAdd).getOwnNameIdentifier() != null) {
      final JSFunctionExpression functionExpression = (JSFunctionExpression)functionExpressionToAdd;

      ReferencesSearch.search(functionExpression, new LocalSearchScope(functionExpression), true).forEach((PsiReference reference) ->
        processReference(reference, functionExpression, enclosingFunction, descriptor, methodToDescriptorMap));
    }

    return ArrayUtil.toObjectArray(methodToDescriptorMap.values());
  }

  /**
   * Always returns true, so a reference search is never cut short; references it rejects are just
   * left out of the map.
   */
  private boolean processReference(PsiReference reference,
                                   @NotNull PsiElement methodToFind,
                                   @NotNull PsiElement enclosingFunction,
                                   @NotNull HierarchyNodeDescriptor descriptor,
                                   @NotNull Map<PsiElement, JSCallHierarchyNodeDescriptor> methodToDescriptorMap) {
    // References of any non-JavaScript kind are ignored.
    if (!(reference instanceof JSPsiReferenceElement)) return true;

    if (reference instanceof JSReferenceExpression) {
      JSReferenceExpression refexpr = (JSReferenceExpression) reference;
      if (JSResolveUtil.isSameReference(refexpr, methodToFind)) // ignore refs to itself
        return true;
    }

    final JSPsiReferenceElement _reference = (JSPsiReferenceElement)reference;
    // A reference that is not the callee of a call may be a property access to an accessor: a
    // getter is skipped on pure writes and a setter on pure reads, while read-write access keeps
    // both.
    if (!(_reference.getParent() instanceof JSCallExpression) && methodToFind instanceof JSFunctionItem) {
      final ReadWriteAccessDetector.Access access = JSReadWriteAccessDetector.ourInstance.getExpressionAccess(_reference);
      if (((JSFunctionItem)methodToFind).isGetProperty()) {
        if (access == ReadWriteAccessDetector.Access.Write) return true;
      }
      else if (((JSFunctionItem)methodToFind).isSetProperty()) {
        if (access == ReadWriteAccessDetector.Access.Read) return true;
      }
    }

    final JSExpression qualifier = reference instanceof JSQualifiedExpression ?  ((JSQualifiedExpression)reference).getQualifier() : null;
    // For a super-qualified reference, the call is skipped when the resolved super class and the
    // class holding the function pass JSInheritanceUtil.isParentClass.
    if (qualifier instanceof JSSuperExpression) {
      final PsiReference qualifierSuper = qualifier.getReference();
      final PsiElement superElement = qualifierSuper == null ? null : qualifierSuper.resolve();

      if (superElement instanceof JSClass) {
        final JSClass superClass = (JSClass)superElement;
        final JSClass methodClass = JSResolveUtil.getClassOfContext(enclosingFunction);

        if (methodClass != null && JSInheritanceUtil.isParentClass(methodClass, superClass)) {
          return true;
        }
      }
    }

    // The caller node is the element enclosing the reference; without one the reference is only
    // logged and skipped.
    final PsiElement key = JSCallHierarchyNodeDescriptor.getEnclosingElement(_reference);
    if (key == null) {
      LOG.debug("Enclosing element for element " + _reference.getText() + " in file " + _reference.getContainingFile() + " is null");
      return true;
    }

    // The check-then-put and the count update happen under the map's lock, so they stay consistent
    // even if the processor runs on more than one thread.
    synchronized (methodToDescriptorMap) {
      JSCallHierarchyNodeDescriptor d = methodToDescriptorMap.get(key);
      if (d == null) {
        // The first reference from a caller creates its node under the current descriptor; later
        // ones only raise the count. Three calls from one function give one node, incremented
        // twice, holding three references.
        d = new JSCallHierarchyNodeDescriptor(myProject, descriptor, _reference, false, true);
        methodToDescriptorMap.put(key, d);
      } else {
        d.incrementUsageCount();
      }

      d.addReference(reference);
    }

    return true;
  }

  @Override
  public boolean isAlwaysShowPlus() {
    // Children are found only by searching on expansion, so each node shows an expand marker
    // before that search has run.
    return true;
  }
}
