// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public class PsiTreeUtil {
  /** The nearest element of one of the types among the element's contexts; the element itself is not looked at. */
  @SafeVarargs
  public static <T extends PsiElement> T getContextOfType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement context = element == null ? null : element.getContext(); context != null; context = context.getContext()) {
      if (instanceOf(context, classes)) {
        @SuppressWarnings("unchecked") T result = (T)context;
        return result;
      }
    }
    return null;
  }

  /** The nearest element of the type among the element's contexts, from the element itself where not strict. */
  public static <T extends PsiElement> T getContextOfType(PsiElement element, Class<T> aClass, boolean strict) {
    if (element == null) return null;
    if (!strict && aClass.isInstance(element)) return aClass.cast(element);
    return getContextOfType(element, aClass);
  }

  /** As {@link #getContextOfType(PsiElement, Class, boolean)}, giving up at an element of one of the stop types. */
  @SafeVarargs
  public static <T extends PsiElement> T getContextOfType(PsiElement element, Class<T> aClass, boolean strict,
                                                          Class<? extends PsiElement>... stopAt) {
    for (PsiElement e = element == null ? null : strict ? element.getContext() : element; e != null; e = e.getContext()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
      if (instanceOf(e, stopAt)) return null;
    }
    return null;
  }

  /** The nearest element of one of the types among the element's contexts, from the element itself where not strict. */
  @SafeVarargs
  public static <T extends PsiElement> T getContextOfType(PsiElement element, boolean strict, Class<? extends T>... classes) {
    if (element == null) return null;
    if (!strict && instanceOf(element, classes)) {
      @SuppressWarnings("unchecked") T result = (T)element;
      return result;
    }
    return getContextOfType(element, classes);
  }

  /** The nearest element of that type among the element's parents; the element itself is not looked at. */
  /** The element or its nearest parent that meets the condition. */
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T findFirstParent(PsiElement element, com.intellij.openapi.util.Condition<? super PsiElement> condition) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      if (condition.value(e)) return (T)e;
    }
    return null;
  }

  /** As above; where strict, the element itself is not looked at. */
  public static <T extends PsiElement> T findFirstParent(PsiElement element, boolean strict,
                                                         com.intellij.openapi.util.Condition<? super PsiElement> condition) {
    return findFirstParent(strict && element != null ? element.getParent() : element, condition);
  }

  /** The first next sibling that is none of the given types, or null. */
  @SafeVarargs
  public static PsiElement skipSiblingsForward(PsiElement element, Class<? extends PsiElement>... elementClasses) {
    if (element == null) return null;
    for (PsiElement e = element.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (!instanceOf(e, elementClasses)) return e;
    }
    return null;
  }

  public static boolean instanceOf(Object object, Class<?>... classes) {
    for (Class<?> c : classes) {
      if (c.isInstance(object)) return true;
    }
    return false;
  }

  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  /** As above; unless strict, the element itself counts too. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict) {
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  public static <T extends PsiElement> T getNonStrictParentOfType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      for (Class<? extends T> c : classes) {
        if (c.isInstance(e)) return (T)e;
      }
    }
    return null;
  }

  public static <T extends PsiElement> T getStubOrPsiParentOfType(PsiElement element, Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  /** The element's first child of the class, or null. */
  /** The first child of the class (the stand-in keeps no stubs, so of the tree). */
  public static <T extends PsiElement> T getStubChildOfType(PsiElement element, Class<T> aClass) {
    return getChildOfType(element, aClass);
  }

  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  /** The element's first child of the class, which must be there. */
  public static <T extends PsiElement> T getRequiredChildOfType(PsiElement element, Class<T> aClass) {
    T child = getChildOfType(element, aClass);
    if (child == null) throw new IllegalStateException("no " + aClass.getSimpleName() + " in " + element);
    return child;
  }

  /** The element's children of the class, in order; null where there are none. */
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T[] getChildrenOfType(PsiElement element, Class<T> aClass) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result.isEmpty() ? null : result.toArray((T[])java.lang.reflect.Array.newInstance(aClass, result.size()));
  }

  /** The first element of the class below the element, depth first; null where there is none. */
  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass) {
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
      T found = findChildOfType(child, aClass);
      if (found != null) return found;
    }
    return null;
  }

  /** The first element below the element, depth first, of any of the classes. */
  @SafeVarargs
  public static <T extends PsiElement> T findChildOfAnyType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(child)) return aClass.cast(child);
      }
      T found = findChildOfAnyType(child, classes);
      if (found != null) return found;
    }
    return null;
  }

  /** The element and the elements below it that are of one of the classes, in tree order. */
  @SafeVarargs
  public static <T extends PsiElement> java.util.Collection<T> collectElementsOfType(PsiElement element, Class<T>... classes) {
    java.util.List<T> result = new java.util.ArrayList<>();
    processElements(element, e -> {
      for (Class<T> c : classes) if (c.isInstance(e)) { result.add(c.cast(e)); break; }
      return true;
    });
    return result;
  }

  /** The elements of the class below the element, depth first. */
  public static <T extends PsiElement> java.util.Collection<T> findChildrenOfType(PsiElement element, Class<? extends T> aClass) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
      result.addAll(findChildrenOfType(child, aClass));
    }
    return result;
  }

  /** The nearest sibling of the class after the element. */
  public static <T extends PsiElement> T getNextSiblingOfType(PsiElement sibling, Class<T> aClass) {
    for (PsiElement e = sibling == null ? null : sibling.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** The nearest sibling of the class before the element. */
  public static <T extends PsiElement> T getPrevSiblingOfType(PsiElement sibling, Class<T> aClass) {
    for (PsiElement e = sibling == null ? null : sibling.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  /** The first leaf under the element (the element itself when it has no children). */
  public static PsiElement getDeepestFirst(PsiElement element) {
    PsiElement result = element;
    while (result.getFirstChild() != null) result = result.getFirstChild();
    return result;
  }

  /** The last leaf under the element (the element itself when it has no children). */
  public static PsiElement getDeepestLast(PsiElement element) {
    PsiElement result = element;
    while (result.getLastChild() != null) result = result.getLastChild();
    return result;
  }


  /** The first leaf after the element that is no white space and not empty. */
  public static PsiElement nextVisibleLeaf(PsiElement element) {
    for (PsiElement leaf = nextLeaf(element); leaf != null; leaf = nextLeaf(leaf)) {
      if (!(leaf instanceof com.intellij.psi.PsiWhiteSpace) && leaf.getTextLength() > 0) return leaf;
    }
    return null;
  }

  /** The first leaf after the element, across parents. */
  public static PsiElement nextLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getNextSibling() == null) e = e.getParent();
    if (e == null) return null;
    e = e.getNextSibling();
    while (e.getFirstChild() != null) e = e.getFirstChild();
    return e;
  }

  /** The last leaf before the element that is no white space and not empty. */
  public static PsiElement prevVisibleLeaf(PsiElement element) {
    for (PsiElement leaf = prevLeaf(element); leaf != null; leaf = prevLeaf(leaf)) {
      if (!(leaf instanceof com.intellij.psi.PsiWhiteSpace) && leaf.getTextLength() > 0) return leaf;
    }
    return null;
  }

  /** The last leaf before the element, across parents. */
  public static PsiElement prevLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getPrevSibling() == null) e = e.getParent();
    if (e == null) return null;
    e = e.getPrevSibling();
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  @SafeVarargs
  public static <T extends PsiElement> java.util.List<T> getChildrenOfAnyType(PsiElement element, Class<? extends T>... classes) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (instanceOf(child, classes)) result.add((T)child);
    }
    return result;
  }

  public static <T extends PsiElement> java.util.List<T> getChildrenOfTypeAsList(PsiElement element, Class<? extends T> aClass) {
    java.util.List<T> result = new java.util.ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  /** The first sibling before the element that is of none of the given types. */
  @SafeVarargs
  public static PsiElement skipSiblingsBackward(PsiElement element, Class<? extends PsiElement>... types) {
    if (element == null) return null;
    next:
    for (PsiElement e = element.getPrevSibling(); e != null; e = e.getPrevSibling()) {
      for (Class<? extends PsiElement> type : types) if (type.isInstance(e)) continue next;
      return e;
    }
    return null;
  }

  /** The first sibling before the element that is no whitespace, or null. */
  public static PsiElement skipWhitespacesBackward(PsiElement element) {
    PsiElement result = element == null ? null : element.getPrevSibling();
    while (result instanceof com.intellij.psi.PsiWhiteSpace) result = result.getPrevSibling();
    return result;
  }

  /** The nearest parent of one of the given types; the search stops at a parent of one of the stop types. */
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass, boolean strict, Class<? extends PsiElement>... stopAt) {
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null; e = e.getParent()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
      for (Class<? extends PsiElement> stop : stopAt) if (stop.isInstance(e)) return null;
    }
    return null;
  }

  /** The nearest parent that is of any of the given types. */
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<? extends T>... classes) {
    for (PsiElement e = element == null ? null : element.getParent(); e != null; e = e.getParent()) {
      for (Class<? extends T> c : classes) if (c.isInstance(e)) return (T)e;
    }
    return null;
  }

  public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null; e = e.getParent()) {
      if (e == ancestor) return true;
    }
    return false;
  }

  public static PsiElement getStubOrPsiParent(PsiElement element) {
    return element == null ? null : element.getParent();
  }

  public static PsiElement skipWhitespacesForward(PsiElement element) {
    PsiElement result = element == null ? null : element.getNextSibling();
    while (result instanceof com.intellij.psi.PsiWhiteSpace) result = result.getNextSibling();
    return result;
  }

  public static PsiElement skipWhitespacesAndCommentsForward(PsiElement element) {
    PsiElement result = element == null ? null : element.getNextSibling();
    while (result instanceof com.intellij.psi.PsiWhiteSpace || result instanceof com.intellij.psi.PsiComment) result = result.getNextSibling();
    return result;
  }

  /** Runs the processor on the element and its descendants, depth first, until it answers false. */
  public static boolean processElements(PsiElement element, com.intellij.psi.search.PsiElementProcessor processor) {
    if (element == null) return true;
    if (!processor.execute(element)) return false;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!processElements(child, processor)) return false;
    }
    return true;
  }

  /** As prevLeaf; with skipEmptyElements, leaves without text are passed over. */
  public static PsiElement prevLeaf(PsiElement element, boolean skipEmptyElements) {
    PsiElement leaf = prevLeaf(element);
    while (skipEmptyElements && leaf != null && leaf.getTextLength() == 0) leaf = prevLeaf(leaf);
    return leaf;
  }

  /** The nearest element that holds all the given ones (each counts as holding itself), or null. */
  public static PsiElement findCommonParent(PsiElement... elements) {
    PsiElement common = elements.length > 0 ? elements[0] : null;
    for (int i = 1; i < elements.length && common != null; i++) {
      PsiElement e = elements[i];
      PsiElement candidate = common;
      while (candidate != null && !isAncestor(candidate, e, false)) candidate = candidate.getParent();
      common = candidate;
    }
    return common;
  }

  /** The sibling before the element, past white space and comments. */
  public static com.intellij.psi.PsiElement skipWhitespacesAndCommentsBackward(com.intellij.psi.PsiElement element) {
    com.intellij.psi.PsiElement e = element == null ? null : element.getPrevSibling();
    while (e instanceof com.intellij.psi.PsiWhiteSpace || e instanceof com.intellij.psi.PsiComment) e = e.getPrevSibling();
    return e;
  }

  /** The innermost element of the class at the offset of the file, or null. */
  public static <T extends PsiElement> T findElementOfClassAtOffset(com.intellij.psi.PsiFile file, int offset, Class<T> aClass, boolean strictStart) {
    PsiElement element = file.findElementAt(offset);
    for (; element != null && !(element instanceof com.intellij.psi.PsiFile); element = element.getParent()) {
      if (aClass.isInstance(element) && (!strictStart || element.getTextRange().getStartOffset() == offset)) return aClass.cast(element);
    }
    return null;
  }

  /** The first parent that is of none of the given types. */
  @SafeVarargs
  public static PsiElement skipParentsOfType(PsiElement element, Class<? extends PsiElement>... types) {
    PsiElement parent = element == null ? null : element.getParent();
    while (parent != null && instanceOf(parent, types)) parent = parent.getParent();
    return parent;
  }

  /** As nextLeaf; with skipEmptyElements, leaves without text are passed over. */
  public static PsiElement nextLeaf(PsiElement element, boolean skipEmptyElements) {
    PsiElement leaf = nextLeaf(element);
    while (skipEmptyElements && leaf != null && leaf.getTextLength() == 0) leaf = nextLeaf(leaf);
    return leaf;
  }

  /** The outermost parent of the class; the element itself is not looked at. */
  public static <T extends PsiElement> T getTopmostParentOfType(PsiElement element, Class<T> aClass) {
    T result = null;
    for (T e = getParentOfType(element, aClass); e != null; e = getParentOfType(e, aClass)) result = e;
    return result;
  }

  public static PsiElement findCommonParent(java.util.List<? extends PsiElement> elements) {
    return findCommonParent(elements.toArray(new PsiElement[0]));
  }

  /** The nearest earlier sibling of the node type (the element itself too unless strict); the consumer gets each one passed. */
  public static PsiElement findSiblingBackward(PsiElement element, com.intellij.psi.tree.IElementType elementType, boolean strict,
                                               java.util.function.Consumer<? super PsiElement> consumer) {
    for (PsiElement e = strict ? element.getPrevSibling() : element; e != null; e = e.getPrevSibling()) {
      if (PsiUtilCore.getElementType(e) == elementType) return e;
      if (consumer != null) consumer.accept(e);
    }
    return null;
  }

  /** The element's parent (or the element) whose parent is the ancestor. */
  public static PsiElement findPrevParent(PsiElement ancestor, PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getParent() != ancestor) e = e.getParent();
    return e;
  }

  /** Whether the tree under the element holds an error element. */
  public static boolean hasErrorElements(PsiElement element) {
    if (element instanceof com.intellij.psi.PsiErrorElement) return true;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (hasErrorElements(child)) return true;
    }
    return false;
  }

  /** As above; strict leaves out the element itself. */
  /** The first element of the class below the element, depth first, not looking below an element of the stop class. */
  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass, boolean strict,
                                                         Class<? extends PsiElement> stopAt) {
    if (!strict && aClass.isInstance(element)) return aClass.cast(element);
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
      if (stopAt != null && stopAt.isInstance(child)) continue;
      T found = findChildOfType(child, aClass, true, stopAt);
      if (found != null) return found;
    }
    return null;
  }

  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> aClass, boolean strict) {
    if (!strict && aClass.isInstance(element)) return aClass.cast(element);
    return findChildOfType(element, aClass);
  }

  /** The element or the first of its contexts (its parents, through a file's context) that the condition accepts; null where none does. */
  public static com.intellij.psi.PsiElement findFirstContext(com.intellij.psi.PsiElement element, boolean strict,
                                                            com.intellij.openapi.util.Condition<? super com.intellij.psi.PsiElement> condition) {
    com.intellij.psi.PsiElement current = strict && element != null ? element.getContext() : element;
    while (current != null) {
      if (condition.value(current)) return current;
      current = current.getContext();
    }
    return null;
  }

  /** The first child of any of the classes; null where none is. */
  @SafeVarargs
  public static <T extends com.intellij.psi.PsiElement> T getChildOfAnyType(com.intellij.psi.PsiElement element, Class<? extends T>... classes) {
    if (element == null) return null;
    for (com.intellij.psi.PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(child)) return aClass.cast(child);
      }
    }
    return null;
  }

  /** Whether the ancestor is the element (where not strict) or one of its contexts. */
  public static boolean isContextAncestor(com.intellij.psi.PsiElement ancestor, com.intellij.psi.PsiElement element, boolean strict) {
    if (element == null || ancestor == null) return false;
    com.intellij.psi.PsiElement current = strict ? element.getContext() : element;
    while (current != null) {
      if (current == ancestor) return true;
      current = current.getContext();
    }
    return false;
  }

  /** The element's children of the class (the stand-in's stubs are its tree). */
  public static <T extends PsiElement> java.util.List<T> getStubChildrenOfTypeAsList(PsiElement element, Class<? extends T> aClass) {
    return getChildrenOfTypeAsList(element, aClass);
  }

  /** The first sibling of the type from the element on (after it when strict); each passed is told to the consumer. */
  public static com.intellij.psi.PsiElement findSiblingForward(com.intellij.psi.PsiElement element, com.intellij.psi.tree.IElementType type,
                                                              boolean strict, com.intellij.util.Consumer<? super com.intellij.psi.PsiElement> consumer) {
    for (com.intellij.psi.PsiElement e = strict ? element.getNextSibling() : element; e != null; e = e.getNextSibling()) {
      if (e.getNode() != null && e.getNode().getElementType() == type) return e;
      if (consumer != null) consumer.consume(e);
    }
    return null;
  }

  /** The innermost first child (the element's first leaf). */
  public static com.intellij.psi.PsiElement firstChild(com.intellij.psi.PsiElement element) {
    com.intellij.psi.PsiElement e = element;
    while (e != null && e.getFirstChild() != null) e = e.getFirstChild();
    return e;
  }
}
