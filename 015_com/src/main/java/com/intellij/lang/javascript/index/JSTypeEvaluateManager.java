/*
 * Walks JavaScript type inheritance, mostly through stub indexes. The main walk is breadth-first
 * over the base-types index: each step looks up entries keyed by the current namespace, collects
 * the inherited type names they record per file, deserializes them, passes them to a
 * JSHierarchyProcessor and queues them for the next step. A walk over resolved JSClass supers can
 * run before it, and a processor returning false ends either walk. Other helpers build and search
 * a string tree of supertypes, expand typedefs with a bounded substitution count, list direct
 * subclasses, and parse legacy array type strings.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSHierarchyProcessor;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSBaseTypesIndex;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSSubclassIndex;
import com.intellij.lang.javascript.psi.stubs.JSTypedefIndex;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.typescript.resolve.GlobalSearchScopeWithIdFilter;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Function;
import com.intellij.util.SmartList;
import com.intellij.util.SystemProperties;
import com.intellij.util.TreeItem;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class JSTypeEvaluateManager {
  protected static final Logger LOG = Logger.getInstance(JSTypeEvaluateManager.class);
  /**
   * When true, the index lambda in processNamespaceBaseTypes throws on the first element it sees;
   * it is changed only through setFlag, which restores the previous value on disposal.
   */
  private static final AtomicBoolean ourAssertOnStubLoading = new AtomicBoolean();
  /**
   * Read once at class load, default true; when false, the index walk skips any namespace whose
   * name is a single top-level letter, such as "T", but still walks "a.T" or "Ab".
   */
  private static final boolean PROCESS_ONE_LETTER_NAMES =
    SystemProperties.getBooleanProperty("idea.javascript.one.letter.names.inheritance", true);

  /**
   * Only strings that isArrayType accepts and that contain "[]" become "Array": "int[]" gives
   * "Array", while "Vector.<int>" is returned unchanged because it has no "[]"; null also comes
   * back as null.
   */
  public static String getBaseArrayType(String type) {
    return isArrayType(type) && type.contains("[]") ? "Array" : type;
  }

  /**
   * Resolves only the direct supertypes of qName (no grandparents, no implicit Object). Each
   * resolved element is kept with the name it came from, because the filter needs a complete view
   * first. Minor-importance implicit elements are dropped only when the same name also resolved to
   * some other element, so a name backed only by minor implicit elements still keeps them.
   */
  public static Collection<JSPsiElementBase> findNearestExtendedJSTypes(JSPsiElementBase function,
                                                                        @NotNull final String qName) {
    final List<Pair<JSPsiElementBase, String>> extendedTypes = new LinkedList<Pair<JSPsiElementBase, String>>();
    final Set<String> hasNonImplicitNamespaceElement = new THashSet<String>();
    final JSClassResolver resolver = JSDialectSpecificHandlersFactory.forElement(function).getClassResolver();
    final PsiFile psiFile = function.getContainingFile();
    JSNamespace ns = JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.fromQualifiedName(qName), JSContext.INSTANCE, function, true);
    iterateTypeHierarchyFromBaseTypesIndex(function, ns, false, false, new JSHierarchyProcessor() {
      @Override
      public boolean process(@NotNull JSType type) {
        // Named types in static context are skipped, so only instance-side supertypes produce
        // extended elements.
        if (type instanceof JSNamedType && ((JSNamedType)type).getTypeContext() == JSTypeContext.STATIC) {
          return true;
        }
        // This local qName shadows the parameter; it is the qualified name of the supertype, not
        // of the starting type.
        String qName = JSTypeUtils.getQualifiedNameMatchingType(type, false);
        if (qName == null) {
          return true;
        }

        for (JSPsiElementBase element : resolver.findElementsByQNameIncludingImplicit(qName, JSResolveUtil.getResolveScope(psiFile))) {
          extendedTypes.add(Pair.create(element, qName));
          // A name is marked as soon as one element for it is not a minor-importance implicit
          // element; elements seen earlier for that name are handled in the second pass.
          if (!(element instanceof JSImplicitElement) || !((JSImplicitElement)element).hasMinorImportance()) {
            hasNonImplicitNamespaceElement.add(qName);
          }
        }

        return true;
      }
    });
    // Second pass, run only after the set is final, keeps the encounter order of the first pass.
    final List<JSPsiElementBase> result = new ArrayList<JSPsiElementBase>(extendedTypes.size());
    for (Pair<JSPsiElementBase, String> type : extendedTypes) {
      final JSPsiElementBase element = type.first;
      if (!(element instanceof JSImplicitElement) || !((JSImplicitElement)element).hasMinorImportance() ||
          !hasNonImplicitNamespaceElement.contains(type.second)) {
        result.add(element);
      }
    }
    return result;
  }

  /**
   * Default form: walks classes first, lets a class walk stop the index walk, and does not report
   * the starting classes themselves.
   */
  public static void iterateTypeHierarchy(@NotNull final JSNamespace typeName, @NotNull JSHierarchyProcessor processor,
                                          final @NotNull PsiElement myContext) {
    iterateTypeHierarchy(typeName, processor, myContext, true, true, false);
  }

  public static void iterateTypeHierarchy(@NotNull final JSNamespace type, @NotNull JSHierarchyProcessor processor,
                                          final @NotNull PsiElement myContext, boolean processClasses, boolean stopAtClasses, boolean processTopClasses) {
    // The class walk runs only when processClasses is set and the namespace has a qualified name;
    // otherwise only the index walk runs.
    if (processClasses) {
      String typeName = JSQualifiedNameImpl.toString(type.getQualifiedName());
      if (typeName != null) {
        if (!iterateTypeHierarchyFromJSClasses(typeName, processor, myContext, stopAtClasses, processTopClasses)) return;
      }
    }
    // The index walk runs after the class walk unless the class walk returned false.
    iterateTypeHierarchyFromBaseTypesIndex(myContext, type, false, true, processor);
  }

  /**
   * Breadth-first walk over getSupers starting from the classes resolved by typeName. The visited
   * set makes each class reach the processor at most once, even with diamonds or cycles. Returns
   * false when the processor aborts, and also returns !stopAtClasses when classes were found but
   * none dequeued is a core predefined library element, which lets the caller skip the index walk.
   * With no resolved classes it returns true, so the index walk still runs.
   */
  private static boolean iterateTypeHierarchyFromJSClasses(@NotNull final String typeName, @NotNull JSHierarchyProcessor processor,
                                                           final @NotNull PsiElement myContext,
                                                           boolean stopAtClasses, boolean processTopClasses) {
    final JSClassResolver resolver = JSDialectSpecificHandlersFactory.forElement(myContext).getClassResolver();

    final Collection<JSClass> classes = resolver.findClassesByQName(typeName,
                                                                    JSResolveUtil.getResolveScope(myContext));

    if (!classes.isEmpty()) {
      final Set<JSClass> visitedClasses = new HashSet<JSClass>();

      // When top classes are not reported they are also not marked visited, so a resolved class
      // that is a super of another resolved class is still reported when reached as a super.
      if (processTopClasses) {
        for (JSClass aClass : classes) {
          if (visitedClasses.add(aClass) && !processor.processClass(aClass)) {
            return false;
          }
        }
      }

      boolean iterateTypeHierarchy = false;
      final Deque<JSClass> parentClasses = new ArrayDeque<JSClass>(classes);

      while (!parentClasses.isEmpty()) {
        final JSClass parentClass = parentClasses.removeFirst();
        // Every dequeued class is checked, the starting ones included; once one library class is
        // seen the flag stays true.
        iterateTypeHierarchy = iterateTypeHierarchy || JSCorePredefinedLibrariesProvider.isLibraryElement(parentClass);

        for (JSClass superClass : parentClass.getSupers()) {
          if (visitedClasses.add(superClass)) {
            if (!processor.processClass(superClass)) return false;
            // Only newly visited supers are queued, which keeps the walk finite on cyclic
            // hierarchies.
            parentClasses.add(superClass);
          }
        }
      }
      if (!iterateTypeHierarchy) return !stopAtClasses;
    }

    return true;
  }

  /**
   * A null type returns true without calling the processor; otherwise it walks all ancestors and
   * adds Object when it was not met.
   */
  public static boolean iterateTypeHierarchyFromBaseTypesIndex(@NotNull final PsiElement context,
                                                               @Nullable String type,
                                                               @NotNull final JSHierarchyProcessor processor) {
    if (type == null) return true;

    JSNamespace ns = JSNamedTypeFactory
      .createNamespace(JSQualifiedNameImpl.fromQualifiedName(type), JSContext.INSTANCE, context, true);
    return iterateTypeHierarchyFromBaseTypesIndex(context, ns, true, true, processor );
  }


  /**
   * Same walk with the scope left at the context's resolve scope for every type, the initial one
   * included.
   */
  public static boolean iterateTypeHierarchyFromBaseTypesIndex(@NotNull final PsiElement context,
                                                               @NotNull final JSNamespace initialType,
                                                               final boolean processObjectClass,
                                                               final boolean withGrandparents,
                                                               @NotNull final JSHierarchyProcessor processor) {
    return iterateTypeHierarchyFromBaseTypesIndex(context, initialType, processObjectClass,
                                                  withGrandparents, false, processor);
  }

  /**
   * The initial type is taken first, then each deserialized base type in FIFO order. For each, the
   * index is queried into state and the newly pulled types go to the processor. With
   * withGrandparents false the loop stops after the initial type, so only direct supertypes are
   * reported. Example: A extends B, B extends Object: A yields B, B yields Object, and then Object
   * is not added again at the end.
   */
  public static boolean iterateTypeHierarchyFromBaseTypesIndex(@NotNull final PsiElement context,
                                                               @NotNull final JSNamespace initialType,
                                                               final boolean processObjectClass,
                                                               final boolean withGrandparents,
                                                               boolean limitScopeForInitialType,
                                                               @NotNull final JSHierarchyProcessor processor) {
    if (DialectDetector.isTypeScript(context)) {
      // the base types index is not consulted for TypeScript
      return true;
    }

    final GlobalSearchScope scope = JSResolveUtil.getResolveScope(context);

    PsiManager psiManager = context.getManager();
    final JSHierarchyProcessingState state = new JSHierarchyProcessingState(initialType);

    while (state.hasNext()) {
      // Types without a matching namespace are still removed from the queue, so the loop moves on
      // instead of retrying them.
      final JSType currentType = state.next();

      final JSNamespace ns = JSTypeUtils.getNamespaceMatchingType(currentType, false);
      if (ns == null) continue;
      if (!PROCESS_ONE_LETTER_NAMES) {
        final JSQualifiedName name = ns.getQualifiedName();
        if (name != null && name.getParent() == null && name.getName().length() == 1) continue;
      }
      // A false result from the index processing is passed straight up without reaching the
      // processor.
      if (!processNamespaceBaseTypes(ns, limitScopeForInitialType, context, scope, state)) {
        return false;
      }

      // Pulling also queues each result, which is what makes the next loop iteration visit it.
      Collection<JSType> newResults = state.pullResults(psiManager);
      for (JSType newResult : newResults) {
        if (!processor.process(newResult)) return false;
      }

      if (!withGrandparents) {
        break;
      }
    }

    // Object is added last and only once, and only when no processed serialized name was "Object"
    // and the initial type is not an object type.
    if (processObjectClass && !state.hasObjectInHierarchy()) {
      final JSNamespace objectNs = JSNamedTypeFactory
        .createNamespace(JSQualifiedNameImpl.fromQualifiedName("Object"), JSContext.INSTANCE, context, true);
      if (!processor.process(objectNs)) return false;
    }
    return true;
  }

  /**
   * Queries the base-types index under the namespace's hierarchy key and records, per containing
   * file, each inherited name whose subtype is relevant to the namespace in that file.
   * Deserialization is left to pullResults. The search scope narrows to the namespace's source
   * file for local namespaces, or for the initial type when limitScopeForInitialType is set. If
   * that file is null, the context scope stays.
   */
  private static boolean processNamespaceBaseTypes(@NotNull final JSNamespace namespace,
                                                   boolean limitScopeForInitialType,
                                                   final @NotNull PsiElement context,
                                                   final @Nullable GlobalSearchScope contextScope,
                                                   final @NotNull JSHierarchyProcessingState state) {
    final String indexKey = JSBaseTypesIndex.getHierarchyIndexKey(namespace);
    if (LOG.isDebugEnabled()) {
      LOG.debug("Searching for " + indexKey + " base types");
    }
    GlobalSearchScope scope = contextScope;
    if (namespace.isLocal() || (limitScopeForInitialType && state.isInitialType(namespace))) {
      PsiFile nsFile = namespace.getSource().getScope();
      if (nsFile != null) {
        scope = new GlobalSearchScopeWithIdFilter(nsFile);
      }
    }
    return StubIndex.getInstance().processElements(JSBaseTypesIndex.KEY, indexKey, context.getProject(), scope, JSElement.class,
                                                   (PsiElement element) -> {
                                                     // Test-only tripwire that fails as soon as any
                                                     // element is loaded for an inheritance check.
                                                     if (ourAssertOnStubLoading.get()) {
                                                       throw new RuntimeException("Inheritance checked at " +
                                                               element.getContainingFile().getVirtualFile().getPath());
                                                     }
                                                     if (element instanceof JSImplicitElementProvider) {
                                                       PsiFile containingFile = element.getContainingFile();
                                                       final VirtualFile file = containingFile.getVirtualFile();
                                                       JSElementIndexingData indexingData = ((JSImplicitElementProvider)element).getIndexingData();
                                                       Collection<Pair<String, String>> baseTypes = indexingData != null ? indexingData.getBaseTypes() : null;
                                                       if (baseTypes != null) {
                                                         for (Pair<String, String> inheritance : baseTypes) {
                                                           final String subType = inheritance.first;
                                                           // One index key can cover entries for several
                                                           // subtypes, so each pair is filtered against the
                                                           // namespace and file.
                                                           if (!JSBaseTypesIndex.areTypesRelevant(namespace,subType, containingFile)) {
                                                             continue;
                                                           }
                                                           String inherited = inheritance.second;
                                                           if (LOG.isDebugEnabled()) {
                                                             LOG.debug("Found " + subType + " extends " + inheritance.second);
                                                           }
                                                           // The lambda always returns true, so every matching
                                                           // element in scope is processed.
                                                           state.addBaseType(file, inherited);
                                                         }
                                                       }
                                                     }
                                                     return true;
                                                   });
  }

  /**
   * Breadth-first queue for the index walk. Base types found in one step gather in
   * myCurrentBaseTypes under their serialized names, together with the files that declare them.
   * pullResults then marks those names processed, so a name is deserialized only in the step where
   * it first appears. This ends cycles such as A extends B, B extends A.
   */
  private static final class JSHierarchyProcessingState {
    /**
     * Insertion order is discovery order, so results reach the processor in the order the index
     * produced them.
     */
    private final Map<String, List<VirtualFile>> myCurrentBaseTypes = new LinkedHashMap<String, List<VirtualFile>>();
    private final Set<String> myProcessedSerializedTypes = new HashSet<String>();
    private final Deque<JSType> myBaseTypesQueue = new ArrayDeque<JSType>();
    private final JSNamespace myInitialType;
    /**
     * Lets hasNext return true before the initial type has been handed out, even with an empty
     * queue.
     */
    private boolean myInitialTypeProcessed = false;

    private JSHierarchyProcessingState(@NotNull final JSNamespace initialType) {
      myInitialType = initialType;
    }

    public boolean hasNext() {
      return !myInitialTypeProcessed || !myBaseTypesQueue.isEmpty();
    }

    @NotNull
    public JSType next() {
      if (!myInitialTypeProcessed) {
        myInitialTypeProcessed = true;
        return myInitialType;
      } else {
        return myBaseTypesQueue.removeFirst();
      }
    }

    /**
     * Names already pulled in an earlier step are ignored; for a new name each file is kept once,
     * however many elements in it declare the pair.
     */
    public void addBaseType(@NotNull final VirtualFile file, @NotNull final String inherited) {
      if (!myProcessedSerializedTypes.contains(inherited)) {
        List<VirtualFile> files = myCurrentBaseTypes.get(inherited);
        if (files == null) {
          files = new SmartList<>();
          myCurrentBaseTypes.put(inherited, files);
        }
        if (!files.contains(file)) {
          files.add(file);
        }
      }
    }

    /**
     * Marks all current names processed, then deserializes each name once per declaring file in
     * sortFiles order. A null deserialization drops that entry, but the name stays processed. Each
     * non-null result is also queued for the walk, and clearing the map readies the next step.
     */
    @NotNull
    public List<JSType> pullResults(@NotNull PsiManager psiManager) {
      myProcessedSerializedTypes.addAll(myCurrentBaseTypes.keySet());
      List<JSType> result = new SmartList<>();
      for (Map.Entry<String, List<VirtualFile>> entry: myCurrentBaseTypes.entrySet()) {
        final Collection<VirtualFile> files = JSResolveUtil.sortFiles(entry.getValue());
        for (VirtualFile file : files) {
          final JSType type = JSBaseTypesIndex.deserializeHierarchyElement(entry.getKey(), psiManager.findFile(file));
          if (type != null) {
            result.add(type);
            myBaseTypesQueue.addLast(type);
          }
        }
      }
      myCurrentBaseTypes.clear();
      return result;
    }

    public boolean hasObjectInHierarchy() {
      // Relies on the serialized name being exactly "Object"; any other spelling would lead to a
      // second Object at the end of the walk.
      return myInitialType instanceof JSObjectType || myProcessedSerializedTypes.contains("Object");
    }

    public boolean isInitialType(@Nullable JSNamespace type) {
      // Reference identity: only the instance given to the constructor matches, not an equal
      // namespace built elsewhere.
      return type == myInitialType;
    }
  }

  /**
   * The root holds the given type text. Expansion is depth-first, and the visited set is shared,
   * so each name is expanded once. A name reached again stays a leaf, which also stops cycles.
   */
  @NotNull
  public static TreeItem<String> buildSuperClassesHierarchy(@NotNull String type, @NotNull GlobalSearchScope scope) {
    TreeItem<String> root = new TreeItem<>(type);
    Set<String> visited = new THashSet<>();
    visited.add(type);
    addSuperClasses(root, visited, scope);
    return root;
  }

  /**
   * Uses the namespace form of the node text as the index key and adds a child for each pair whose
   * subtype equals that key exactly. The same supertype declared by several elements gives several
   * children, but only the first one visited is expanded.
   */
  private static void addSuperClasses(TreeItem<String> node, Set<String> visited, @NotNull GlobalSearchScope scope) {
    String nsName = JSTypeUtils.getTypeMatchingNamespace(node.getData());
    StubIndex.getInstance().processElements(JSBaseTypesIndex.KEY, nsName, scope.getProject(),
                                            scope, JSElement.class, (PsiElement element) -> {
      JSElementIndexingData indexingData =
        element instanceof JSImplicitElementProvider ? ((JSImplicitElementProvider)element).getIndexingData() : null;
      if (indexingData != null) {
        Collection<Pair<String, String>> baseTypes = indexingData.getBaseTypes();
        if (baseTypes != null) {
          for (Pair<String, String> baseType : baseTypes) {
            if (nsName.equals(baseType.first)) {
              node.addChild(new TreeItem<>(baseType.second));
            }
          }
        }

      }
      return true;
    });
    // Children are expanded only after all index entries for this node have been added, so
    // recursion never runs inside the index callback.
    for (TreeItem<String> child : node.getChildren()) {
      if (visited.add(child.getData())) {
        addSuperClasses(child, visited, scope);
      }
    }
  }

  /**
   * Depth-first, pre-order search returning the first node whose text parses to a type with
   * qualified name parentClassName. A root that does not parse cannot match, but its children are
   * still searched.
   */
  @Nullable
  public static TreeItem<String> findSuperClass(@NotNull TreeItem<String> root, @NotNull String parentClassName) {
    JSType type = JSTypeUtils.createType(root.getData(), JSTypeSource.EXPLICITLY_DECLARED);
    String rootQName = type != null ? JSTypeUtils.getQualifiedNameMatchingType(type, true) : null;

    if (parentClassName.equals(rootQName)) {
      return root;
    }
    for (TreeItem<String> child : root.getChildren()) {
      TreeItem<String> childSuper = findSuperClass(child, parentClassName);
      if (childSuper != null) {
        return childSuper;
      }
    }
    return null;
  }

  /**
   * Works in two phases. First it builds the closure of typedefs: starting at typeName, it looks
   * up each name, records the value even when null, and queues the resolved text of every
   * source-strict type in it that was not yet looked up. Then it replaces nested plain types with
   * their typedef values, at most 30 times in total, which bounds expansion of recursive typedefs
   * such as T = Array<T>. Returns null when typeName has no typedef.
   */
  @Nullable
  public static JSType expandTypedefs(@Nullable PsiElement context, @NotNull String typeName) {
    final Map<String, JSType> visited = new THashMap<>();
    final Set<String> notVisited = new THashSet<>();

    JSRecursiveTypeVisitor visitor = new JSRecursiveTypeVisitor() {
      @Override
      public void visitJSTypeImpl(@NotNull JSType type) {
        if (type.isSourceStrict()) {
          final String resolvedTypeText = type.getResolvedTypeText();
          // containsKey also covers names recorded with a null value, so a name without a typedef
          // is never looked up twice.
          if (!visited.containsKey(resolvedTypeText)) {
            notVisited.add(resolvedTypeText);
          }
        }
      }
    };

    notVisited.add(typeName);
    while (!notVisited.isEmpty()) {
      String next = notVisited.iterator().next();
      notVisited.remove(next);
      JSType value = getTypedefValue(context, next);
      // The entry is recorded before visiting, so a typedef that refers to itself is not queued
      // again.
      visited.put(next, value);
      if (value != null) {
        value.accept(visitor);
      }
    }
    // A Ref makes the counter mutable from the lambda; it is shared across the whole mapping, so
    // after 30 replacements the remaining nested types are left as they are.
    final Ref<Integer> substitutionsLeft = Ref.create(30);
    final Function<JSType, JSType> expandNestedDefs = type -> {
      if (type instanceof JSTypeImpl) {
        final JSType typedefValue = visited.get(type.getResolvedTypeText());
        if (typedefValue != null && substitutionsLeft.get() > 0) {
          substitutionsLeft.set(substitutionsLeft.get() - 1);
          return typedefValue;
        }
      }
      return type;
    };
    // Phase one always recorded typeName, so a null here means it has no typedef value, not that
    // it was never looked up.
    final JSType typedefValue = visited.get(typeName);
    return typedefValue != null ? JSTypeUtils.applyCompositeMapping(typedefValue, expandNestedDefs) : null;
  }

  /**
   * Returns null for a null context. Otherwise it scans the typedef index in the context's resolve
   * scope. Iteration stops at the first provider element with a non-empty typedef list, and within
   * that list the last pair named typeName wins. The stored text is parsed with a source built
   * from the implicit element of the same qualified name, if one exists, or else the provider
   * element itself.
   */
  @Nullable
  public static JSType getTypedefValue(@Nullable PsiElement context, String typeName) {
    if (context == null) {
      return null;
    }
    final GlobalSearchScope scope = JSResolveUtil.getResolveScope(context);
    final Ref<String> associatedType = Ref.create(null);
    final Ref<JSElement> associatedTypeSource = Ref.create(null);
    StubIndex.getInstance().processElements(JSTypedefIndex.KEY, typeName, context.getProject(), scope, JSElement.class, element -> {
      if (element instanceof JSImplicitElementProvider) {
        JSElementIndexingData data = ((JSImplicitElementProvider)element).getIndexingData();
        if (data == null) {
          LOG.error("JSElementIndexingData mustn't be null for element referenced in typedef index");
          return true;
        }
        Collection<Pair<String, String>> typedefs = data.getTypedefs();
        if (typedefs != null && !typedefs.isEmpty()) {
          for (Pair<String, String> typedef : typedefs) {
            if (typeName.equals(typedef.first)) {
              associatedType.set(JSTypedefIndex.getTypeByIndexValue(typedef.second));
              // The provider element is the fallback source when no implicit element carries the
              // typedef's qualified name.
              JSElement sourceElement = element;
              Collection<JSImplicitElement> implicitElements = data.getImplicitElements();
              if (implicitElements != null) {
                for (JSImplicitElement implicitElement : implicitElements) {
                  if (typedef.first.equals(implicitElement.getQualifiedName())) {
                    sourceElement = implicitElement;
                    break;
                  }
                }
              }
              associatedTypeSource.set(sourceElement);
            }
          }
          // Returning false ends the index iteration after this element, whether or not one of its
          // pairs matched.
          return false; //stop iteration
        }
        else {
          LOG.error("JSElementIndexingData.getTypedef() mustn't be null");
        }
      } else {
        LOG.error("only JSImplicitElementProviders should add info to typedef index, found " + element.getClass());
      }
      return true;
    });

    // Nothing is parsed when no matching pair stored a type.
    if (!associatedType.isNull()) {
      final JSTypeSource source = JSTypeSourceFactory.createTypeSource(associatedTypeSource.get(), true);
      return JSTypeUtils.parseSerializedOrJSDocType(associatedType.get(), source);
    }

    return null;
  }

  /**
   * Iterates over direct subclasses of given class.
   */
  public static boolean iterateSubclasses(@NotNull PsiElement context,
                                          @NotNull final String typeName,
                                          @NotNull JSHierarchyProcessor processor) {
    // Reads the subclass index under typeName and keeps, per file, the subtype names of pairs
    // whose inherited type's namespace form equals typeName. A set per file merges duplicates from
    // several elements in the same file. Files are then visited in sortFiles order and each name
    // is deserialized against that file's PSI. Returns false as soon as the processor does.
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(context);

    Map<VirtualFile, Set<String>> indexValues = new THashMap<>();

    Collection<JSElement> elements = StubIndex.getElements(JSSubclassIndex.KEY, typeName, context.getProject(), scope, JSElement.class);
    for (final JSElement element : elements) {
      JSElementIndexingData indexingData = element instanceof JSImplicitElementProvider
                                           ? ((JSImplicitElementProvider)element).getIndexingData() : null;
      if (indexingData != null) {
        Collection<Pair<String, String>> baseTypes = indexingData.getBaseTypes();
        if (baseTypes != null) {
          // A file whose pairs all miss typeName still gets an empty set and simply adds nothing
          // in the second loop.
          final VirtualFile virtualFile = element.getContainingFile().getVirtualFile();
          Set<String> fileBaseTypes = indexValues.get(virtualFile);
          if (fileBaseTypes == null) {
            fileBaseTypes = new THashSet<>();
            indexValues.put(virtualFile, fileBaseTypes);
          }
          for (Pair<String, String> baseType : baseTypes) {
            if (typeName.equals(JSTypeUtils.getTypeMatchingNamespace(baseType.second))) {
              fileBaseTypes.add(baseType.first);
            }
          }
        }
      }
    }

    final PsiManager psiManager = context.getManager();
    final Collection<VirtualFile> files = JSResolveUtil.sortFiles(indexValues.keySet());
    for (VirtualFile file : files) {
      for (String baseTypeName : indexValues.get(file)) {
        JSType type = JSBaseTypesIndex.deserializeHierarchyElement(baseTypeName, psiManager.findFile(file));
        if (type != null) {
          if (!processor.process(type)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * True for a "[]" suffix, any "[", a "..." rest prefix, or a "<" in a name starting with Vector,
   * Array or Object: "int[]", "...String" and "Vector.<int>" are arrays, "Map<K,V>" is not, and
   * null is not.
   */
  @Deprecated
  public static boolean isArrayType(final String typeName) {
    if (typeName == null) return false;
    return (typeName.endsWith("[]")) ||
           (typeName.indexOf('[') != -1) ||
           typeName.startsWith("...") ||
           (typeName.indexOf('<') != -1 && (typeName.startsWith("Vector") || typeName.startsWith("Array") || typeName.startsWith("Object")));
  }

  /**
   * Peels one level in a fixed order. The "[]" suffix is checked before the general "[" so that
   * "String[]" gives "String" and not an empty tail, and "...int" gives "int". For a Vector, Array
   * or Object generic it returns the text of the last type argument when parsing yields a generic
   * type. Any other name is returned unchanged.
   */
  @Deprecated
  public static String getComponentType(String typeName) {
    if (typeName.endsWith("[]")) {
      return typeName.substring(0, typeName.length() - 2);
    }
    else if (typeName.startsWith("...")) {
      return typeName.substring(3);
    }
    int bracketIndex = typeName.indexOf('[');
    if (bracketIndex != -1) {
      return typeName.substring(bracketIndex + 1);
    }
    if (typeName.indexOf('<') != -1 && (typeName.startsWith("Vector") || typeName.startsWith("Array") || typeName.startsWith("Object"))) {
      JSType parsedType = new JSTypeParser(typeName, JSTypeSource.EMPTY).parse();
      if (parsedType instanceof JSGenericTypeImpl) {
        JSGenericTypeImpl genericType = (JSGenericTypeImpl)parsedType;
        List<JSType> genericArguments = genericType.getArguments();
        JSType lastGenericType = genericArguments.get(genericArguments.size() - 1);
        return lastGenericType.getResolvedTypeText();
      }
    }
    return typeName;
  }

  /**
   * Turns the stub-loading tripwire on until parentDisposable is disposed, then restores the
   * earlier value.
   */
  @TestOnly
  public static void assertOnStubLoading(@NotNull Disposable parentDisposable) {
    setFlag(parentDisposable, true, ourAssertOnStubLoading);
  }

  /**
   * Does nothing when the flag already holds the requested value, so no restore is registered.
   * Otherwise it sets the flag and registers a restore of the previous value. The restore throws
   * if, at disposal, the flag differs from what this call set, which catches scopes disposed out
   * of nesting order.
   */
  private static void setFlag(@NotNull Disposable parentDisposable, final boolean toAssert, @NotNull final AtomicBoolean flag) {
    final boolean prev = flag.get();
    if (toAssert == prev) return;
    flag.set(toAssert);
    Disposer.register(parentDisposable, new Disposable() {
      @Override
      public void dispose() {
        if (flag.get() != toAssert) {
          throw new IllegalStateException("Non-nested assertion flag modifications");
        }
        flag.set(prev);
      }
    });
  }
}
