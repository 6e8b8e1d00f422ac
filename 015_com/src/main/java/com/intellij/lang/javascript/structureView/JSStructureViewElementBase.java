/*
 * Wraps one PSI element, or a list of anchored elements, as a node of the JavaScript structure
 * tree and gives it a presentation and sorted children. Subclasses supply the node's own and
 * inherited children, usually by calling fillChildrenElement. That method walks child elements
 * breadth-first, names them through getName, and hands named ones to a ChildElementProcessor that
 * fills a MultiMap. Children are ordered by a comparator that puts stub-backed elements first, by
 * stub id, and the rest after them, by offset in the host file. Inherited members are gathered by
 * walking the superclass graph, keeping only visible members and copying each node as inherited.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.ide.util.treeView.TreeAnchorizer;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCatchBlock;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSNamedElementBase;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.containers.TreeTraversal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSStructureViewElementBase extends PsiTreeElementBase<PsiElement> {
  /**
   * Holds anchors made by TreeAnchorizer, not PSI; it is empty when the single-element constructor
   * is used, and getAllElements then falls back to getElement.
   */
  @NotNull protected final List<Object> myElements;
  /**
   * Marks a node copied from a superclass; it takes part in equals and hashCode.
   */
  @NotNull protected final boolean myInherited;
  @NotNull private final ItemPresentation myPresentation;

  public JSStructureViewElementBase(@NotNull List<PsiElement> elements, @Nullable ItemPresentation presentation, boolean inherited) {
    // The first element becomes the node's value, so the list must be non-empty or get(0) throws.
    super(elements.get(0));
    TreeAnchorizer anchorizer = TreeAnchorizer.getService();
    // Each element is stored as an anchor and resolved back through the same service in
    // getAllElements.
    myElements = ContainerUtil.map(elements, anchorizer::createAnchor);
    // The default presentation is built here, receives this node, and runs before myInherited is
    // assigned.
    myPresentation = presentation != null ? presentation : createPresentation();
    myInherited = inherited;
  }

  public JSStructureViewElementBase(@NotNull PsiElement element, @Nullable ItemPresentation presentation, boolean inherited) {
    super(element);
    myElements = Collections.emptyList();
    myPresentation = presentation != null ? presentation : createPresentation();
    myInherited = inherited;
  }

  @NotNull
  @Override
  public Collection<StructureViewTreeElement> getChildrenBase() {
    final PsiElement element = getValue();
    // An invalid element yields no children, and getOwnChildren is not called for it.
    if (!element.isValid()) {
      return Collections.emptyList();
    }
    // The children are copied into a fresh list so the in-place sort never touches the list the
    // subclass returned.
    final List<StructureViewTreeElement> children = new ArrayList<>(getOwnChildren());
    children.sort(injectionAwareComparator(element.getProject()));
    return children;
  }

  @NotNull
  public abstract List<StructureViewTreeElement> getOwnChildren();

  @NotNull
  public abstract List<StructureViewTreeElement> getInherited();

  @NotNull
  @Override
  public ItemPresentation getPresentation() {
    return myPresentation;
  }

  @Nullable
  @Override
  public String getPresentableText() {
    return getPresentation().getPresentableText();
  }

  @NotNull
  public List<PsiElement> getAllElements() {
    // Anchors that no longer resolve to a PsiElement are dropped, so the result can be shorter
    // than the list given to the constructor. With no anchors the result is a singleton, or empty
    // if getElement returns null.
    List<PsiElement> allElements = myElements.isEmpty() ? ContainerUtil.createMaybeSingletonList(getElement())
      : ContainerUtil.map(myElements,
                          o -> {
                            Object anchor = TreeAnchorizer.getService().retrieveElement(o);
                            return anchor instanceof PsiElement ? (PsiElement)anchor : null;
                          }).stream().filter(el -> el != null).collect(
        Collectors.toList());
    assert allElements != null;
    return allElements;
  }

  @Nullable
  protected String getNameForVariableOrFunction(@NotNull PsiElement element, int visitedChildren) {
    // An element for which isAnonymousFunctionCall holds gets no name, so fillChildrenElement
    // descends into it instead of listing it.
    if (element instanceof JSFunction && ((JSFunction)element).isAnonymousFunctionCall()) return null;

    if (element instanceof JSFunctionExpression) {
      final JSFunctionExpression function = (JSFunctionExpression)element;
      // An unnamed function expression inside an assignment, with no enclosing function closer
      // than that assignment, is named by the count passed in. For example, with three children
      // already collected it is named "3".
      if (function.getName() == null && PsiTreeUtil.getContextOfType(element, JSAssignmentExpression.class, true, JSFunction.class) != null) {
        return String.valueOf(visitedChildren);
      }
    }
    else if (skipVariable(element)) {
      return null;
    }

    if (element instanceof JSImplicitElement && ((JSImplicitElement)element).hasMinorImportance()) return null;

    if (element instanceof TypeScriptCallSignature) {
      final String nameOrComputedPropertyName = JSPsiImplUtils.getNameOrComputedPropertyName((TypeScriptCallSignature)element, true);
      // A call signature without a name falls back to the same numeric name as above.
      return nameOrComputedPropertyName != null ? nameOrComputedPropertyName : String.valueOf(visitedChildren);
    }
    if (element instanceof TypeScriptIndexSignature) {
      return "Index Signature";
    }
    // An unnamed element that is exported as default gets the shared default-member name.
    if (element instanceof JSQualifiedNamedElement && ((JSQualifiedNamedElement) element).getName() == null &&
        element.getParent() instanceof ES6ExportDefaultAssignment) {
      return JSFormatUtil.getDefaultMemberName();
    }

    return element instanceof JSNamedElementBase ? JSPsiImplUtils.getNameOrComputedPropertyName((JSNamedElementBase)element, true) : null;
  }

  /**
   * Breadth-first walk starting from the children of every main element. It returns true only when
   * oneElementOnly is set and an accepted element leaves children non-empty; otherwise it returns
   * false after the queue drains.
   */
  protected boolean fillChildrenElement(@NotNull List<PsiElement> mainElements,
                                        @NotNull MultiMap<String, PsiElement> children,
                                        @NotNull Function<PsiElement, Collection<? extends PsiElement>> childrenProvider,
                                        @NotNull ChildElementProcessor childProcessor,
                                        boolean oneElementOnly)  {
    Queue<PsiElement> queue = new ArrayDeque<>();
    mainElements.forEach(element-> queue.addAll(childrenProvider.fun(element)));
    while (!queue.isEmpty()) {
      PsiElement element = queue.poll();

      // Implicit children are queued before the skip check, so even skipped elements contribute
      // them.
      addImplicitChildren(queue, element);

      if (shouldSkipProcess(element)) continue;

      // The current size of children is the count that numbers anonymous entries.
      String name = getName(element, children.size());
      // Destructuring properties are never offered to the processor; they fall through so their
      // contents are searched.
      if (StringUtil.isNotEmpty(name) && !(element instanceof JSDestructuringProperty)) {
        boolean process = childProcessor.process(element, name);
        if (process) {
          // An accepted element's subtree is not descended; with oneElementOnly the walk stops
          // once children holds anything.
          if (oneElementOnly && !children.isEmpty()) {
            return true;
          } else {
            continue;
          }
        }
      }

      // An array literal with two or more entries is never descended. For [a, b], an entry for
      // which hasStructureElements is true is stored under "[0]" or "[1]". Arrays with zero or one
      // entry fall through to normal descent.
      if (element instanceof JSArrayLiteralExpression) {
        final JSExpression[] expressions = ((JSArrayLiteralExpression)element).getExpressions();
        if (expressions.length > 1) {
          for(int i = 0; i< expressions.length; ++i) {
            final JSExpression expression = expressions[i];
            if (expression != null && hasStructureElements(expression)) {
              children.putValue("[" + i + "]", expression);
            }
          }
          continue;
        }
      }

      // Named functions and catch blocks stop the descent, so their locals are never listed;
      // function expressions are still entered.
      if (isScopeChangingElement(element)) {
        continue;
      }

      // Descent uses the same provider as the roots, so subclasses control which child list is
      // walked.
      queue.addAll(childrenProvider.fun(element));
    }
    return false;
  }

  @Nullable
  protected String getName(@NotNull PsiElement element, int visitedChildren) {
    return getNameForVariableOrFunction(element,visitedChildren);
  }

  @NotNull
  public static Comparator<StructureViewTreeElement> injectionAwareComparator(@NotNull Project project) {
    InjectedLanguageManager injectedLanguageManager = InjectedLanguageManager.getInstance(project);
    // stub-based elements get negative keys from their stub id, others their offset in the host file
    final Map<StructureViewTreeElement, Integer> offsets = FactoryMap.create(o -> {
      PsiElement element = getPsiElement((StructureViewTreeElement)o);
      final StubElement<?> stub = element instanceof StubBasedPsiElement ? ((StubBasedPsiElement)element).getStub() : null;
      // injectedToHost maps an offset inside an injected fragment to the host file, so injected
      // elements sort among host elements.
      return stub != null ? -(((StubBase)stub).getStubId()) - 1 : injectedLanguageManager
        .injectedToHost(element, element.getTextOffset());
    });
    return (o1, o2) -> {
      // Keys come from the cache, so the element is looked up only on the first comparison that
      // involves a node.
      final int off1 = offsets.get(o1);
      final int off2 = offsets.get(o2);
      // Negative (stub) keys sort before non-negative (offset) keys; within a group the order is by
      // magnitude, so stub ids -1, -3 order as ids 0, 2.
      if (off1 < 0 && off2 >= 0) return -1;
      if (off1 >= 0 && off2 < 0) return 1;
      return Math.abs(off1) - Math.abs(off2);
    };
  }

  @NotNull
  public static PsiElement getPsiElement(@NotNull StructureViewTreeElement e) {
    // The node's value must be a PsiElement; any other value makes this cast throw.
    return (PsiElement)e.getValue();
  }

  @NotNull
  public JSStructureItemPresentation createPresentation() {
    return new JSStructureItemPresentation(this);
  }

  @NotNull
  protected static Collection<PsiElement> getPsiOrStubChildren(@NotNull PsiElement element) {
    // Reading children from the stub when one exists lets the tree be built without parsing the
    // file's text; files are checked through PsiFileImpl because they are not StubBasedPsiElement.
    StubElement<?> stub = element instanceof StubBasedPsiElement ? ((StubBasedPsiElement)element).getStub()
                                                                 : element instanceof PsiFileImpl ? ((PsiFileImpl)element).getStub() : null;
    if (stub != null) {
      return ContainerUtil.map(stub.getChildrenStubs() , stubChild -> stubChild.getPsi());
    }
    // With no stub, the full PSI children are returned.
    return Arrays.asList(element.getChildren());
  }

  public static boolean isScopeChangingElement(@Nullable PsiElement element) {
    return element instanceof JSFunction && ! (element instanceof JSFunctionExpression)||
           element instanceof JSCatchBlock;
  }

  public boolean isInherited() { return myInherited; }

  @NotNull
  protected final JSStructureViewElementBase copyWithInherited() {
    JSStructureViewElementBase structureViewElementBase = copyWithInheritedImpl();

    if(this.getClass() != structureViewElementBase.getClass()) {
      Logger.getInstance(JSStructureViewElementBase.class).error("Incorrect copy instance");
    }
    return structureViewElementBase;
  }

  @NotNull
  protected abstract JSStructureViewElementBase copyWithInheritedImpl();

  protected static boolean isVisible(@Nullable PsiElement namedElement, @Nullable PsiElement element) {
    // Private elements are hidden, and any non-private function item is visible without consulting
    // its attribute list.
    if (namedElement instanceof JSElementBase) {
      JSAttributeList.AccessType accessType = ((JSElementBase)namedElement).getAccessType();
      if (accessType == JSAttributeList.AccessType.PRIVATE) return false;
      if (namedElement instanceof JSFunctionItem) return true;
    }

    if (namedElement instanceof JSAttributeListOwner) {
      final JSAttributeListOwner attributeListOwner = (JSAttributeListOwner)namedElement;
      final JSAttributeList attributeList = attributeListOwner.getAttributeList();
      if (attributeList != null) {
        final JSAttributeList.AccessType accessType = attributeList.getAccessType();
        // Package-local members are visible only if accessible from the package of element, the
        // class that inherits them.
        if (accessType == JSAttributeList.AccessType.PACKAGE_LOCAL) {
          return JSResolveUtil.isAccessibleFromCurrentActionScriptPackage(attributeListOwner, element);
        }
        return accessType != JSAttributeList.AccessType.PRIVATE;
      }
    }
    return true;
  }

  /**
   * Decides which variables are left out of the structure tree; non-variables other than
   * destructuring parameters are never skipped here.
   */
  protected static boolean skipVariable(PsiElement element) {
    if (element instanceof JSDestructuringParameter) {
      return true;
    }
    if (!(element instanceof JSVariable)) return false;
    // Every parameter is skipped, whether or not it destructures.
    if (element instanceof JSParameter) return true; // destructuring parameter will return earlier
    final JSFunction fun = PsiTreeUtil.getContextOfType(element, JSFunction.class);
    // Variables outside any function, such as file-level ones, are kept.
    if (fun == null) return false;
    final JSExpression initializer = ((JSVariable)element).getInitializerOrStub();
    // Locals initialized from this or from an assignment are skipped.
    if (initializer instanceof JSThisExpression ||
        initializer instanceof JSAssignmentExpression) {
      return true;
    }
    // Locals of a function expression that is an anonymous function call are kept.
    if (fun instanceof JSFunctionExpression && fun.isAnonymousFunctionCall()) return false;
    final PsiElement parent = JSResolveUtil.findParent(fun);
    // Locals of functions whose parent is a class, such as methods, are skipped.
    if (parent instanceof JSClass) return true;

    // Any other local is kept only when JSSymbolUtil finds its initializer meaningful.
    if (!JSSymbolUtil.isMeaningfulLocalVariableInitializer(initializer)) {
      return true;
    }
    return false;
  }

  private static void addImplicitChildren(Queue<PsiElement> queue, PsiElement element) {
    if (element instanceof JSImplicitElementProvider) {
      final JSElementIndexingData data = ((JSImplicitElementProvider)element).getIndexingData();
      Collection<JSImplicitElement> elements = data != null ? data.getImplicitElements() : null;
      if (elements != null) {
        // Only implicit elements whose user string is null are queued.
        queue.addAll(ContainerUtil.filter(elements, implicitElement -> implicitElement.getUserString() == null));
      }
    }
  }

  /**
   * The base returns false, so array entries are listed only by subclasses that override this.
   */
  protected boolean hasStructureElements(@Nullable PsiElement e) {
    return false;
  }

  protected boolean shouldSkipProcess(@Nullable PsiElement element) {
    // Imports and type parameter lists are neither named nor descended, though their implicit
    // children were already queued.
    return element instanceof ES6ImportDeclaration ||
           element instanceof TypeScriptTypeParameterList;
  }

  protected void addElement(MultiMap<String, PsiElement> children, PsiElement element, String name) {
    // When getPossibleFunction finds a function whose name equals name, the function is stored
    // instead of element. A null name is keyed by the anonymous-element text.
    final JSFunctionItem function = JSPsiImplUtils.getPossibleFunction(element);
    String nameOfFunction = JSPsiImplUtils.getNameOrComputedPropertyName(function, true);
    PsiElement structureElement = function != null && StringUtil.equals(name, nameOfFunction)? function : element;
    String key = name != null ? name : JSFormatUtil.getAnonymousElementPresentation();
    addKeyElement(children, structureElement, key);
  }

  protected void addKeyElement(@NotNull MultiMap<String, PsiElement> children, @NotNull PsiElement structureElement, String key) {
    // The same element is stored at most once per key, though it may appear under different keys.
    if (!children.get(key).contains(structureElement)) children.putValue(key, structureElement);
  }

  protected void sortChildrenByImplicitElements(@NotNull List<PsiElement> value) {
    // List.sort is stable, so this only moves implicit elements after the others and keeps the
    // relative order within each group.
    value.sort((e1,e2)-> {
      if (e1 instanceof JSImplicitElement && ! (e2 instanceof JSImplicitElement)) {
        return 1;
      } else if (e2 instanceof JSImplicitElement && ! (e1 instanceof JSImplicitElement)) {
        return -1;
      }
      return 0;
    });
  }

  @NotNull
  protected List<StructureViewTreeElement> getInheritedForClass(@NotNull JSClass parentClass, @NotNull Function<? super PsiElement, ? extends JSStructureViewElementBase> wrapper) {
    Project project = parentClass.getProject();

    // Roots are the direct superclasses, so parentClass itself is excluded. unique visits each
    // class once even when the graph repeats a class. Each class is wrapped, its own children are
    // sorted, only those visible from parentClass are kept, and each is copied as inherited.
    return JBTreeTraverser.<JSClass>from((Function<? super JSClass, Iterable<? extends JSClass>>)superClass -> JBIterable.of(superClass.getSuperClasses())).withRoots(
      JBIterable.of(parentClass.getSuperClasses())).unique().traverse(TreeTraversal.PLAIN_BFS).map(wrapper).flatten(
      element -> JBIterable.from(element.getOwnChildren()).sort(injectionAwareComparator(project))).filter(
      element -> element instanceof JSStructureViewElementBase &&
                 isVisible(((JSStructureViewElementBase)element).getValue(), parentClass)).<StructureViewTreeElement>map(
      element -> ((JSStructureViewElementBase)element).copyWithInherited()).toList();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!super.equals(o)) return false;
    if(getClass() != o.getClass()) return false;

    JSStructureViewElementBase element = (JSStructureViewElementBase)o;
    if (myInherited != element.myInherited) return false;
    // Nodes are equal only when they have the same class, the same inherited flag and equal
    // resolved element lists.
    if (!getAllElements().equals(element.getAllElements())) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Uses the same resolved elements and flag as equals so that equal nodes hash alike.
    result = 31 * result + getAllElements().hashCode();
    result = 31 * result + (myInherited ? 1 : 0);
    return result;
  }

  public interface ChildElementProcessor {
    /**
     * Returns true when the element was taken, which stops fillChildrenElement from descending
     * into it.
     */
    boolean process(@NotNull PsiElement el, @NotNull String name);
  }
}
