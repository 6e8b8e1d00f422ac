// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import java.util.ArrayList;
import java.util.List;

/** Walks an element's tree, depth first, the element first. */
public class SyntaxTraverser<T> extends com.intellij.util.containers.JBIterable<T> implements com.intellij.openapi.util.UserDataHolder {
  /** The walk's user data. */
  private final com.intellij.openapi.util.UserDataHolderBase myUserData = new com.intellij.openapi.util.UserDataHolderBase();

  @Override
  public <V> V getUserData(com.intellij.openapi.util.Key<V> key) {
    return myUserData.getUserData(key);
  }

  @Override
  public <V> void putUserData(com.intellij.openapi.util.Key<V> key, V value) {
    myUserData.putUserData(key, value);
  }

  private final List<T> items;

  private SyntaxTraverser(List<T> items) {
    this.items = items;
  }

  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) {
    List<PsiElement> items = new ArrayList<>();
    collect(root, items, e -> false);
    SyntaxTraverser<PsiElement> result = new SyntaxTraverser<>(items);
    result.psiRoot = root;
    return result;
  }

  /** The root of a walk made by psiTraverser(root); forceIgnore walks it again, the root itself kept. */
  private PsiElement psiRoot;

  private static void collect(PsiElement element, List<PsiElement> items, java.util.function.Predicate<? super PsiElement> ignored) {
    if (element == null) return;
    items.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!ignored.test(child)) collect(child, items, ignored);
    }
  }

  /** The roots walked, where the walk was made from roots. */
  private List<T> roots;

  /** A walk over each of the roots, depth first. */
  public SyntaxTraverser<T> withRoots(Iterable<? extends T> rootsIt) {
    List<T> roots = new ArrayList<>();
    // as the host's: a null root is no root (the walk over it is empty)
    rootsIt.forEach(root -> { if (root != null) roots.add(root); });
    SyntaxTraverser<T> result = new SyntaxTraverser<>(walk(roots, expandFilter == null ? e -> false : e -> !expandFilter.test(e), reversed));
    result.expandFilter = expandFilter;
    result.roots = new ArrayList<>(roots);
    result.regard = regard;
    result.reversed = reversed;
    return result;
  }

  /** The walk again without the elements that the condition picks, and without what they hold. */
  @SuppressWarnings("unchecked")
  public SyntaxTraverser<T> forceIgnore(java.util.function.Predicate<? super T> ignored) {
    if (roots == null && psiRoot != null) {
      List<PsiElement> walked = new ArrayList<>();
      collect(psiRoot, walked, e -> ignored.test((T)e));
      SyntaxTraverser<T> result = new SyntaxTraverser<>((List<T>)walked);
      result.psiRoot = psiRoot;
      return result;
    }
    if (roots == null) return new SyntaxTraverser<>(new ArrayList<>(items));
    SyntaxTraverser<T> result = new SyntaxTraverser<>(walk(roots, ignored, reversed));
    result.roots = roots;
    return result;
  }

  @SuppressWarnings("unchecked")
  private static <T> List<T> walk(java.util.Collection<? extends T> roots, java.util.function.Predicate<? super T> ignored, boolean backwards) {
    List<T> result = new ArrayList<>();
    java.util.ArrayDeque<T> stack = new java.util.ArrayDeque<>();
    List<T> reversed = new ArrayList<>(roots);
    java.util.Collections.reverse(reversed);
    reversed.forEach(stack::push);
    while (!stack.isEmpty()) {
      T item = stack.pop();
      if (item == null || ignored.test(item)) continue;
      result.add(item);
      Object[] children = item instanceof com.intellij.lang.ASTNode ? ((com.intellij.lang.ASTNode)item).getChildren(null) : ((PsiElement)item).getChildren();
      if (backwards) for (Object child : children) stack.push((T)child);
      else for (int i = children.length - 1; i >= 0; i--) stack.push((T)children[i]);
    }
    return result;
  }

  public SyntaxTraverser<T> traverse() {
    return this;
  }

  /** Where set, the walk goes only into the nodes that this picks, and gives only them. */
  private java.util.function.Predicate<? super T> expandFilter;

  /** A walk over a tree's nodes (from the root given next), depth first. */
  public static SyntaxTraverser<com.intellij.lang.ASTNode> astTraverser() {
    return new SyntaxTraverser<>(new ArrayList<>());
  }

  /** The walk going only into the nodes that the condition picks, and giving only them. */
  public SyntaxTraverser<T> expandAndFilter(java.util.function.Predicate<? super T> condition) {
    SyntaxTraverser<T> result = roots == null ? new SyntaxTraverser<>(new ArrayList<>(items)) : new SyntaxTraverser<>(walk(roots, e -> !condition.test(e), reversed));
    result.roots = roots;
    result.regard = regard;
    result.reversed = reversed;
    result.expandFilter = condition;
    return result;
  }

  /** A walk over the root, depth first. */
  public SyntaxTraverser<T> withRoot(T root) {
    return withRoots(java.util.Collections.singletonList(root));
  }

  public <C> SyntaxTraverser<C> filter(Class<C> type) {
    List<C> result = new ArrayList<>();
    for (T item : items) if (type.isInstance(item)) result.add(type.cast(item));
    return new SyntaxTraverser<>(result);
  }

  /** The elements that the condition picks. */
  public SyntaxTraverser<T> filter(java.util.function.Predicate<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T item : items) if (condition.test(item)) result.add(item);
    return new SyntaxTraverser<>(result);
  }

  @Override
  public java.util.Iterator<T> iterator() {
    return items.iterator();
  }

  /** The elements mapped by the function. */
  public <R> com.intellij.util.containers.JBIterable<R> transform(java.util.function.Function<? super T, ? extends R> f) {
    return com.intellij.util.containers.JBIterable.from(items).map(f);
  }

  /** The walk from the first element that the condition does not pick. */
  public SyntaxTraverser<T> skipWhile(java.util.function.Predicate<? super T> condition) {
    int i = 0;
    while (i < items.size() && condition.test(items.get(i))) i++;
    return new SyntaxTraverser<>(new ArrayList<>(items.subList(i, items.size())));
  }

  public static ApiEx<PsiElement> psiApi() {
    return new ApiEx<>(false);
  }

  /** The tree's structure with each element's children last to first. */
  public static ApiEx<PsiElement> psiApiReversed() {
    return new ApiEx<>(true);
  }

  /** A walk that takes each element's children last to first. */
  public static SyntaxTraverser<PsiElement> revPsiTraverser() {
    SyntaxTraverser<PsiElement> result = psiTraverser();
    result.reversed = true;
    return result;
  }

  /** Whether the walk takes children last to first. */
  private boolean reversed;

  public T first() {
    return items.isEmpty() ? null : items.get(0);
  }

  public List<T> toList() {
    return new ArrayList<>(items);
  }

  public static SyntaxTraverser<PsiElement> psiTraverser() {
    return new SyntaxTraverser<>(new ArrayList<>());
  }

  /** The tree's structure: an element's children. */
  public final Api<T> api = new Api<>();

  public static class Api<T> {
    /** The element's text. */
    public CharSequence textOf(T element) {
      return element instanceof PsiElement psi ? psi.getText() : String.valueOf(element);
    }

    /** An element's type. */
    public final com.intellij.util.Function<PsiElement, com.intellij.psi.tree.IElementType> TO_TYPE =
      e -> e == null || e.getNode() == null ? null : e.getNode().getElementType();

    /** An element's range in its file. */
    public final com.intellij.util.Function<T, com.intellij.openapi.util.TextRange> TO_RANGE =
      e -> e instanceof PsiElement psi ? psi.getTextRange() : null;

    public com.intellij.openapi.util.TextRange rangeOf(PsiElement element) {
      return element.getTextRange();
    }

    /** The element, then its parents out to the file. */
    public com.intellij.util.containers.JBIterable<PsiElement> parents(PsiElement element) {
      return com.intellij.util.containers.JBIterable.generate(element, PsiElement::getParent);
    }

    public com.intellij.util.containers.JBIterable<PsiElement> children(PsiElement element) {
      return com.intellij.util.containers.JBIterable.of(element.getChildren());
    }

    /** The element's type. */
    public com.intellij.psi.tree.IElementType typeOf(T element) {
      return element instanceof PsiElement psi ? TO_TYPE.fun(psi) : null;
    }
  }

  /** The tree's structure, children first to last or last to first. */
  public static class ApiEx<T> extends Api<T> {
    private final boolean myReversed;

    public ApiEx(boolean reversed) {
      myReversed = reversed;
    }

    /** The element and the siblings after it (before it, last to first, where reversed). */
    public com.intellij.util.containers.JBIterable<PsiElement> siblings(PsiElement element) {
      return com.intellij.util.containers.JBIterable.generate(element, e -> myReversed ? e.getPrevSibling() : e.getNextSibling());
    }

    /** The element's first child (its last, where reversed). */
    @SuppressWarnings("unchecked")
    public T first(T element) {
      PsiElement e = (PsiElement)element;
      return (T)(myReversed ? e.getLastChild() : e.getFirstChild());
    }

    /** The element's next sibling (its previous one, where reversed). */
    @SuppressWarnings("unchecked")
    public T next(T element) {
      PsiElement e = (PsiElement)element;
      return (T)(myReversed ? e.getPrevSibling() : e.getNextSibling());
    }

    @SuppressWarnings("unchecked")
    public T parent(T element) {
      return (T)((PsiElement)element).getParent();
    }

    @Override
    public com.intellij.util.containers.JBIterable<PsiElement> children(PsiElement element) {
      if (!myReversed) return super.children(element);
      List<PsiElement> children = new ArrayList<>(java.util.Arrays.asList(element.getChildren()));
      java.util.Collections.reverse(children);
      return com.intellij.util.containers.JBIterable.from(children);
    }
  }

  /** Which elements the walk regards; null for all. */
  private java.util.function.Predicate<? super T> regard;

  /** A walk that gives only the elements that the condition picks (it still goes into the others). */
  public SyntaxTraverser<T> regard(java.util.function.Predicate<? super T> condition) {
    SyntaxTraverser<T> result = new SyntaxTraverser<>(items);
    result.roots = roots;
    result.regard = condition;
    return result;
  }

  public SyntaxTraverser<T> traverse(com.intellij.util.containers.TreeTraversal traversal) {
    return this;
  }

  /** The regarded elements, depth first, each with its nearest regarded ancestor as parent. */
  @SuppressWarnings("unchecked")
  public com.intellij.util.containers.TreeTraversal.TracingIt<T> typedIterator() {
    List<T> elements = new ArrayList<>();
    List<T> parents = new ArrayList<>();
    if (roots != null) for (T root : roots) trace(root, null, elements, parents);
    return new com.intellij.util.containers.TreeTraversal.TracingIt<>() {
      private int index = -1;

      @Override
      public boolean hasNext() {
        return index + 1 < elements.size();
      }

      @Override
      public T next() {
        return elements.get(++index);
      }

      @Override
      public T parent() {
        return index >= 0 ? parents.get(index) : null;
      }
    };
  }

  @SuppressWarnings("unchecked")
  private void trace(T item, T parent, List<T> elements, List<T> parents) {
    if (item == null) return;
    boolean regarded = regard == null || regard.test(item);
    if (regarded) {
      elements.add(item);
      parents.add(parent);
    }
    for (PsiElement child : ((PsiElement)item).getChildren()) trace((T)child, regarded ? item : parent, elements, parents);
  }

  public com.intellij.util.containers.JBIterable<PsiElement> children(PsiElement element) {
    return api.children(element);
  }

  /** The walk from the first element (or the roots) that goes into an element's children only where the condition picks it. */
  @SuppressWarnings("unchecked")
  public <E extends T> SyntaxTraverser<T> expand(java.util.function.Predicate<? super E> condition) {
    List<T> starts = roots != null ? roots : items.isEmpty() ? List.of() : List.of(items.get(0));
    List<T> result = new ArrayList<>();
    for (T root : starts) expandInto(root, (java.util.function.Predicate<? super T>)condition, result);
    SyntaxTraverser<T> traverser = new SyntaxTraverser<>(result);
    traverser.regard = regard;
    return traverser;
  }

  @SuppressWarnings("unchecked")
  private static <T> void expandInto(T item, java.util.function.Predicate<? super T> condition, List<T> result) {
    if (item == null) return;
    result.add(item);
    if (!condition.test(item)) return;
    for (PsiElement child : ((PsiElement)item).getChildren()) expandInto((T)child, condition, result);
  }

  /** Elements of these types are walked through as if their children were their parent's (the walk keeps them all). */
  public SyntaxTraverser<T> forceDisregardTypes(com.intellij.openapi.util.Condition<? super com.intellij.psi.tree.IElementType> condition) {
    return this;
  }

  /** From the first element (or the roots, always gone into): goes into the elements the condition accepts and gives only the others. */
  @SuppressWarnings("unchecked")
  public SyntaxTraverser<T> expandAndSkip(com.intellij.openapi.util.Condition<? super T> condition) {
    List<T> starts = roots != null ? roots : items.isEmpty() ? List.of() : List.of(items.get(0));
    java.util.function.Predicate<? super T> in = range == null ? t -> true : range;
    List<T> result = new ArrayList<>();
    java.util.ArrayDeque<Object[]> stack = new java.util.ArrayDeque<>();
    for (int i = starts.size() - 1; i >= 0; i--) stack.push(new Object[]{starts.get(i), true});
    while (!stack.isEmpty()) {
      Object[] top = stack.pop();
      T item = (T)top[0];
      if (item == null) continue;
      boolean accepted = condition.value(item);
      if (!accepted) result.add(item);
      if (!accepted && top[1] == Boolean.FALSE || !(item instanceof PsiElement psi)) continue;
      PsiElement[] children = psi.getChildren();
      for (int i = 0; i < children.length; i++) {
        T child = (T)children[reversed ? i : children.length - 1 - i];
        if (in.test(child)) stack.push(new Object[]{child, false});
      }
    }
    SyntaxTraverser<T> traverser = new SyntaxTraverser<>(result);
    traverser.regard = regard;
    return traverser;
  }

  /** Where set, the walk keeps to the elements this picks (those on a range). */
  private java.util.function.Predicate<? super T> range;

  /** The walk over only the elements that meet the range (touching it counts), going only into them. */
  public SyntaxTraverser<T> onRange(com.intellij.openapi.util.TextRange textRange) {
    java.util.function.Predicate<T> in = e -> e instanceof PsiElement psi && psi.getTextRange() != null && psi.getTextRange().intersects(textRange);
    SyntaxTraverser<T> result = filter(in);
    result.roots = roots;
    result.range = in;
    return result;
  }

  /** The first elements of the walk, at most the count. */
  public com.intellij.util.containers.JBIterable<T> take(int count) {
    return com.intellij.util.containers.JBIterable.from(items.subList(0, Math.min(count, items.size())));
  }

  /** The elements mapped by the function. */
  public <R> com.intellij.util.containers.JBIterable<R> map(java.util.function.Function<? super T, ? extends R> f) {
    return transform(f);
  }

  /** The walk in the given order; the leaves' orders give only the elements with no children. */
  public SyntaxTraverser<T> withTraversal(com.intellij.util.containers.TreeTraversal traversal) {
    if (traversal != com.intellij.util.containers.TreeTraversal.LEAVES_DFS && traversal != com.intellij.util.containers.TreeTraversal.LEAVES_BFS) return this;
    SyntaxTraverser<T> result = filter(e -> !(e instanceof PsiElement psi) || psi.getFirstChild() == null);
    result.roots = roots;
    return result;
  }

  public boolean isNotEmpty() {
    return !toList().isEmpty();
  }

  public boolean isEmpty() {
    return toList().isEmpty();
  }

  public int size() {
    return toList().size();
  }

  /** The walk without its filters, over the same roots. */
  public SyntaxTraverser<T> reset() {
    return roots == null ? new SyntaxTraverser<>(new ArrayList<>(items)) : withRoots(roots);
  }

  /** The elements whose type the condition picks. */
  public SyntaxTraverser<T> filterTypes(com.intellij.openapi.util.Condition<? super com.intellij.psi.tree.IElementType> condition) {
    return filter(e -> e instanceof PsiElement psi && psi.getNode() != null && condition.value(psi.getNode().getElementType()));
  }

  /** The walk with each element after its children. */
  @SuppressWarnings("unchecked")
  public SyntaxTraverser<T> postOrderDfsTraversal() {
    List<T> starts = roots != null ? roots : items.isEmpty() ? List.of() : List.of(items.get(0));
    java.util.Set<T> walked = new java.util.HashSet<>(items);
    List<T> result = new ArrayList<>();
    for (T root : starts) postOrder(root, walked, result);
    SyntaxTraverser<T> traverser = new SyntaxTraverser<>(result);
    traverser.roots = roots;
    return traverser;
  }

  @SuppressWarnings("unchecked")
  private static <T> void postOrder(T item, java.util.Set<T> walked, List<T> result) {
    if (item == null || !walked.contains(item)) return;
    if (item instanceof PsiElement psi) {
      for (PsiElement child : psi.getChildren()) postOrder((T)child, walked, result);
    }
    result.add(item);
  }

  /** The walk level by level: the roots, then their children, and so on (only the elements the walk gives). */
  @SuppressWarnings("unchecked")
  public SyntaxTraverser<T> bfsTraversal() {
    List<T> starts = roots != null ? roots : items.isEmpty() ? List.of() : List.of(items.get(0));
    java.util.Set<T> walked = new java.util.HashSet<>(items);
    List<T> result = new ArrayList<>();
    java.util.ArrayDeque<T> queue = new java.util.ArrayDeque<>();
    for (T root : starts) if (root != null) queue.add(root);
    while (!queue.isEmpty()) {
      T item = queue.poll();
      if (!walked.contains(item)) continue;
      result.add(item);
      if (item instanceof PsiElement psi) for (PsiElement child : psi.getChildren()) queue.add((T)child);
    }
    SyntaxTraverser<T> traverser = new SyntaxTraverser<>(result);
    traverser.roots = roots;
    return traverser;
  }

  /** Adds the elements to the collection; the collection. */
  public <C extends java.util.Collection<? super T>> C addAllTo(C collection) {
    collection.addAll(items);
    return collection;
  }
}
