/*
 * Looks up JavaScript-family classes and other named elements through stub indexes, by qualified
 * name, by plain name or by namespace. Qualified-name lookups use the name's hash code as the
 * index key, so candidates are compared against the exact name before they are kept. Name and
 * namespace lookups wrap the caller's processor in an adapter that also walks the implicit
 * elements carried in each element's indexing data. The adapter stops as soon as the caller's
 * processor returns false. Scopes of type GlobalSearchScopeWithIdFilter pass their IdFilter into
 * each index query, and other scopes query without one.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.flex.JSResolveHelper;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSLocalNamespaceMembersIndex;
import com.intellij.lang.javascript.psi.stubs.JSNamespaceMembersIndex;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedElementIndex;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.lang.javascript.psi.stubs.JSSymbolQualifiedNamesIndex;
import com.intellij.lang.typescript.resolve.GlobalSearchScopeWithIdFilter;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Processor;
import com.intellij.util.Processors;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ComparatorUtil;
import com.intellij.util.indexing.IdFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSClassResolver {
  /**
   * Shared resolver created on first use; getInstance assigns only a plain JSClassResolver here,
   * never a subclass.
   */
  private static JSClassResolver INSTANCE = null;

  private static final Logger LOG = Logger.getInstance(JSClassResolver.class);

  protected JSClassResolver() { }

  /**
   * The first call creates the instance, and later calls return that same object.
   */
  public static JSClassResolver getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new JSClassResolver();
    }
    return INSTANCE;
  }

  /**
   * Searches the resolve scope computed for the context element.
   */
  public static PsiElement findClassFromNamespace(@NotNull String qname, @NotNull PsiElement context) {
    return findClassFromNamespace(qname, context, JSResolveUtil.getResolveScope(context));
  }

  /**
   * Returns null for plain JavaScript or TypeScript contexts. For other dialects it tries an
   * element local to the context's file first, then falls back to an index search through the
   * dialect's class resolver.
   */
  public static PsiElement findClassFromNamespace(@NotNull String qname, @NotNull PsiElement context, @NotNull GlobalSearchScope scope) {

    DialectOptionHolder dialect = DialectDetector.dialectOfElement(context);
    if (dialect!=null && (dialect.isJavaScript() || dialect.isTypeScript)) {
      return null;
    }

    final VirtualFile vFile = context.getContainingFile().getVirtualFile();
    // "Object" never resolves to a file-local element. The local lookup runs only when the file
    // has no virtual file or the file lies inside the scope. A context file outside the scope goes
    // straight to the index search.
    if (!"Object".equals(qname) && (vFile == null || scope.contains(vFile))) {
      JSNamedElement localElement = JSResolveUtil.findFileLocalElement(qname, context);

      if ( localElement != null ) {
        return localElement;
      }
    }

    // The resolver comes from the handlers registered for the context's dialect, so its
    // findClassByQName may be this class's version or an override.
    return JSDialectSpecificHandlersFactory.forElement(context).getClassResolver().findClassByQName(qname, scope);
  }

  /**
   * Asks each registered JSResolveHelper extension in list order and returns the first result
   * other than -1. It returns -1 when no helper supplies a timestamp.
   */
  public static long getResolveResultTimestamp(final PsiElement element) {
    for(final JSResolveHelper resolveHelper:JSResolveHelper.EP_NAME.getExtensionList()) {
      final long result = resolveHelper.getResolveResultTimestamp(element);
      if (result != -1) return result;
    }

    return -1;
  }

  /**
   * Searches the context's resolve scope through doFindClassByQName, passing false for file-local
   * symbols.
   */
  public PsiElement findClassByQName(@NotNull String link, @NotNull PsiElement context) {
    return doFindClassByQName(link, JSResolveUtil.getResolveScope(context), false);
  }

  /**
   * Delegates entirely to the TypeScript resolver's search for any class with this qualified name,
   * and may return null.
   */
  @Nullable
  public PsiElement findClassByQName(@NotNull String link, @NotNull GlobalSearchScope scope) {
    return TypeScriptClassResolver.getInstance().findAnyClassByQName(link, scope);
  }

  /**
   * Returns the first indexed element whose qualified name equals link exactly and whose file is
   * not of the ECMAScript 4 language kind, or null when none qualifies.
   */
  protected PsiElement doFindClassByQName(@NotNull String link, GlobalSearchScope searchScope, final boolean allowFileLocalSymbols) {
    Project project = searchScope.getProject();

    if (LOG.isTraceEnabled()) LOG.trace("doFindClassByQName: " + link);

    IdFilter filter = getFilterFromScope(searchScope);

    // The index key is link.hashCode(), so the result can hold elements whose names only share the
    // hash.
    final Collection<JSQualifiedNamedElement> classes =
      StubIndex.getElements(JSQualifiedElementIndex.KEY, link.hashCode(), project, searchScope, filter, JSQualifiedNamedElement.class);
    for (Object _clazz : classes) {
      if (!(_clazz instanceof JSQualifiedNamedElement)) continue;
      JSQualifiedNamedElement clazz = (JSQualifiedNamedElement)_clazz;
      // Exact comparison removes hash collisions. For example, "Aa" and "BB" both hash to 2112 and
      // come back from the same key.
      if (link.equals(clazz.getQualifiedName())) {
        PsiFile file = clazz.getContainingFile();
        // A match in an ECMAScript 4 file is skipped and the loop goes on, so a later match in
        // another file can still be returned.
        if (file.getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4)) {
          continue;
        }
        return clazz;
      }
    }
    return null;
  }

  /**
   * Returns every JSClass whose qualified name equals qName exactly, or an empty list when the
   * scope has no project.
   */
  @NotNull
  public List<JSClass> findClassesByQName(@NotNull String qName,
                                          @NotNull GlobalSearchScope scope) {
    Project project = scope.getProject();
    if (project == null) {
      // A null project is reported as an error for every scope except the empty scope, which
      // returns silently.
      if (scope != GlobalSearchScope.EMPTY_SCOPE) {
        Logger.getInstance(JSClassResolver.class).error("Incorrect scope: " + scope);
      }
      return Collections.emptyList();
    }

    if (LOG.isTraceEnabled()) LOG.trace("findClassesByQName: " + qName);

    IdFilter filter = getFilterFromScope(scope);
    final Collection<JSQualifiedNamedElement> classes = StubIndex
      .getElements(JSQualifiedElementIndex.KEY, qName.hashCode(),
                   project, scope, filter, JSQualifiedNamedElement.class);

    SmartList<JSClass> result = new SmartList<JSClass>();

    for (Object _clazz : classes) {
      // Only JSClass candidates are kept; other qualified named elements under the same hash are
      // skipped.
      if (!(_clazz instanceof JSClass)) continue;
      JSClass clazz = (JSClass)_clazz;
      if (qName.equals(clazz.getQualifiedName())) {
        result.add(clazz);
      }
    }
    return result;
  }

  /**
   * Yields an empty collection when the scope has no project; otherwise it uses the three-argument
   * overload.
   */
  @Deprecated
  public Collection<JSQualifiedNamedElement> findElementsByQName(@NotNull String qName,
                                                                 @NotNull GlobalSearchScope scope) {
    Project project = scope.getProject();

    return project != null ? findElementsByQName(qName, scope, project):Collections.<JSQualifiedNamedElement>emptyList();
  }

  /**
   * Streams every element stored under qName's hash code to the processor without comparing names,
   * so the processor must handle colliding names itself. Returns false when the processor stopped
   * the walk.
   */
  public boolean processElementByQName(@NotNull String qName,
                                       @NotNull GlobalSearchScope scope,
                                       @NotNull Project project,
                                       @NotNull Processor<? super JSQualifiedNamedElement> processor) {
    if (LOG.isTraceEnabled()) LOG.trace("processElementByQName: " + qName);

    IdFilter filter = getFilterFromScope(scope);
    return StubIndex.getInstance().processElements(JSQualifiedElementIndex.KEY, qName.hashCode(), project, scope, filter, JSQualifiedNamedElement.class, processor);
  }

  /**
   * Collects the raw hash-keyed candidates with a collecting processor that also checks for
   * cancellation. The result can include elements whose qualified name merely shares the hash.
   */
  @NotNull
  public Collection<JSQualifiedNamedElement> findElementsByQName(@NotNull String qName, @NotNull GlobalSearchScope scope, @NotNull Project project) {
    List<JSQualifiedNamedElement> result = new SmartList<JSQualifiedNamedElement>();
    Processor<JSQualifiedNamedElement> processor = Processors.cancelableCollectProcessor(result);
    processElementByQName(qName, scope, project, processor);
    return result;
  }

  /**
   * Searches only the global namespace index, with no local scope.
   */
  @NotNull
  public Collection<JSPsiElementBase> findNamespaceMembers(@NotNull String namespace, @NotNull GlobalSearchScope scope) {
    return findNamespaceMembers(namespace, scope, null);
  }

  /**
   * The cast picks the private overload, because a bare null would match both the
   * GlobalSearchScope and the PsiFile overloads.
   */
  public boolean processNamespaceMembers(@NotNull String namespace, @NotNull GlobalSearchScope scope, @NotNull Processor<? super JSPsiElementBase> processor) {
    return processNamespaceMembers(namespace, scope, (GlobalSearchScope)null, processor);
  }
  
  /**
   * Uses the same scope for both the local and the global member index.
   */
  @NotNull
  public Collection<JSPsiElementBase> findNamespaceMembersIncludingLocal(@NotNull String namespace, @NotNull GlobalSearchScope scope) {
    List<JSPsiElementBase> result = new SmartList<JSPsiElementBase>();
    Processor<JSPsiElementBase> processor = Processors.cancelableCollectProcessor(result);
    processNamespaceMembers(namespace, scope, scope, processor);
    return result;
  }
  
  @NotNull
  public Collection<JSPsiElementBase> findNamespaceMembers(@NotNull String namespace, @NotNull GlobalSearchScope scope, @Nullable GlobalSearchScope scopeToIncludeLocal) {
    List<JSPsiElementBase> result = new SmartList<JSPsiElementBase>();
    Processor<JSPsiElementBase> processor = Processors.cancelableCollectProcessor(result);
    processNamespaceMembers(namespace, scope, scopeToIncludeLocal, processor);
    return result;
  }

  /**
   * Wraps the file in a filtered scope and uses it for both the local and the global lookup,
   * limiting results to that file.
   */
  public boolean processNamespaceMembers(@NotNull String namespace, @NotNull PsiFile scope, @NotNull Processor<? super JSPsiElementBase> processor) {
    GlobalSearchScopeWithIdFilter fileScope = new GlobalSearchScopeWithIdFilter(scope);
    return processNamespaceMembers(namespace, fileScope, fileScope, processor);
  }

  /**
   * Local members are searched only in fileToIncludeLocal, and only when it is non-null; global
   * members are searched in scope.
   */
  public boolean processNamespaceMembers(@NotNull String namespace, @NotNull GlobalSearchScope scope, @Nullable PsiFile fileToIncludeLocal, @NotNull Processor<? super JSPsiElementBase> processor) {
    GlobalSearchScopeWithIdFilter localNsScope = fileToIncludeLocal != null ? new GlobalSearchScopeWithIdFilter(fileToIncludeLocal) : null;    
    return processNamespaceMembers(namespace, scope, localNsScope, processor);
  }

  private boolean processNamespaceMembers(@NotNull String namespace, @NotNull GlobalSearchScope globalNsScope, @Nullable GlobalSearchScope localNsScope, @NotNull Processor<? super JSPsiElementBase> processor) {
    // An empty namespace becomes a null qualified name, and the adapter matches that against
    // members whose namespace is also null.
    JSQualifiedNameImpl namespaceQName =
    "".equals(namespace) ? null : JSQualifiedNameImpl.fromQualifiedName(namespace);

    Project project = globalNsScope.getProject();
    // A scope without a project processes nothing and reports that the walk was not stopped.
    if (project == null) return true;
    if (LOG.isTraceEnabled()) LOG.trace("processNamespaceMembers: " + namespace);

    Processor<JSElement> namespaceMembersProcessor = getNamespaceMembersProcessor(processor, namespaceQName);

    // Local members reach the processor before global ones. If the processor stops during the
    // local pass, the global index is never queried.
    if (localNsScope != null &&
        !StubIndex.getInstance().processElements(JSLocalNamespaceMembersIndex.KEY, namespace, project, localNsScope, getFilterFromScope(localNsScope),
                                                 JSElement.class, namespaceMembersProcessor)) {
      return false;
    }
    
    
    return StubIndex.getInstance().processElements(
      JSNamespaceMembersIndex.KEY,
      namespace,
      project,
      globalNsScope,
      getFilterFromScope(globalNsScope),
      JSElement.class,
      namespaceMembersProcessor
    );
  }

  /**
   * Adapts index entries to the caller's processor, passing on implicit elements whose namespace
   * matches namespaceQName.
   */
  @NotNull
  private static Processor<JSElement> getNamespaceMembersProcessor(@NotNull final Processor<? super JSPsiElementBase> processor,
                                                                   final JSQualifiedNameImpl namespaceQName) {
    return new Processor<JSElement>() {
      public boolean process(JSElement element) {
        // Stays true when the element has no indexing data or no implicit-element collection. In
        // that case the element itself is reported whatever its own namespace is.
        boolean emptyImplicitElements = true;
        if (element instanceof JSImplicitElementProvider) {
          JSElementIndexingData data = ((JSImplicitElementProvider)element).getIndexingData();

          if (data != null) {
            Collection<JSImplicitElement> implicitElements = data.getImplicitElements();

            if (implicitElements != null) {
              emptyImplicitElements = false;
              for (JSImplicitElement implicitElement : implicitElements) {
                // equalsNullable treats two nulls as equal, so a null namespaceQName selects
                // implicit elements that have no namespace.
                if (ComparatorUtil.equalsNullable(namespaceQName, implicitElement.getNamespace())) {
                  if (!processor.process(implicitElement)) return false;
                }
              }
            }
          }
        }

        if (element instanceof JSPsiElementBase) {
          // An element with an implicit-element collection, even an empty one, is reported only if
          // its own namespace matches. For example, querying "a" skips an element in "a.b" but
          // still passes its implicit elements that lie in "a".
          if ((emptyImplicitElements || ComparatorUtil.equalsNullable(namespaceQName, ((JSPsiElementBase)element).getNamespace()))) {
            if (!processor.process((JSPsiElementBase)element)) return false;
          }
        }
        return true;
      }
    };
  }

  /**
   * Applies no local-member rule, so every candidate is compared by its stored qualified name.
   */
  @NotNull
  public Collection<JSPsiElementBase> findElementsByQNameIncludingImplicit(@NotNull String qName, @NotNull GlobalSearchScope scope) {
    CommonProcessors.CollectProcessor<JSPsiElementBase> processor = new CommonProcessors.CollectProcessor<JSPsiElementBase>();
    processElementsByQNameIncludingImplicit(qName, scope, processor);
    return processor.getResults();
  }

  /**
   * Members of the given file are matched by namespace plus simple name, and results are gathered
   * in index order into an ArrayList.
   */
  @NotNull
  public List<JSPsiElementBase> findElementsByQNameIncludingImplicit(@NotNull String qName, @NotNull final PsiFile scope) {
    List<JSPsiElementBase> result = new ArrayList<JSPsiElementBase>();
    CommonProcessors.CollectProcessor<JSPsiElementBase> processor = new CommonProcessors.CollectProcessor<JSPsiElementBase>(result);
    // The predicate accepts only the given file.
    processElementsByQNameIncludingImplicit(qName, new GlobalSearchScopeWithIdFilter(scope), new Predicate<PsiFile>() {
      @Override
      public boolean test(@NotNull PsiFile file) {
        return file.equals(scope);
      }
    }, processor);
    return result;
  }

  /**
   * The predicate rejects every file, so the element's own getQualifiedName result is always used
   * for matching.
   */
  public void processElementsByQNameIncludingImplicit(@NotNull String qName, @NotNull GlobalSearchScope scope, @NotNull Processor<? super JSPsiElementBase> processor) {
    processElementsByQNameIncludingImplicit(qName, scope, new Predicate<PsiFile>() {
      @Override
      public boolean test(@NotNull PsiFile psiFile) {
        return false;
      }
    }, processor);
  }

  /**
   * Requires a scope with a project, enforced by the assert. The result of the index walk is
   * discarded, so callers cannot tell whether their processor stopped it.
   */
  public void processElementsByQNameIncludingImplicit(@NotNull String qName, @NotNull GlobalSearchScope scope, @NotNull Predicate<? super PsiFile> includeLocalMembers, @NotNull Processor<? super JSPsiElementBase> processor) {
    Project project = scope.getProject();
    assert project != null;

    if (LOG.isTraceEnabled()) LOG.trace("processElementsByQNameIncludingImplicit: " + qName);

    IdFilter filter = getFilterFromScope(scope);

    Processor<JSElement> elementProcessor =  getProcessorForQNameIncludingImplicit(qName, includeLocalMembers, processor);

    StubIndex.getInstance().processElements(
      JSSymbolQualifiedNamesIndex.KEY,
      qName.hashCode(),
      project,
      scope,
      filter,
      JSElement.class,
      elementProcessor
    );
  }

  @NotNull
  private static Processor<JSElement> getProcessorForQNameIncludingImplicit(@NotNull final String qName,
                                                                            @NotNull final Predicate<? super PsiFile> includeLocalMembers,
                                                                            @NotNull final Processor<? super JSPsiElementBase> processor) {
    return new Processor<JSElement>() {
      public boolean process(JSElement element) {
        if (element instanceof JSPsiElementBase) {
          PsiFile file = element.getContainingFile();
          String processedElementQName;
          // For files the predicate accepts, the name is rebuilt from the JS namespace and the
          // simple name. For example, namespace "a.b" with name "C" gives "a.b.C", and a null
          // namespace gives just "C".
          if (file != null && includeLocalMembers.test(file)) {
            JSQualifiedName ns = ((JSPsiElementBase)element).getJSNamespace().getQualifiedName();
            processedElementQName =  ns != null ? ns.getQualifiedName() + "." + element.getName() : element.getName();
          } else {
            processedElementQName = ((JSPsiElementBase)element).getQualifiedName();
          }

          // Exact comparison drops elements that only share qName's hash code.
          if (qName.equals(processedElementQName)) {
            if (!processor.process((JSPsiElementBase)element)) {
              return false;
            }
          }
        }

        // Implicit elements are looked up whether or not the element itself matched, so a provider
        // can be reported both itself and through its implicit elements.
        if (element instanceof JSImplicitElementProvider) {
          List<JSImplicitElement> elements = ((JSImplicitElementProvider)element).findElementsByQualifiedName(qName);

          for(JSImplicitElement implicitElement:elements) {
            if (!processor.process(implicitElement)) return false;
          }
        }
        return true;
      }
    };
  }

  /**
   * Passes false for justClasses, so matching is not limited to classes.
   */
  @NotNull
  public Collection<JSPsiElementBase> findElementsByNameIncludingImplicit(@NotNull String name, @NotNull GlobalSearchScope scope) {
    return findElementsByNameIncludingImplicit(name, scope, false);
  }

  @NotNull
  public static Collection<JSPsiElementBase> findElementsByNameIncludingImplicit(@NotNull String name, @NotNull GlobalSearchScope scope, boolean justClasses) {
    CommonProcessors.CollectProcessor<JSPsiElementBase> processor = new CommonProcessors.CollectProcessor<JSPsiElementBase>();
    processElementsByNameIncludingImplicit(name, scope, justClasses, processor);
    return processor.getResults();
  }

  /**
   * Searches the JSSymbolIndex2 index by plain name.
   */
  public static boolean processElementsByNameIncludingImplicit(@NotNull String name,
                                                               @NotNull GlobalSearchScope scope,
                                                               boolean justClasses,
                                                               @NotNull Processor<? super JSPsiElementBase> processor) {
    return processElementsByNameIncludingImplicit(name, scope, justClasses, JSSymbolIndex2.KEY, processor);
  }

  /**
   * Walks the given index under the plain name, checking for cancellation before each element, and
   * returns false when the caller's processor stopped the walk.
   */
  public static boolean processElementsByNameIncludingImplicit(@NotNull final String name,
                                                               @NotNull GlobalSearchScope scope,
                                                               final boolean justClasses,
                                                               @NotNull StubIndexKey<String, JSElement> indexKey, final @NotNull Processor<? super JSPsiElementBase> processor) {
    Project project = scope.getProject();
    assert project != null;

    if (LOG.isTraceEnabled()) LOG.trace("processElementsByNameIncludingImplicit: " + name);

    IdFilter filter = getFilterFromScope(scope);
    return StubIndex.getInstance().processElements( indexKey,
                                             name,
                                             project,
                                             scope,
                                             filter,
                                             JSElement.class, new Processor<JSElement>() {
      @Override
      public boolean process(JSElement element) {
        ProgressManager.checkCanceled();
        // With justClasses set, non-class entries are dropped together with all of their implicit
        // elements.
        if (justClasses && !(element instanceof JSClass)) return true;

        // An element whose own name matches is reported directly. Implicit elements are examined
        // only when that branch does not apply.
        if (element instanceof JSPsiElementBase && name.equals(element.getName())) {
          if (!processor.process((JSPsiElementBase)element)) return false;
        } else if (element instanceof JSImplicitElementProvider) {
          if (!processImplicitElements(name, processor, (JSImplicitElementProvider)element)) return false;
        }
        return true;
      }
    });
  }

  /**
   * Passes each implicit element named exactly name to the processor. Returns false when the
   * processor stops, and true when all were accepted or the data or collection is null.
   */
  public static boolean processImplicitElements(@NotNull String name,
                                                @NotNull Processor<? super JSImplicitElement> processor,
                                                @NotNull JSImplicitElementProvider element) {
    JSElementIndexingData data = element.getIndexingData();
    Collection<JSImplicitElement> implicitElements = data != null ? data.getImplicitElements() : null;

    if (implicitElements != null) {
      for (JSImplicitElement implicitElement : implicitElements) {
        if (name.equals(implicitElement.getName())) {
          if (!processor.process(implicitElement)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Only GlobalSearchScopeWithIdFilter carries an IdFilter. Other scopes yield null, which index
   * queries take as no filter.
   */
  @Nullable
  protected static IdFilter getFilterFromScope(@NotNull final GlobalSearchScope scope) {
    return scope instanceof GlobalSearchScopeWithIdFilter ?
           ((GlobalSearchScopeWithIdFilter)scope).getFilter() : null;
  }
}
