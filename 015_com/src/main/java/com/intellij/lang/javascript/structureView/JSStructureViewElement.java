/*
 * Builds structure-view tree nodes for JavaScript elements, where each node wraps one or more PSI
 * elements that share a display name. A node's own children are gathered by walking PSI or stub
 * children, filtered by namespace, and, for namespaced nodes, extended with members found
 * elsewhere for the same namespace through the index. Inherited children come from superclasses
 * for classes or, outside ECMAScript 4 mode, from the base-types index hierarchy, and are returned
 * as inherited copies. A set of referenced names passes from each node to the nodes it creates, so
 * that namespaces already shown by an ancestor are not repeated as synthetic namespace nodes.
 * Children are grouped by name in insertion order, and a name that has both static and instance
 * members becomes two nodes.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.index.JSInheritanceCallEvaluator;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSIncludeDirective;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSHierarchyProcessor;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSImplicitItem;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.typescript.resolve.GlobalSearchScopeWithIdFilter;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.DumbModeAccessType;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStructureViewElement extends JSStructureViewElementBase {
  /**
   * Names gathered by ancestor nodes; an empty set for root nodes. It is read to suppress repeated
   * namespace nodes and is never mutated here, because callers pass copies.
   */
  private final @NotNull Set<String> myParentReferencedNames;
  /**
   * ECMAScript 4 mode: disables namespace-based inheritance in getInherited and hides definitions
   * made inside class methods in getName.
   */
  private final boolean myEcma;

  public JSStructureViewElement(@NotNull PsiElement element, boolean ecma) {
    super(element, null, false);
    myParentReferencedNames = Collections.emptySet();
    myEcma = ecma;
  }

  /**
   * Nodes built with an explicit presentation always run in non-ECMAScript 4 mode.
   */
  public JSStructureViewElement(@NotNull PsiElement element, @Nullable ItemPresentation presentation) {
    super(element, presentation, false);
    myParentReferencedNames = Collections.emptySet();
    myEcma = false;
  }

  /**
   * Used for child nodes that group every same-named element; such nodes are never marked
   * inherited.
   */
  private JSStructureViewElement(@NotNull List<PsiElement> elements,
                                 @Nullable Set<String> parentReferencedNames,
                                 boolean ecma) {
    this(elements, parentReferencedNames, null, ecma, false);
  }

  protected JSStructureViewElement(@NotNull List<PsiElement> elements,
                                   @Nullable Set<String> parentReferencedNames,
                                   @Nullable ItemPresentation presentation,
                                   boolean ecma,
                                   boolean inherited) {
    super(elements, presentation, inherited);
    // Copying keeps the caller's later additions out of this node, so equals and hashCode stay
    // stable.
    myParentReferencedNames = parentReferencedNames != null ? new HashSet<>(parentReferencedNames) : Collections.emptySet();
    myEcma = ecma;
  }

  @Override
  protected @NotNull JSStructureViewElementBase copyWithInheritedImpl() {
    // Keeps all grouped elements, the presentation and the parent names, and only sets the
    // inherited flag.
    return new JSStructureViewElement(getAllElements(), myParentReferencedNames, getPresentation(), myEcma, true);
  }

  @Override
  public @NotNull List<StructureViewTreeElement> getOwnChildren() {
    final PsiElement element = getValue();
    // A stale element after an edit yields no children instead of failing.
    if (!element.isValid()) return Collections.emptyList();
    // A working copy, so that names recorded while collecting do not leak into this node's own
    // set.
    final Set<String> referencedNames = new HashSet<>(myParentReferencedNames);
    JSQualifiedName ns = getProvidedNamespaceByElement(element);
    return collectMyElements(referencedNames, ns, element.getContainingFile());
  }

  @Override
  public @NotNull List<StructureViewTreeElement> getInherited() {
    final PsiElement element = getValue();
    if (!element.isValid()) return Collections.emptyList();
    final PsiFile file = element.getContainingFile();
    // Minified files skip the hierarchy lookup altogether.
    if (file instanceof JSFile && ((JSFile)file).isMinified()) return Collections.emptyList();

    List<StructureViewTreeElement> elementsFromSupers = null;
    final Set<String> referencedNames = new HashSet<>(myParentReferencedNames);

    JSNamespace providedNs = element instanceof JSElementBase ? JSNamedTypeFactory.buildProvidedNamespace((JSElementBase)element, true, null) : null;
    final JSQualifiedName namespace = providedNs != null ? providedNs.getQualifiedName() : null;
    // The returned list is discarded; the call is made so that referencedNames gains this node's
    // own child names when the fill does not stop early, and the inherited nodes built below
    // receive them as parent names.
    collectMyElements(referencedNames, namespace, element.getContainingFile());

    if (element instanceof JSClass) {
      // Each superclass becomes a node sharing the same referencedNames set.
      elementsFromSupers = getInheritedForClass((JSClass)element, superClass -> createStructureViewElement(superClass, referencedNames));
    }
    else if (!myEcma) {
      JSQualifiedName parent = namespace != null ? namespace.getParent() : null;
      if (parent != null && "Object".equals(parent.getQualifiedName())) {
        // element inner to Object should not be supported
        providedNs = null;
      }
      // Inheritance is kept only for constructor-like elements. For example, any JSProperty, an
      // implicit element that is neither class nor interface, or a local variable always clears
      // providedNs here.
      if (element instanceof JSPsiElementBase && !JSSymbolUtil.isConstructorSymbol((JSPsiElementBase)element) &&
          (!(element instanceof JSFunction) || element instanceof JSFunctionExpression) &&
          (!(element instanceof JSVariable) ||
           !JSSymbolUtil.isMeaningfulLocalVariableInitializer(((JSVariable)element).getInitializerOrStub()) ||
           ((JSVariable)element).isLocal()) ||
          !(element instanceof JSNamedElement) && (namespace == null || !JSSymbolUtil.isConstructorName(namespace.getQualifiedName())) ||
          element instanceof JSProperty ||
          element instanceof JSImplicitElement && !isClass((JSImplicitElement)element)
      ) {
        //don't show inheritance for these elements
        providedNs = null;
      }
      // Both checks are needed because an earlier branch may have cleared providedNs, and a
      // namespace may have no qualified name.
      if (providedNs != null && providedNs.getQualifiedName() != null) {
        // The hierarchy is searched with an instance-context copy of the namespace.
        providedNs = JSNamedTypeFactory.copyWithJSContext(providedNs, JSContext.INSTANCE);
        final GlobalSearchScope scope = JSResolveUtil.getResolveScope(file);
        elementsFromSupers = getInheritedElements(element, providedNs, scope, referencedNames);
      }
    }

    return elementsFromSupers != null ? elementsFromSupers : Collections.emptyList();
  }

  private @Nullable List<StructureViewTreeElement> getInheritedElements(@NotNull PsiElement element,
                                                                    @NotNull JSNamespace providedNs,
                                                                    @NotNull GlobalSearchScope scope,
                                                                    @NotNull Set<String> outReferencedNames) {
    // A set, so that a namespace reached through several paths of the hierarchy is searched only
    // once.
    final Set<JSNamespace> visitedTypes = new HashSet<>();
    // The processor always returns true, so the whole hierarchy is walked before any members are
    // collected.
    JSTypeEvaluateManager.iterateTypeHierarchyFromBaseTypesIndex(element, providedNs, true, true, true, new JSHierarchyProcessor() {
      @Override
      public boolean process(@NotNull JSType type) {
        // Types that do not resolve to a namespace are skipped.
        JSNamespace ns = JSTypeUtils.getNamespaceMatchingType(type, false);
        if (ns != null) visitedTypes.add(ns);
        return true;
      }
    });

    // Members of all supertypes are merged by name, so a member defined in two supertypes becomes
    // one node.
    final MultiMap<String, PsiElement> result = new MultiMap<>();
    for (JSNamespace type : visitedTypes) {
      JSQualifiedName name = type.getQualifiedName();
      if (name != null) addElementsFromNamespace(result, scope, name.getQualifiedName());
    }

    // The cast holds because convertPsiToElements builds every node through the private factory,
    // which creates JSStructureViewElement instances.
    List<StructureViewTreeElement> superElements = ContainerUtil.map(convertPsiToElements(result, outReferencedNames), el
        -> ((JSStructureViewElement)el).copyWithInherited());
    // Null rather than an empty list, which getInherited turns into an empty result.
    return !superElements.isEmpty() ? superElements : null;
  }

  /**
   * Only implicit classes and interfaces count; plain namespaces and other implicit kinds do not.
   */
  private static boolean isClass(JSImplicitItem element) {
    final JSImplicitElement.Type type = element.getType();
    return type == JSImplicitElement.Type.Class || type == JSImplicitElement.Type.Interface;
  }

  /**
   * Null for elements that are not JSElementBase or that provide no namespace; a null namespace
   * later disables the namespace member lookup.
   */
  private static @Nullable JSQualifiedName getProvidedNamespaceByElement(PsiElement element) {
    if (element instanceof JSElementBase) {
      final JSNamespace jsNamespace = JSNamedTypeFactory.buildProvidedNamespace((JSElementBase)element, true, null);
      if (jsNamespace != null) {
        return jsNamespace.getQualifiedName();
      }
    }
    return null;
  }

  protected JSStructureViewElement createStructureViewElement(final PsiElement element, final Set<String> parentReferencedNames) {
    return createStructureViewElement(Collections.singletonList(element), parentReferencedNames);
  }

  private JSStructureViewElement createStructureViewElement(final List<PsiElement> elements, final Set<String> parentReferencedNames) {
    return new JSStructureViewElement(elements, parentReferencedNames, myEcma);
  }

  /**
   * Collects for every element this node wraps, with no early stop, in the node's own context
   * file.
   */
  protected List<StructureViewTreeElement> collectMyElements(final Set<String> referencedNames,
                                                             JSQualifiedName ns,
                                                             PsiFile contextFile) {
    return doCollectMyElements(referencedNames, ns, contextFile, getElement(), getAllElements(), false);
  }

  /**
   * Returns this node's children as tree elements. When oneElementOnly is set, it only probes
   * whether any child exists: no namespace members are added and no names are recorded.
   */
  private List<StructureViewTreeElement> doCollectMyElements(final Set<String> referencedNames,
                                                             JSQualifiedName ns,
                                                             PsiFile contextFile,
                                                             PsiElement mainElement,
                                                             List<PsiElement> mainElements,
                                                             boolean oneElementOnly) {
    final boolean myElementIsFile = mainElement instanceof PsiFile;
    // True for files in any language other than ECMAScript 4 and for implicit elements. When false
    // under a file, isElementInMyNamespace lets a class from a deeper namespace count as a direct
    // child.
    boolean shouldFindNsInDepth = myElementIsFile && mainElement.getLanguage() != JavaScriptSupportLoader.ECMA_SCRIPT_L4 ||
                                  mainElement instanceof JSImplicitElement;

    // A prototype definition never gets children of its own.
    if (mainElement instanceof JSDefinitionExpression && "prototype".equals(((JSDefinitionExpression)mainElement).getName())) {
      return Collections.emptyList();
    }

    // Seeding with the context file and sharing the set across all gatherChildElements calls stops
    // include directives from re-entering a file and looping.
    final Set<PsiFile> visitedFiles = new HashSet<>();
    visitedFiles.add(contextFile);
    // A linked map keeps names in first-seen order, which becomes the order of the child nodes.
    MultiMap<String, PsiElement> children = MultiMap.createLinked();
    final Function<PsiElement, Collection<? extends PsiElement>> childrenProvider
      = el -> gatherChildElements(el, visitedFiles);

    ChildElementProcessor childProcessor = (el, name) ->
      addChildElement(el, name, ns, mainElement, shouldFindNsInDepth, children);

    // If the fill reports true, the children gathered so far are returned at once, without
    // namespace members and without recording their names.
    if (fillChildrenElement(mainElements, children, childrenProvider, childProcessor, oneElementOnly)) {
      return convertPsiToElements(children, referencedNames);
    }

    if (ns != null && !oneElementOnly) {
      // Adds members declared elsewhere for this namespace, searched within a scope built from the
      // context file.
      addElementsFromNamespaceFromFile(ns, contextFile, children);
    }

    // The children's own names go into the set that they then receive as parent names, so each
    // child node knows its siblings' names.
    referencedNames.addAll(children.keySet());

    return convertPsiToElements(children, referencedNames);
  }

  private void addElementsFromNamespaceFromFile(@NotNull final JSQualifiedName ns,
                                                @NotNull final PsiFile contextFile,
                                                @NotNull final MultiMap<String, PsiElement> children) {
    GlobalSearchScope gs = new GlobalSearchScopeWithIdFilter(contextFile);
    // Runs the index query during indexing, limited to data that is reliable there; the null
    // result is unused.
    FileBasedIndex.getInstance().ignoreDumbMode(DumbModeAccessType.RELIABLE_DATA_ONLY, () -> {
      addElementsFromNamespace(children, gs, ns.getQualifiedName());
      return null;
    });
  }

  /**
   * Returns true when the element is consumed, either placed as a direct child, wrapped as a
   * synthetic namespace node, or dropped as already shown. For ns = a and an element in a.b.c, the
   * first-level child is a.b, so a node named b wrapping a synthetic namespace for a.b is added.
   */
  private boolean addChildElement(PsiElement element,
                                  String name,
                                  JSQualifiedName ns,
                                  PsiElement parentElement,
                                  boolean shouldFindNsInDepth,
                                  MultiMap<String, PsiElement> children) {
    if (isElementInMyNamespace(element, ns, parentElement, shouldFindNsInDepth)) {
      addElement(children, element, name);
      return true;
    }

    if (element instanceof JSPsiElementBase) {
      JSQualifiedName namespace = ((JSPsiElementBase)element).getJSNamespace().getQualifiedName();
      JSQualifiedName childNs = findFirstLevelChildNs(ns, namespace);
      // Fallback: a definition with a function initializer whose namespace name no ancestor has
      // shown is grouped under its full namespace.
      childNs =
        childNs == null && shouldAddNamespaceFromDefinition(element, namespace, myParentReferencedNames) ? namespace : childNs;
      String childName = childNs != null ? childNs.getName() : null;
      // Already shown by an ancestor as this very namespace, so it is dropped, and true keeps it
      // from being handled again.
      if (childNs != null && myParentReferencedNames.contains(name) && Comparing.equal(childNs, namespace)) return true;

      // A Window segment never becomes a separate node.
      if (childNs != null && !childName.equals("Window")) {
        children.putValue(childName, new JSStructureImplicitNamespace(childNs, (JSPsiElementBase)element));
        return true;
      }
    }
    return false;
  }

  private static boolean shouldAddNamespaceFromDefinition(PsiElement element,
                                                          JSQualifiedName namespace,
                                                          Set<String> parentReferencedNames) {
    return namespace != null &&
           element instanceof JSDefinitionExpression &&
           (((JSDefinitionExpression)element).getInitializerOrStub() instanceof JSFunctionItem) &&
           !parentReferencedNames.contains(namespace.getName());
  }

  private void addElementsFromNamespace(final MultiMap<String, PsiElement> children,
                                        final GlobalSearchScope gs,
                                        final String namespace) {
    boolean isObject = "Object".equals(namespace);
    for (JSPsiElementBase namedElement : JSClassResolver.getInstance().findNamespaceMembersIncludingLocal(namespace, gs)) {
      if (isObject && namedElement.getJSContext() == JSContext.STATIC) {
        // show only instance members of Object
        continue;
      }
      // Passing the current map size as count; a null name means the element is hidden, as with
      // package statements.
      final String name = getName(namedElement, children.size());
      if (name != null) addElement(children, namedElement, name);
    }
  }

  @Override
  protected String getName(@NotNull PsiElement element, int count) {
    if (element instanceof JSPackageStatement) {
      return null;
    }

    if (element instanceof JSDefinitionExpression) {
      JSDefinitionExpression definition = (JSDefinitionExpression)element;
      if ("prototype".equals(definition.getName()) && definition.getJSContext() != JSContext.INSTANCE) return null;
      if (myEcma) {
        final JSFunction function = PsiTreeUtil.getContextOfType(definition, JSFunction.class);
        final JSClass clazz = PsiTreeUtil.getContextOfType(function, JSClass.class);
        if (clazz != null) {
          return null;
        }
      }

      // In a CommonJS module, a definition named exports is hidden.
      if ("exports".equals(definition.getName())) {
        PsiFile file = definition.getContainingFile();
        if (file instanceof JSFile && ((JSFile)file).isCommonJSModule()) return null;
      }

      // Checked last because hasStructureElements runs a whole child collection of its own.
      if (definition.getJSNamespace().getQualifiedName() == null &&
          !(definition.getInitializerOrStub() instanceof JSFunctionItem) &&
          !hasStructureElements(element)) {
        return null;
      }
    }
    return super.getName(element, count);
  }

  @Override
  protected boolean hasStructureElements(final PsiElement element) {
    final List<StructureViewTreeElement> els = doCollectMyElements(new THashSet<>(),
                                                                   getProvidedNamespaceByElement(element),
                                                                   element.getContainingFile(),
                                                                   element,
                                                                   Collections.singletonList(element), true);
    return !els.isEmpty();
  }

  /**
   * Supplies the elements to search for children of one element. A synthetic namespace yields its
   * parent, an assignment yields its definitions, a definition yields its initializer, and an
   * include yields the included file; everything else yields its PSI or stub children.
   */
  private static Collection<? extends PsiElement> gatherChildElements(PsiElement element, Set<PsiFile> visitedFiles) {
    if (element instanceof JSStructureImplicitNamespace) {
      return Collections.singleton(element.getParent());
    }
    if (element instanceof JSAssignmentExpression) {
      List<PsiElement> result = new SmartList<>();
      // Walks nested assignments, so for A.x = A.y = 1 both definitions A.x and A.y are collected.
      for (PsiElement value = element; value instanceof JSAssignmentExpression;
           value = ((JSStubElementImpl)value).getStubOrPsiChild(JSStubElementTypes.ASSIGNMENT_EXPRESSION)) {
        PsiElement definition = ((JSStubElementImpl)value).getStubOrPsiChild(JSStubElementTypes.DEFINITION_EXPRESSION);
        ContainerUtil.addIfNotNull(result, definition);
      }
      return result;
    }
    if (element instanceof JSDefinitionExpression) {
      JSExpression value = ((JSDefinitionExpression)element).getInitializerOrStub();
      if (value != null) {
        return Collections.singleton(value);
      }
    }
    if (element instanceof JSIncludeDirective) {
      PsiFile file = ((JSIncludeDirective)element).resolveFile();
      // A file already visited is not entered again; the directive's own children are used
      // instead.
      element = file != null && !visitedFiles.contains(file) ? file : element;
      visitedFiles.add(file);
    }
    return getPsiOrStubChildren(element);
  }

  /**
   * Turns each name entry into one node, or into two when static and instance members share the
   * name. For [s1, i1, s2], with s1 and s2 static and i1 instance, the nodes are [s1, s2] followed
   * by [i1].
   */
  private @NotNull List<StructureViewTreeElement> convertPsiToElements(MultiMap<String,PsiElement> children,
                                                                      final Set<String> parentReferencedNames) {
    return JBIterable.from(children.entrySet())
           .flatMap(new Function<Map.Entry<String, Collection<PsiElement>>, List<StructureViewTreeElement>>() {
      @Override
      public List<StructureViewTreeElement> fun(Map.Entry<String, Collection<PsiElement>> entry) {
        List<PsiElement> value = (List<PsiElement>)entry.getValue();
        // split elements to static and non static
        SmartList<PsiElement> staticElements = new SmartList<>();
        // Elements in any other context, and non-JS elements, never trigger a split; when one
        // happens they join the non-static group.
        boolean hasInstanceMember = false;
        for (PsiElement element : value) {
          if (element instanceof JSPsiElementBase) {
            JSContext context = ((JSPsiElementBase)element).getJSContext();
            if (context == JSContext.STATIC) {
              staticElements.add(element);
            }
            else if (context == JSContext.INSTANCE) {
              hasInstanceMember = true;
            }
          }
        }
        // A name with only static members, or with no instance member, stays as a single node.
        if (!staticElements.isEmpty() && hasInstanceMember) {
          SmartList<PsiElement> otherElements = new SmartList<>();
          Iterator<PsiElement> staticElementsIterator = staticElements.iterator();
          // The static list keeps the order of value, so one forward pass that matches by identity
          // removes exactly those elements; next is safe because the list is non-empty.
          PsiElement staticElement = staticElementsIterator.next();
          for (PsiElement element : value) {
            if (staticElement == element) {
              staticElement = staticElementsIterator.hasNext() ? staticElementsIterator.next() : null;
            }
            else {
              otherElements.add(element);
            }
          }
          // The static node always comes before the other node.
          return ContainerUtil.newArrayList(sortAndCreate(staticElements), sortAndCreate(otherElements));
        }
        return Collections.singletonList(sortAndCreate(value));
      }

      private StructureViewTreeElement sortAndCreate(List<PsiElement> value) {
        // Sorts the list in place before the node is created.
        sortChildrenByImplicitElements(value);
        return createStructureViewElement(value, parentReferencedNames);
      }
    }).toList();
  }

  /**
   * Decides whether an element belongs directly under the parent. It is true for non-JS elements,
   * elements without a namespace, and elements in exactly myNs. Under a file, it is also true for
   * a Window child of myNs, and without depth search for a class anywhere below myNs. Elsewhere it
   * is true for the same last name with equal parents once Window is skipped. It is also true when
   * the parent's initializer is an inheritance call that matches its destination.
   */
  private static boolean isElementInMyNamespace(final PsiElement element,
                                                final JSQualifiedName myNs,
                                                final PsiElement parentElement,
                                                boolean shouldFindNsInDepth) {
    if (!(element instanceof JSElementBase)) return true;
    final JSQualifiedName namespace = ((JSElementBase)element).getJSNamespace().getQualifiedName();
    if (namespace == null) return true;

    if (namespace.equals(myNs)) {
      return true;
    }

    String name = namespace.getName();
    if (parentElement instanceof PsiFile) {
      if (Comparing.equal(namespace.getParent(), myNs) && "Window".equals(name)) {
        return true;
      }
      else if (!shouldFindNsInDepth &&
               element instanceof JSClass &&
               findFirstLevelChildNs(myNs, namespace) != null) {
        return true;
      }
    }
    else if (!StringUtil.isEmpty(name) && myNs != null && name.equals(myNs.getName())) {
      // For a.Window.foo and myNs a.foo, both names are foo and both parents reduce to a, so they
      // match.
      if (Comparing.equal(getParentSkippingWindow(namespace), getParentSkippingWindow(myNs))) {
        return true;
      }
    }

    // Elements under a variable or property initialised by an inheritance call count as its own
    // members.
    if (parentElement instanceof JSInitializerOwner) {
      JSExpression initializer = ((JSInitializerOwner)parentElement).getInitializer();
      if (initializer instanceof JSCallExpression) {
        JSInheritanceCallEvaluator.JSInheritanceCallResult inheritance = JSInheritanceCallEvaluator.findInheritance((JSCallExpression)initializer);
        if (inheritance != null && inheritance.destination != initializer &&
            inheritance.isCallExpressionMatchesDestination) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Removes only one Window level directly above the namespace, so a.Window.b gives a while a.b
   * gives a unchanged.
   */
  private static @Nullable JSQualifiedName getParentSkippingWindow(@Nullable JSQualifiedName namespace) {
    JSQualifiedName parent = namespace != null ? namespace.getParent() : null;
    if (parent != null && "Window".equals(parent.getName())) {
      return parent.getParent();
    }
    else {
      return parent;
    }
  }

  /**
   * Walks up from namespace to the ancestor whose parent equals parent. For parent a and a.b.c it
   * returns a.b; for a null parent and x.y it returns the top segment x. It returns null if parent
   * is not an ancestor or namespace is null.
   */
  private static JSQualifiedName findFirstLevelChildNs(final JSQualifiedName parent, final JSQualifiedName namespace) {
    JSQualifiedName current = namespace;
    while (current != null) {
      JSQualifiedName parentNs = current.getParent();
      if (Comparing.equal(parentNs, parent)) return current;
      current = parentNs;
    }
    return null;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;
    JSStructureViewElement element = (JSStructureViewElement)o;
    return myEcma == element.myEcma &&
           myParentReferencedNames.equals(element.myParentReferencedNames);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), myParentReferencedNames, myEcma);
  }

  /**
   * A synthetic element that shows a namespace segment as a tree node. gatherChildElements maps it
   * back to its parent for children, and it is typed Class when its source is an instance-context
   * definition, otherwise Namespace.
   */
  private static final class JSStructureImplicitNamespace extends JSImplicitElementImpl {
    private JSStructureImplicitNamespace(final JSQualifiedName parent, final JSPsiElementBase element) {
      super(new Builder(parent, element).setType(
        isClassMemberDefinition(element) ? Type.Class : Type.Namespace));
    }

    private static boolean isClassMemberDefinition(PsiElement element) {
      return (element instanceof JSDefinitionExpression) &&
             ((JSDefinitionExpression)element).getJSContext() == JSContext.INSTANCE;
    }
  }
}
