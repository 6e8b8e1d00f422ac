/*
 * Resolves a Go identifier reference to its declarations for the IDE's PSI layer, and may return
 * several results. multiResolve goes through the platform ResolveCache. Its resolver first tries
 * the file's qualified or unqualified resolve cache and otherwise runs resolveInner, which builds
 * a name-matching scope processor and hands it to the subclass's processResolveVariants. Helper
 * methods walk packages, imports, dot imports, the builtin file and a file's constants, vars,
 * functions and types, and each returns false to stop the walk once the processor is satisfied. A
 * substitution context held in the ResolveState or on the file lets resolution run as if from
 * another place, and package walks are narrowed by a stub-index lookup of the wanted name.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoQualifierOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoResolveCache;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoSwitchStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.stubs.index.GoAllPrivateNamesIndex;
import com.selradex.stubs.index.GoAllPublicNamesIndex;
import com.selradex.util.GoUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AtomicNullableLazyValue;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.OrderedSet;
import com.intellij.util.indexing.IdIterator;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoReferenceBase<T extends GoResolvable> extends PsiPolyVariantReferenceBase<T> {
  /**
   * Elements that resolved through a dot import, stored as user data on that import spec by
   * putIfAbsent.
   */
  public static final Key<Set<PsiElement>> IMPORT_USERS = Key.create("IMPORT_USERS");
  /**
   * Name the scope processor compares instead of the element's own name, such as a package name or
   * an import-map key.
   */
  public static final Key<String> ACTUAL_NAME = Key.create("ACTUAL_NAME");
  /**
   * Builtin-file type names kept out of type lookups by BUILTIN_TYPE and BUILTIN_TYPE_NAME.
   */
  public static final Set<String> DOC_ONLY_TYPES = ContainerUtil.set("Type", "Type1", "IntegerType", "FloatType", "ComplexType");
  /**
   * Element at whose position resolution should behave as if it happened; carried in ResolveState
   * and also read from file user data.
   */
  public static final Key<PsiElement> SUBSTITUTION_CONTEXT = Key.create("SUBSTITUTION_CONTEXT");
  protected static final Logger LOG = Logger.getInstance(GoReferenceBase.class);

  /**
   * Used only for the builtin file when no name is wanted: keeps named specs except doc-only ones,
   * so "Type1" is dropped and "int" is kept.
   */
  private static final Condition<GoTypeSpec> BUILTIN_TYPE = (spec) -> {
    String name = spec.getName();
    return name != null && !DOC_ONLY_TYPES.contains(name);
  };

  /**
   * Ignores incompleteCode and resolves with a null state, so results in the platform cache always
   * belong to the default context.
   */
  private static final ResolveCache.PolyVariantResolver<PsiPolyVariantReferenceBase>
    MY_RESOLVER = (reference, incompleteCode) -> ((GoReferenceBase)reference).resolveOrGet(null);

  /**
   * Resolution depth attached to each match through ResolveResultWithDepth; getDepth turns a
   * missing value into -1.
   */
  protected static final Key<Integer> DEPTH = Key.create("DEPTH");

  public GoReferenceBase(@NotNull T element, @Nullable TextRange range) {
    super(element, range);
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // The cheap GoUtil check runs first so that the superclass comparison, which resolves this
    // reference, is skipped for elements that cannot match.
    return GoUtil.couldBeReferenceTo(element, myElement) && super.isReferenceTo(element);
  }

  @Nullable
  public PsiElement resolve(@Nullable ResolveState state) {
    // A null state uses the cached multiResolve path; an explicit state skips the platform cache
    // but may still hit the file-level caches.
    if (state == null) return resolve();
    ResolveResult[] resolveResults = resolveOrGet(state);
    // Only an unambiguous answer is returned: two matches give null, just as zero matches do.
    return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    // An invalid element is answered without touching the cache.
    if (!myElement.isValid()) return ResolveResult.EMPTY_ARRAY;

    // Cached per reference, without recursion prevention and for complete code.
    return ResolveCache.getInstance(myElement.getProject()).resolveWithCaching(this, MY_RESOLVER, false, false);
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    PsiElement parent = myElement.getParent();
    GoReferenceExpressionBase reference = ObjectUtils.tryCast(parent, GoReferenceExpressionBase.class);
    GoReferenceExpressionBase qualifier = reference != null ? reference.getQualifier() : null;
    // Renaming the package qualifier to "." turns a qualified use such as pkg.Name into a bare
    // Name, which suits a dot import; the whole parent expression is replaced and the new element
    // returned.
    if (newElementName.equals(".") && myElement.equals(qualifier)) {
      return parent.replace(GoElementFactory.createReferenceExpression(parent.getProject(), reference.getIdentifier().getText()));
    }
    // In every other case only the identifier token is swapped, so the rest of the expression
    // keeps its PSI.
    myElement.getIdentifier().replace(createIdentifier(newElementName));
    return myElement;
  }

  @NotNull
  protected PsiElement createIdentifier(String newElementName) {
    return GoElementFactory.createIdentifierFromText(myElement.getProject(), newElementName);
  }

  private ResolveResult @NotNull [] resolveOrGet(@Nullable ResolveState state) {
    ResolveResult[] result = getCachedResults(state);
    // A null from the file caches means no cache applies, and the reference is resolved directly.
    return result != null ? result : resolveInner(state);
  }

  private ResolveResult @Nullable [] getCachedResults(@Nullable ResolveState state) {
    // Only qualifier owners use the file caches; other references always resolve directly.
    if (!(myElement instanceof GoQualifierOwner)) return null;
    GoQualifier qualifier = ((GoQualifierOwner)myElement).getQualifier();
    return qualifier != null ? getQualifiedCachedResults(qualifier, state) : getUnqualifiedCachedResults(state);
  }

  private ResolveResult @Nullable [] getUnqualifiedCachedResults(@Nullable ResolveState state) {
    // The cache of the context element's file is used, so a substitution context in the state
    // selects another file's cache.
    PsiElement contextElement = ObjectUtils.notNull(GoPsiImplUtil.getContextElement(state), myElement);
    PsiFile file = contextElement.getContainingFile();
    if (!(file instanceof GoFile)) return null;
    GoResolveCache cache = ((GoFile)file).getUnqualifiedResolveCache();

    // Keyed by this reference, which equals any reference on the same element; calculateContext
    // supplies the scope the cached answer is tied to.
    return cache == null ? null : cache.computeIfAbsent(this, r -> r.resolveInner(state), r -> r.calculateContext());
  }

  private ResolveResult @Nullable [] getQualifiedCachedResults(@NotNull GoQualifier qualifier, @Nullable ResolveState state) {
    PsiElement contextElement = ObjectUtils.notNull(GoPsiImplUtil.getContextElement(state), myElement);
    PsiFile file = contextElement.getContainingFile();
    if (!(file instanceof GoFile)) return null;
    GoResolveCache cache = ((GoFile)file).getQualifiedResolveCache();

    // The context for a qualified name is what the qualifier resolves to, or the resolved type of
    // the qualifier expression; null is returned for C types, the C import and type-switch guard
    // variables.
    return cache == null
           ? null
           : cache.computeIfAbsent(this,
                                   r -> r.resolveInner(state),
                                   r -> {
                                     if (qualifier instanceof GoReferenceExpression) {
                                       GoType underlyingType = ((GoReferenceExpression)qualifier).getGoUnderlyingType(state);
                                       // A qualifier whose underlying type, after unwrapping one
                                       // pointer, is a C type gets no context.
                                       if (GoTypeUtil.isCType(GoPsiImplUtil.unwrapPointerIfNeeded(underlyingType), contextElement)) return null;
                                       PsiElement resolve = ((GoReferenceExpression)qualifier).resolve();
                                       // A qualifier that resolves to the C import, as in C.foo,
                                       // gets no context.
                                       if (resolve instanceof GoImportSpec && ((GoImportSpec)resolve).isCImport()) return null;
                                       // A type-switch guard variable has a different type in each
                                       // case clause, so it is not returned here, and control
                                       // falls through to the type-based branch below.
                                       if (resolve != null && !(resolve instanceof GoVarOrConstDefinition &&
                                                                resolve.getParent() instanceof GoTypeSwitchGuard)) return resolve;
                                     }
                                     if (qualifier instanceof GoExpression) {
                                       GoType type = ((GoExpression)qualifier).getGoType(state);
                                       GoType u = type != null ? type.getUnderlyingType(state) : null;
                                       // The qualifier's type is used only when its underlying
                                       // type exists and is not a C type.
                                       return u != null && !GoTypeUtil.isCType(GoPsiImplUtil.unwrapPointerIfNeeded(u), contextElement) ? type.resolve(state) : null;
                                     }
                                     return null;
                                   });
  }
  
  @Nullable
  protected PsiElement calculateContext() {
    String name = getDesiredName(myElement);
    // "_" and "iota" never get a context.
    if (name == null || "_".equals(name) || "iota".equals(name)) return null;
    // The nearest enclosing element of any listed class wins, so a reference in an if, for or
    // switch header finds that statement and gets null.
    GoCompositeElement cacheHolder = PsiTreeUtil.getParentOfType(myElement, GoStatementsHolder.class,
                                                                 GoSwitchStatement.class, GoIfStatement.class, GoForStatement.class);
    if (cacheHolder == null) return myElement.getContainingFile();
    if (!(cacheHolder instanceof GoBlock)) return null;
    // caching is disabled when block contains declarations with the same name, 
    // so we could cache if there are no declarations with `name` in the block
    return !((GoBlock)cacheHolder).getNamedElements().contains(name) ? cacheHolder : null;
  }

  private ResolveResult @NotNull [] resolveInner(@Nullable ResolveState state) {
    if (!myElement.isValid()) return ResolveResult.EMPTY_ARRAY;
    // OrderedSet keeps matches in discovery order and drops duplicates across both passes.
    Collection<ResolveResult> result = new OrderedSet<>();
    GoScopeProcessor processor = createResolveProcessor(result, myElement);
    // The first pass uses the substitution context taken from the file.
    PsiElement substitutionContext = getSubstitutionContext(myElement);
    PsiElement oldSubstitutionContext = state != null ? state.get(SUBSTITUTION_CONTEXT) : null;
    processResolveVariantsInner(processor, state, substitutionContext);
    // A second pass with the context already in the state runs only if it differs and the first
    // pass found nothing; it reuses the same processor and result set.
    if (!Comparing.equal(substitutionContext, oldSubstitutionContext) && result.isEmpty()) {
      processResolveVariantsInner(processor, state, oldSubstitutionContext);
    }
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  private void processResolveVariantsInner(@NotNull GoScopeProcessor processor, @Nullable ResolveState state, @Nullable PsiElement substitutionContext) {
    // Without a state, a fresh one is built on the substitution context or, failing that, on the
    // element.
    if (state == null) state = GoPsiImplUtil.createContextOnElement(ObjectUtils.notNull(substitutionContext, myElement));
    // An existing context is overwritten even with null, so each pass sees exactly the context it
    // was given.
    if (substitutionContext != null || state.get(SUBSTITUTION_CONTEXT) != null) state = state.put(SUBSTITUTION_CONTEXT, substitutionContext);
    processResolveVariants(processor, state);
  }

  public boolean processResolveVariants(@NotNull GoScopeProcessor processor) {
    // Entry point for callers without a state: the state carries the file's substitution context
    // when there is one.
    PsiElement context = getSubstitutionContext(myElement);
    ResolveState state = context != null
                         ? GoPsiImplUtil.createContextOnElement(context).put(SUBSTITUTION_CONTEXT, context)
                         : GoPsiImplUtil.createContextOnElement(myElement);
    return processResolveVariants(processor, state);
  }

  public abstract boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state);

  @Nullable
  public static PsiElement getSubstitutionContext(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    // A context stored on the file takes precedence over the file's own PSI context.
    PsiElement substitutionContext = file.getUserData(SUBSTITUTION_CONTEXT);
    return substitutionContext != null ? substitutionContext : file.getContext();
  }

  @Nullable
  protected GoFile getSubstitutionFile(@NotNull ResolveState state) {
    // This returns null only when the element is not in a GoFile; otherwise the context's Go file
    // is preferred, and the element's own file is the fallback.
    PsiFile file = myElement.getContainingFile();
    if (!(file instanceof GoFile)) {
      return null;
    }
    PsiElement context = state.get(SUBSTITUTION_CONTEXT);
    GoFile contextFile = ObjectUtils.tryCast(context != null ? context.getContainingFile() : null, GoFile.class);
    return ObjectUtils.notNull(contextFile, (GoFile)file);
  }

  private static void putIfAbsent(@NotNull GoImportSpec importSpec, @NotNull PsiElement usage) {
    // The read, add and write of the user-data set run under the import spec's lock, so concurrent
    // resolves do not lose each other's additions.
    synchronized (importSpec) {
      Set<PsiElement> usages = IMPORT_USERS.get(importSpec, new HashSet<>());
      usages.add(usage);
      importSpec.putUserData(IMPORT_USERS, usages);
    }
  }

  protected boolean processPackage(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                   @NotNull PsiElement element) {
    // An element that is not a package leaves the walk running by returning true.
    GoPackage aPackage = GoPackageUtil.unwrapGoPackage(element);
    return aPackage == null || processPackage(aPackage, file, processor, state, false);
  }

  protected boolean processPackage(@Nullable GoPackage aPackage, @Nullable GoFile file, @NotNull GoScopeProcessor processor,
                                   @NotNull ResolveState state, boolean localProcessing) {
    // A missing or invalid package does not stop the walk.
    if (aPackage == null || !aPackage.isValid()) return true;

    Module module = GoUtil.module(file);
    // The original file is skipped as well, so a copy of the file being edited is not searched
    // twice.
    PsiFile originalFile = file != null ? file.getOriginalFile() : null;

    Predicate<VirtualFile> predicate = getPackageFilePredicate(aPackage, processor);
    // A null predicate means the index found the name in no file, so the file walk is skipped but
    // syscalls are still processed.
    boolean skip = predicate == null;
    return (skip || aPackage.processBuildableFiles(file, module, (sibling) -> {
      if (sibling == file || sibling == originalFile || !(sibling instanceof GoFile)) {
        return true;
      }
      // With local processing, siblings with another package name in the same directory, such as
      // an external test package, are ignored.
      if (localProcessing && file != null && !Objects.equals(file.getPackageName(), ((GoFile)sibling).getPackageName())) {
        return true;
      }

      if (!processFileEntities((GoFile)sibling, processor, state)) {
        return false;
      }
      return true;
    }, predicate)) && processSyscalls(aPackage, processor, state);
  }

  @Nullable
  private static Predicate<VirtualFile> getPackageFilePredicate(@NotNull GoPackage aPackage, @NotNull GoScopeProcessor processor) {
    String desiredName = processor.getDesiredName();
    // All files are accepted for completion, for an unknown name, or in dumb mode, when the stub
    // index cannot be queried.
    if (processor.isCompletion() || desiredName == null || DumbService.getInstance(aPackage.getProject()).isDumb()) {
      return it -> true;
    }

    IntSet virtualFileIds = getVirtualFileIdsWithSymbol(getRawScope(aPackage), aPackage, desiredName);
    // No indexed file has the name, which the caller treats as skipping the package's files.
    if (virtualFileIds.isEmpty()) {
      return null;
    }

    return (file) -> {
      if (containsFile(virtualFileIds, file)) {
        return true;
      }

      // the file may be a copy, so its canonical file is checked as well
      VirtualFile canonicalFile = file.getCanonicalFile();
      if (canonicalFile != null && !file.equals(canonicalFile) && containsFile(virtualFileIds, canonicalFile)) {
        return true;
      }
      return false;
    };
  }

  private static boolean containsFile(@NotNull IntSet virtualFileIds, @NotNull VirtualFile file) {
    // Only files with a persistent id can be in the id set; any other file is rejected.
    return file instanceof VirtualFileWithId && virtualFileIds.contains(((VirtualFileWithId)file).getId());
  }

  @NotNull
  private static GlobalSearchScope getRawScope(@NotNull GoPackage aPackage) {
    // Non-recursive, because subdirectories hold other packages.
    return GlobalSearchScopesCore
      .directoriesScope(aPackage.getProject(), false, aPackage.getDirectories().toArray(VirtualFile.EMPTY_ARRAY));
  }

  @NotNull
  private static IntSet getVirtualFileIdsWithSymbol(@NotNull GlobalSearchScope scope,
                                                    @NotNull GoPackage goPackage,
                                                    @NotNull String desiredName) {
    // Capitalized Go names are exported, so they are looked up in the public-names index and all
    // others in the private one.
    StubIndexKey<String, GoNamedElement> index = StringUtil.isCapitalized(desiredName)
                                                 ? GoAllPublicNamesIndex.ALL_PUBLIC_NAMES
                                                 : GoAllPrivateNamesIndex.ALL_PRIVATE_NAMES;
    IntSet result = new IntOpenHashSet();
    // Keys are package name dot symbol; for package strings and name Builder this queries
    // "strings.Builder" and then "strings_test.Builder" for the external test package.
    String fqn = goPackage.getName() + "." + desiredName;
    Project project = goPackage.getProject();
    IdIterator idIterator = StubIndex.getInstance().getContainingIds(index, fqn, project, scope);
    while (idIterator.hasNext()) {
      result.add(idIterator.next());
    }
    String testFqn = goPackage.getName() + "_test." + desiredName;
    idIterator = StubIndex.getInstance().getContainingIds(index, testFqn, project, scope);
    while (idIterator.hasNext()) {
      result.add(idIterator.next());
    }
    return result;
  }

  private boolean processSyscalls(@NotNull GoPackage goPackage, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    String syscall = "syscall";
    // The package must be both named and imported as "syscall".
    if (syscall.equals(goPackage.getName()) && syscall.equals(goPackage.getImportPath(false))) {
      PsiElement id = myElement.getIdentifier();
      if (id.textMatches("Entersyscall") || id.textMatches("Exitsyscall")) {
        // Entersyscall and Exitsyscall resolve to the reference itself, because execute treats the
        // reference's own element as a match.
        return processor.execute(myElement, state);
      }
    }
    return true;
  }

  protected boolean processBuiltin(@NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                   @NotNull GoCompositeElement element) {
    // Without a builtin file the walk goes on.
    GoFile builtin = GoSdkUtil.findBuiltinFile(element);
    return builtin == null || processFileEntities(builtin, processor, state);
  }

  protected boolean processImport(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                  @NotNull PsiElement element) {
    if (element instanceof GoImportSpec) {
      // A C import resolves the reference to itself.
      if (((GoImportSpec)element).isCImport()) return processor.execute(myElement, state);
      for (GoPackage goPackage : ((GoImportSpec)element).resolve(state)) {
        if (!processPackage(goPackage, file, processor, state, false)) return false;
      }
    }
    return true;
  }

  protected boolean processDotImports(@NotNull GoFile file,
                                      @NotNull GoScopeProcessor processor,
                                      @NotNull ResolveState state,
                                      @NotNull GoCompositeElement element) {
    // Members of dot-imported packages are searched as if declared locally.
    for (Map.Entry<String, Collection<GoImportSpec>> entry : file.getImportMap().entrySet()) {
      for (GoImportSpec o : entry.getValue()) {
        if (o.isDot()) {
          for (GoPackage aPackage : o.resolve(state)) {
            // processPackage returning false means the processor was satisfied, i.e. a match was
            // found.
            boolean resolved = !processPackage(aPackage, file, processor, state, false);
            if (resolved && !processor.isCompletion()) {
              // The use is recorded on the import spec, except in completion, and the walk stops
              // at the first dot import that yields a match.
              putIfAbsent(o, element);
            }
            if (resolved) {
              return false;
            }
          }
        }
      }
    }
    return true;
  }

  protected boolean processImports(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    for (Map.Entry<String, Collection<GoImportSpec>> entry : file.getImportMap().entrySet()) {
      for (GoImportSpec o : entry.getValue()) {
        // Imports for side effects and dot imports bring no package name into scope, so they are
        // skipped.
        if (!o.isForSideEffects() && !o.isDot()) {
          String alias = o.getAlias();
          if (alias == null) {
            // An import without an alias is also offered as the package itself, matched by the
            // package's declared name.
            for (GoPackage aPackage : o.resolve(state)) {
              if (!processor.execute(aPackage.toPsi(aPackage.getProject()), state.put(ACTUAL_NAME, aPackage.getName()))) return false;
            }
          }
          // The import spec is matched by its import-map key.
          if (!processor.execute(o, state.put(ACTUAL_NAME, entry.getKey()))) return false;
        }
      }
    }
    return true;
  }

  @NotNull
  private GoScopeProcessor createResolveProcessor(@NotNull Collection<ResolveResult> result, @NotNull GoResolvable o) {
    return createResolveProcessor(result, o, false);
  }

  @NotNull
  protected GoScopeProcessor createResolveProcessor(@NotNull Collection<ResolveResult> result, @NotNull GoResolvable o, boolean acceptAll) {
    // The wanted name is computed once, on first use, and shared by all calls.
    NullableLazyValue<String> desiredName = AtomicNullableLazyValue.createValue(() -> getDesiredName(o));
    return new GoScopeProcessor() {
      @Override
      public boolean isCompletion() {
        return false;
      }

      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        // Meeting the reference's own element counts as a match: the first time it is added and
        // false stops the walk; a duplicate returns true and the walk goes on.
        if (element.equals(o)) return !result.add(new PsiElementResolveResult(element));

        // ACTUAL_NAME, when present, overrides the element's own name.
        String name = ObjectUtils.chooseNotNull(state.get(ACTUAL_NAME), element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null);
        if (Objects.equals(name, getDesiredName()) && element.isValid()) {
          result.add(new ResolveResultWithDepth(element, getDepth(state)));
          // With acceptAll false the first name match stops the walk; with true all matches are
          // collected.
          return acceptAll;
        }
        return true;
      }

      @Override
      @Nullable
      public String getDesiredName() {
        return desiredName.getValue();
      }
    };
  }

  @Nullable
  protected String getDesiredName(@NotNull GoResolvable o) {
    // By default the identifier text; subclasses may override it.
    return o.getIdentifier().getText();
  }

  private static int getDepth(@NotNull ResolveState state) {
    Integer integer = state.get(DEPTH);
    return integer == null ? -1 : integer;
  }

  public boolean allowed(@NotNull GoTypeSpec definition) {
    // When the reference's parent is a GoMethodSpec, only interface type specs are allowed.
    return !isInsideInterfaceType() || GoTypeUtil.isInterface(definition);
  }

  private boolean isInsideInterfaceType() {
    return myElement.getParent() instanceof GoMethodSpec;
  }

  @Override
  public boolean equals(Object o) {
    // Equal when both wrap the same element instance, which matches hashCode and makes such
    // references one key in the file caches.
    return this == o || o instanceof GoReferenceBase && getElement() == ((GoReferenceBase)o).getElement();
  }

  @Override
  public int hashCode() {
    return getElement().hashCode();
  }

  protected boolean processFileEntities(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    // An invalid file is skipped and does not stop the walk.
    if (!file.isValid()) return true;
    String desiredName = processor.getDesiredName();
    // Constants are processed first; the builtin iota is accepted only when the context element
    // lies inside a const spec.
    if (!GoPsiImplUtil.processNamedElements(processor, state, file.getConstants(desiredName), o -> !"iota".equals(o.getName())
                                                                                                   || !GoPsiImplUtil.builtin(o)
                                                                                                   || PsiTreeUtil.getStubOrPsiParentOfType(
                                                                                                     GoPsiImplUtil.getContextElement(state),
                                                                                                     GoConstSpec.class) != null, false)) {
      return false;
    }
    if (!GoPsiImplUtil.processNamedElements(processor, state, file.getVars(desiredName))) return false;

    // Despite its name, this accepts only function declarations not named init, since Go code
    // cannot refer to init.
    Condition<GoNamedElement> dontProcessInit = (o) -> o instanceof GoFunctionDeclaration && !"init".equals(o.getName());
    if (!GoPsiImplUtil.processNamedElements(processor, state, file.getFunctions(desiredName), dontProcessInit, false)) {
      return false;
    }

    return processFileTypes(file, processor, state, desiredName);
  }

  protected boolean processFileTypes(@NotNull GoFile file, @NotNull GoScopeProcessor processor,
                                     @NotNull ResolveState state, @Nullable String desiredName) {
    // Entries that are not type specs pass; type specs must also pass allowed.
    Condition<GoNamedElement> dontProcessInterface = (o) -> !(o instanceof GoTypeSpec) || allowed((GoTypeSpec)o);
    return GoPsiImplUtil.processNamedElements(processor, state, getTypesInFile(file, desiredName), dontProcessInterface, false);
  }

  @NotNull
  private static Collection<? extends GoTypeSpec> getTypesInFile(@NotNull GoFile file, @Nullable String desiredName) {
    // With no wanted name every type is listed, except that the builtin file drops the doc-only
    // ones.
    if (desiredName == null) {
      return GoPsiImplUtil.isBuiltinFile(file) ? ContainerUtil.filter(file.getTypes(), BUILTIN_TYPE) : file.getTypes();
    }

    // Asking the builtin file for a doc-only name, such as "Type", yields nothing; "int" goes on
    // to the lookup by name.
    if (!BUILTIN_TYPE_NAME.value(desiredName) && GoPsiImplUtil.isBuiltinFile(file)) {
      return Collections.emptyList();
    }

    return file.getTypes(desiredName);
  }

  /**
   * The same test as BUILTIN_TYPE applied to a bare name; a static field is initialized before any
   * method can read it.
   */
  private static final Condition<String> BUILTIN_TYPE_NAME = name -> name != null && !DOC_ONLY_TYPES.contains(name);
}
