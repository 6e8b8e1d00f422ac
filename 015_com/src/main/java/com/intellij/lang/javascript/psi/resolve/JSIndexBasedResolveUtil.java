/*
 * Resolves a JavaScript or TypeScript name against the project's stub and file-based indexes and
 * feeds each candidate to a WalkUpResolveProcessor. The lookup runs in up to three passes. First
 * it searches by qualified name for each context level of the processor's type info. Then, only
 * when no complete valid result exists and partial matches are allowed, it searches by plain name
 * in a global, non-global or general symbol index. Finally it walks the implicit element proxies.
 * Before each indexed pass a cost check counts the files that hold the key and, past the limit,
 * ends resolution with setTooManyCandidates. Candidates gather in a JSSymbolCollector that drops
 * repeats across passes; checkElements then removes members owned by another module the base file
 * does not import, or by an object other than a required module, and passes the rest to the
 * processor's qualified or unqualified check.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.lang.javascript.index.JSImplicitElementsIndex;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSOffsetBasedImplicitElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.stubs.JSGlobalSymbolIndex;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSNonGlobalSymbolIndex;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.lang.javascript.psi.stubs.JSSymbolQualifiedNamesIndex;
import com.intellij.lang.javascript.statistics.JSResolveStatisticsCollector;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.ManagingFS;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.IdIterator;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSIndexBasedResolveUtil {
  /**
   * Upper bound on the files a plain-name lookup may touch before resolution gives up. It is read
   * once from the js.max.files.to.process system property, defaults to 10, and is tripled to 30
   * for qualified-name lookups. A non-numeric value makes Integer.valueOf throw, so class
   * initialization fails.
   */
  private static final int MAX_FILES_TO_PROCESS = Integer.valueOf(System.getProperty("js.max.files.to.process", "10"));

  /**
   * Resolves with the performance limit on, no limiting file, predefined JS libraries kept and
   * type-only context symbols included.
   */
  public static void processAllSymbols(WalkUpResolveProcessor processor) {
    processAllSymbols(processor, false, null, false, true);

  }

  /**
   * Builds the search scope from the context: the tsconfig resolve scope for TypeScript, the usual
   * JS resolve scope otherwise. excludeJsLibs then drops predefined library files, and a non-null
   * limitingScope narrows the search to that one file.
   */
  static void processAllSymbols(@NotNull final WalkUpResolveProcessor processor, boolean ignorePerformanceLimit, @Nullable final PsiFile limitingScope, final boolean excludeJsLibs,
                                boolean includeTypeOnlyContextSymbols) {
    final PsiElement context = processor.getContext();
    GlobalSearchScope allScope = DialectDetector.isTypeScript(context)
                                 ? TypeScriptConfigService.Provider.getConfigResolveScope(context)
                                 : JSResolveUtil.getResolveScope(context);
    if (excludeJsLibs) {
      allScope = getScopeForGlobalResolve(allScope);
    }
    if (limitingScope != null) {
      allScope = GlobalSearchScope.fileScope(limitingScope).intersectWith(allScope);
    }
    processAllSymbols(processor, allScope, ignorePerformanceLimit, includeTypeOnlyContextSymbols);
  }

  /**
   * Wraps the scope so that it rejects every predefined JS library file. The set of those files is
   * fetched once, when this method runs, and the returned scope keeps using it.
   */
  @NotNull
  public static GlobalSearchScope getScopeForGlobalResolve(GlobalSearchScope allScope) {
    Set<VirtualFile> files = JSCorePredefinedLibrariesProvider.getAllJSPredefinedLibraryFiles();
    allScope = new DelegatingGlobalSearchScope(allScope) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return super.contains(file) && !files.contains(file);
      }
    };
    return allScope;
  }

  private static void processAllSymbols(@NotNull final WalkUpResolveProcessor processor,
                                        @NotNull final GlobalSearchScope includeScope,
                                        boolean ignorePerformanceLimit,
                                        boolean includeTypeOnlyContextSymbols) {

    PsiFile file = processor.getBaseFile();
    final Project project = file.getProject();

    final String name = processor.getRequiredName();

    // Elements the processor already holds are given to the collector as already processed, so
    // index hits that repeat them are not reported a second time.
    Set<PsiElement> resultsBeforeProcessingFromIndex = processor.getTaggedResolveResults()
      .stream()
      .map((result) -> result.result.getElement())
      .collect(Collectors.toSet());

    JSSymbolCollector collector = new JSSymbolCollector(resultsBeforeProcessingFromIndex, includeTypeOnlyContextSymbols, processor.myContext);

    // Each context level is searched by qualified name in turn, and all levels feed the same
    // collector.
    for (JSContextLevel level : processor.getTypeInfo().myContextLevels) {
      final JSNamespace namespace = level.myNamespace;
      final JSQualifiedName ns = namespace.getQualifiedName();
      // For namespace a.b and name c the key is a.b.c; a namespace with no qualified name looks up
      // the bare name.
      String qName = ns != null ? ns.getQualifiedName() + "." + name : name;
      final PsiFile fileToIncludeLocal = level.myNamespace.getSource().getScope();

      // A local or from-source namespace is searched only in its own file. The cost check below
      // measures the same scope.
      GlobalSearchScope scope = JSTypeUtils.isLocalOrFromSource(namespace) && (fileToIncludeLocal != null) ? GlobalSearchScope.fileScope(fileToIncludeLocal):includeScope;
      // Members of a level taken from a comment are accepted from any file. Otherwise they are
      // accepted only from the namespace's own source file, and from no file when that file is
      // null.
      Predicate<PsiFile> includeLocalMembers = level.isFromComment() ? (x -> true) : x -> x.equals(fileToIncludeLocal);
      // An expensive level ends the whole resolution at once, skipping the later levels, the
      // by-name pass and the implicit proxies.
      if (!ignorePerformanceLimit && !cheapEnoughToProcessByQName(scope, project, qName)) {
        processor.setTooManyCandidates();
        return;
      }
      JSClassResolver.getInstance().processElementsByQNameIncludingImplicit(qName, scope, includeLocalMembers, collector);

      // The count is the running total of elements collected and not yet checked, so it grows from
      // level to level.
      JSResolveStatisticsCollector.getInstance().consume(JSResolveStatisticsCollector.ResolveSource.PROCESSED_BY_QNAME, collector.myCollectedElements.size());
    }

    // Checking here hands the qualified-pass results to the processor, so the loop below can see
    // them before choosing the costlier by-name pass.
    checkElements(processor, collector);

    List<JSTaggedResolveResult> resultsWithCompleteMatches = processor.getTaggedResolveResults();

    // A valid result tagged PARTIAL does not count, so a partial match alone still leads to the
    // by-name pass.
    boolean hasValidResult = false;
    for (JSTaggedResolveResult completeMatchResult: resultsWithCompleteMatches) {
      if (completeMatchResult.result.isValidResult() && !completeMatchResult.hasTag(JSTaggedResolveResult.ResolveResultTag.PARTIAL)) {
        hasValidResult = true;
        break;
      }
    }

    if (!hasValidResult && !processor.addOnlyCompleteMatches()) {
      // The index follows the context: global, non-global, or the general symbol index when it is
      // neither.
      StubIndexKey<String, JSElement> indexKey = processor.getTypeInfo().isGlobalContext() ? JSGlobalSymbolIndex.KEY :
                                                 processor.getTypeInfo().isNonGlobalContext() ? JSNonGlobalSymbolIndex.KEY : JSSymbolIndex2.KEY;
      // This check uses the plain MAX_FILES_TO_PROCESS limit against the full include scope, not
      // against the per-level file scope.
      if (!ignorePerformanceLimit && !cheapEnoughToProcess(includeScope, project, name, indexKey)) {
        processor.setTooManyCandidates();
        return;
      }
      JSClassResolver.processElementsByNameIncludingImplicit(name, includeScope, false, indexKey, collector);
      // the global symbol index is not kept here: the symbol index gives a global reference the top-level names of global scripts
      if (indexKey == JSGlobalSymbolIndex.KEY) {
        // Elements that are not top-level in a global script return true without reaching the
        // collector, so the walk goes on past them.
        JSClassResolver.processElementsByNameIncludingImplicit(name, includeScope, false, JSSymbolIndex2.KEY,
                                                               element -> !isGlobalScriptTopLevel(element) || collector.process(element));
      }
      JSResolveStatisticsCollector.getInstance()
        .consume(JSResolveStatisticsCollector.ResolveSource.PROCESSED_BY_NAME, collector.myCollectedElements.size());
      // Elements from the qualified pass are now recorded as checked, so only new hits reach the
      // processor here.
      checkElements(processor, collector);
    }

    // Every call that gets this far visits the implicit element proxies, whatever the earlier
    // passes found. Each proxy in an accepted file goes straight to the qualified check, and
    // returning true keeps the walk going.
    processImplicitElementProxies(name, includeScope, project, new JSSymbolProcessor() {
      @Override
      public boolean acceptsFile(@NotNull PsiFile file) {
        return processor.acceptsFile(file);
      }

      @Override
      public boolean process(@NotNull JSPsiElementBase element) {
        processor.doQualifiedCheck(element);
        return true;
      }
    });
  }

  /** Whether the function, class, variable or namespace is declared at the top level of a global script, a file with no import or export. */
  private static boolean isGlobalScriptTopLevel(@NotNull PsiElement element) {
    // A var statement sits between a variable and its file, so for var a the file is the
    // statement's parent.
    PsiElement parent = element instanceof JSVariable && element.getParent() instanceof JSVarStatement ? element.getParent().getParent() : element.getParent();
    return (element instanceof JSFunction || element instanceof JSClass || element instanceof JSVariable || element instanceof TypeScriptModule) &&
           parent instanceof JSFile && ((JSFile)parent).getModuleStatus() == JSFile.ModuleStatus.NONE;
  }

  /**
   * The qualified-names index is queried by the hash of the name, so every name sharing that hash
   * adds to the same count.
   */
  public static boolean cheapEnoughToProcessByQName(@NotNull final GlobalSearchScope allScope, @NotNull final Project project, @NotNull final String name) {
    IdIterator ids = StubIndex.getInstance().getContainingIds(JSSymbolQualifiedNamesIndex.KEY, name.hashCode(), project, allScope);
    return hasLessFilesInScope(allScope, ids, MAX_FILES_TO_PROCESS * 3);
  }

  /**
   * Counts the files that hold the exact name in the given index against MAX_FILES_TO_PROCESS.
   */
  private static boolean cheapEnoughToProcess(@NotNull final GlobalSearchScope allScope, @NotNull final Project project, @NotNull final String name, @NotNull StubIndexKey<String, JSElement> indexKey) {
    IdIterator ids = StubIndex.getInstance().getContainingIds(indexKey, name, project, allScope);
    return hasLessFilesInScope(allScope, ids, MAX_FILES_TO_PROCESS);
  }

  /**
   * Returns true at once when the raw id count is within the limit. Otherwise it counts ids one by
   * one and returns false as soon as more than filesLimit of them count. With a limit of 10 and 40
   * ids, the eleventh counted file gives false; with only 7 in scope, all 40 are visited and the
   * result is true.
   */
  private static boolean hasLessFilesInScope(@NotNull GlobalSearchScope allScope, IdIterator ids, int filesLimit) {
    int exactSize = 0;
    if (ids.size() <= filesLimit) return true;
    while(ids.hasNext()) {
      final VirtualFile file = ManagingFS.getInstance().findFileById(ids.next());
      // An id with no file behind it is counted too, so it moves the total toward the limit.
      if (file == null || allScope.contains(file)) {
        exactSize++;
      }
      if (exactSize > filesLimit) {
        return false;
      }
    }
    return true;
  }

  /**
   * Receives each distinct collected element once and either routes it to the processor or drops
   * it.
   */
  private static void checkElements(final WalkUpResolveProcessor processor, JSSymbolCollector collector) {
    collector.checkElements((element)-> {
      // Lets a cancelled resolve stop between elements, since the checks below may resolve imports
      // and requires.
      ProgressManager.checkCanceled();

      // Drops elements in files the processor rejects, members another module owns, and members of
      // an object other than a required module, before any check.
      if (!processor.acceptsFile(element.getContainingFile()) || isOtherModulesOwn(element, processor.getBaseFile()) ||
          isOtherObjectsMember(element, processor.getContext())) return;
      // a module's top-level variable, function or class is no member: a qualified reference or a destructuring property finds the member that holds it ({a}, {a: a}) instead
      if ((element instanceof JSVariable && element.getParent() instanceof JSVarStatement && isModuleTopLevel(element.getParent()) ||
           (element instanceof JSFunction || element instanceof JSClass) && isModuleTopLevel(element)) &&
          (processor.getContext() instanceof JSReferenceExpression && ((JSReferenceExpression)processor.getContext()).getQualifier() != null ||
           processor.getContext() instanceof JSDestructuringProperty)) return;

      // Qualified-named and implicit elements are checked against their qualified name; every
      // other element is checked by its plain name.
      if (element instanceof JSQualifiedNamedElement || element instanceof JSImplicitElement) {
        processor.doQualifiedCheck((JSPsiElementBase)element);
      }
      else {
        processor.doUnqualifiedCheck(element);
      }
    });
  }

  /**
   * A member set on an ES6 or CommonJS module's own top-level object ({@code cfg.port}, {@code Bus.prototype.board}) or on
   * {@code this} in its top-level class or constructor function, declared in its top-level class's body or in an object
   * literal that its top-level variable holds, is the module's, as its other top-level names are: another file finds it only
   * where it imports the module, itself or through a module that re-exports from it.
   */
  public static boolean isOtherModulesOwn(@NotNull PsiElement element, @Nullable PsiFile baseFile) {
    PsiFile file = element.getContainingFile();
    // Only members of a different file that is an ES6 or CommonJS module can qualify. A null base
    // file, the base file itself, global scripts and non-JS files all give false.
    if (!(file instanceof JSFile) || baseFile == null || file.equals(baseFile) ||
        ((JSFile)file).getModuleStatus() != JSFile.ModuleStatus.ES6 && ((JSFile)file).getModuleStatus() != JSFile.ModuleStatus.COMMONJS) {
      return false;
    }
    if (!(element instanceof JSDefinitionExpression)) {
      // a class body's method, accessor or field, or an object literal's property: the class or the variable that holds it, or module.exports set to it
      PsiElement owner = element.getParent() instanceof JSVarStatement ? element.getParent().getParent() : element.getParent();
      // For a property in an object literal the owner moves up from the literal to what holds it:
      // a variable for const cfg = {port: 1}, or an assignment for module.exports = {port: 1}.
      if (element instanceof JSProperty && owner instanceof JSObjectLiteralExpression) owner = owner.getParent();
      boolean exported = owner instanceof JSAssignmentExpression && ((JSAssignmentExpression)owner).getDefinitionExpression() != null &&
                         CommonJSUtil.isModuleExportsAssigmentTarget(((JSAssignmentExpression)owner).getDefinitionExpression());
      // A variable or an exported assignment is tested at its statement's level, and a class at
      // its own level. The member is then foreign only when the base file does not import the
      // module.
      return (owner instanceof JSClass || owner instanceof JSVariable || exported) &&
             isModuleTopLevel(owner instanceof JSVariable || exported ? owner.getParent() : owner) && !imports(baseFile, file);
    }
    // Walks the qualifier chain down to its root: for Bus.prototype.board the root is Bus, which
    // is then resolved locally from the member.
    JSExpression root = ((JSDefinitionExpression)element).getExpression();
    while (root instanceof JSReferenceExpression && ((JSReferenceExpression)root).getQualifier() != null) root = ((JSReferenceExpression)root).getQualifier();
    String rootName = root instanceof JSReferenceExpression ? ((JSReferenceExpression)root).getReferenceName() : null;
    PsiElement declaration = rootName == null ? null : JSStubBasedPsiTreeUtil.resolveLocally(rootName, element);
    // A this root has no name, so declaration is still null here and is replaced by the enclosing
    // class or function.
    if (root instanceof JSThisExpression) {
      // this.x: the module's top-level class or constructor function that the member is set in
      JSFunction function = PsiTreeUtil.getParentOfType(root, JSFunction.class);
      while (function != null && function.isArrowFunction()) function = PsiTreeUtil.getParentOfType(function, JSFunction.class);
      // Arrow functions are passed over because they share this with the function around them, and
      // a method stands for its class.
      declaration = function != null && function.getParent() instanceof JSClass ? function.getParent() : function;
      // A class or function not at the file's top level, or no enclosing function at all, gives
      // false.
      if (!(TypeScriptPsiUtil.getParentOverDefaultAssignable(declaration) instanceof JSFile)) return false;
    }
    // A root that resolves to nothing, or to something other than a variable, function or class,
    // gives false.
    return (declaration instanceof JSVariable || declaration instanceof JSFunction || declaration instanceof JSClass) && !imports(baseFile, file);
  }

  /**
   * Whether the element, of a global script, is looked for as a member of a module that the reference's qualifier
   * ({@code const f = require("./m"); f.a}) or the destructuring property ({@code const {a} = require("./m")}) requires: it is
   * another object's member, not the module's; so is a member that a required module sets on an inner variable of the name of
   * the variable it gives {@code module.exports} ({@code function f() { const api = {}; api.a = 1; }} beside {@code module.exports = api}).
   */
  private static boolean isOtherObjectsMember(@NotNull PsiElement element, @NotNull PsiElement context) {
    PsiFile file = element.getContainingFile();
    // Matches api.a = 1 when four things hold: the module sets module.exports = api, the qualifier
    // is unqualified, api resolves locally to a variable not exported with module.exports, and the
    // context requires this module.
    if (element instanceof JSDefinitionExpression definition && definition.getExpression() instanceof JSReferenceExpression set &&
        set.getQualifier() instanceof JSReferenceExpression qualifier && qualifier.getQualifier() == null && file instanceof JSFile module &&
        CommonJSUtil.getModuleExports(module).stream().anyMatch(e -> e instanceof JSDefinitionExpression export && qualifier.getText().equals(JSPsiImplUtils.getInitializerReference(export))) &&
        JSStubBasedPsiTreeUtil.resolveLocally(qualifier.getText(), qualifier) instanceof JSVariable variable && !CommonJSUtil.isExportedWithModuleExports(variable) &&
        requiredModules(context).contains(file)) return true;
    // The remaining rule concerns global scripts only; predefined library files always stay.
    if (!(file instanceof JSFile) || ((JSFile)file).getModuleStatus() != JSFile.ModuleStatus.NONE || ((JSFile)file).isPredefined()) return false;
    Collection<PsiElement> modules = requiredModules(context);
    // With no required module the reference is not on a require, and the element stays. Otherwise
    // the element is dropped unless a required module is this file or re-exports from it.
    return !modules.isEmpty() && !reaches(modules, file, new HashSet<>());
  }

  /**
   * The modules that a member is looked up in: those that the qualifier of the reference ({@code f} of {@code f.a}, where
   * {@code const f = require("./m")}, or the require itself, {@code require("./m").a}) or the value of the destructuring property
   * ({@code const {a} = require("./m")}) requires.
   */
  public static @NotNull Collection<PsiElement> requiredModules(@NotNull PsiElement context) {
    PsiElement value = null;
    // For f.a, f must be unqualified and resolve to a variable, whose initializer is taken, as in
    // const f = require("./m").
    if (context instanceof JSReferenceExpression && ((JSReferenceExpression)context).getQualifier() instanceof JSReferenceExpression qualifier &&
        qualifier.getQualifier() == null && qualifier.resolve() instanceof JSVariable variable) {
      value = variable.getInitializer();
    }
    else if (context instanceof JSReferenceExpression && ((JSReferenceExpression)context).getQualifier() instanceof JSCallExpression call) {
      value = call;
    }
    else if (context instanceof JSDestructuringProperty && context.getParent().getParent() instanceof JSInitializerOwner owner) {
      value = owner.getInitializer();
    }
    // Only a call value can yield modules. Any other value, or none, gives an empty list, which
    // callers read as no require.
    return value instanceof JSCallExpression ? CommonJSUtil.findReferencedModulesIfRequireCall((JSCallExpression)value) : Collections.emptyList();
  }

  /** Whether the statement, class or export stands at the top level of an ES6 or CommonJS module. */
  private static boolean isModuleTopLevel(@NotNull PsiElement element) {
    PsiElement parent = TypeScriptPsiUtil.getParentOverDefaultAssignable(element);
    return parent instanceof JSFile &&
           (((JSFile)parent).getModuleStatus() == JSFile.ModuleStatus.ES6 || ((JSFile)parent).getModuleStatus() == JSFile.ModuleStatus.COMMONJS);
  }

  /** Whether the base file imports or requires the module, itself or through a module that re-exports from it. */
  private static boolean imports(@NotNull PsiFile baseFile, @NotNull PsiFile file) {
    // One seen set serves every import and require of the base file, so each module's re-exports
    // are walked at most once per call.
    Set<PsiElement> seen = new HashSet<>();
    for (ES6ImportDeclaration importDeclaration : ES6ImportPsiUtil.getImportDeclarations(baseFile)) {
      ES6FromClause from = importDeclaration.getFromClause();
      if (from != null && reaches(from.resolveReferencedElements(), file, seen)) return true;
      // an imported name that resolves into the file, as one that another module re-exports from it (export {a} from "./m")
      List<ResolveResult> imported = new ArrayList<>();
      for (ES6ImportSpecifier specifier : importDeclaration.getImportSpecifiers()) Collections.addAll(imported, specifier.multiResolve(false));
      // Namespace bindings are left out of this name-by-name check.
      for (ES6ImportedBinding binding : importDeclaration.getImportedBindings()) {
        if (!binding.isNamespaceImport()) Collections.addAll(imported, binding.multiResolve(false));
      }
      for (ResolveResult result : imported) {
        if (result.getElement() != null && file.equals(result.getElement().getContainingFile())) return true;
      }
    }
    // Every call in the base file is tried, at any depth, and only require calls give modules.
    for (JSCallExpression call : PsiTreeUtil.findChildrenOfType(baseFile, JSCallExpression.class)) {
      if (reaches(CommonJSUtil.findReferencedModulesIfRequireCall(call), file, seen)) return true;
    }
    return false;
  }

  /**
   * Whether one of the modules is the file or re-exports from it, itself or through a module it re-exports from in turn:
   * {@code export … from "./m"}, {@code export {a}} where {@code import {a} from "./m"}, {@code exports.a = require("./m")}, {@code exports.a = a} where {@code a = require("./m")}.
   */
  private static boolean reaches(@NotNull Collection<PsiElement> modules, @NotNull PsiFile file, @NotNull Set<PsiElement> seen) {
    // Searches re-export chains depth first. A match is tested before the seen check, so the file
    // is still found when it is reached a second time, while seen stops cycles such as two modules
    // that re-export each other.
    for (PsiElement module : modules) {
      if (file.equals(module)) return true;
      if (!seen.add(module)) continue;
      List<PsiElement> reExported = new ArrayList<>();
      for (ES6ExportDeclaration export : PsiTreeUtil.findChildrenOfType(module, ES6ExportDeclaration.class)) {
        // An export … from "./m" adds the modules its from clause resolves to.
        if (export.getFromClause() != null) reExported.addAll(export.getFromClause().resolveReferencedElements());
        // export {a} of a name that the module imports (import {a} from "./m"): the name resolves over the import into its module
        else for (ES6ExportSpecifier specifier : export.getExportSpecifiers()) {
          for (ResolveResult result : specifier.multiResolve(false)) {
            // The resolved name's containing file is taken. A name declared in this module points
            // back to it, and seen then skips it.
            if (result.getElement() != null) reExported.add(result.getElement().getContainingFile());
          }
        }
      }
      for (JSDefinitionExpression definition : PsiTreeUtil.findChildrenOfType(module, JSDefinitionExpression.class)) {
        // Only exports.x = … and module.exports = … definitions are followed.
        if (!CommonJSUtil.isExportNamespace(definition.getJSNamespace()) && !CommonJSUtil.isModuleExportsAssigmentTarget(definition)) continue;
        // the exported value, and the values of the module's variables that it names
        List<PsiElement> values = new ArrayList<>();
        values.add(definition.getInitializer());
        for (JSReferenceExpression reference : PsiTreeUtil.collectElementsOfType(definition.getInitializer(), JSReferenceExpression.class)) {
          String name = reference.getQualifier() == null ? reference.getReferenceName() : null;
          PsiElement local = name == null ? null : JSStubBasedPsiTreeUtil.resolveLocally(name, reference);
          // For exports.a = a with const a = require("./m"), the variable's initializer is added
          // so that its require is found.
          if (local instanceof JSVariable) values.add(((JSVariable)local).getInitializer());
        }
        for (PsiElement value : values) {
          for (JSCallExpression call : PsiTreeUtil.collectElementsOfType(value, JSCallExpression.class)) {
            reExported.addAll(CommonJSUtil.findReferencedModulesIfRequireCall(call));
          }
        }
      }
      // The modules gathered for this module are searched before the next module in the list.
      if (reaches(reExported, file, seen)) return true;
    }
    return false;
  }

  public static boolean processImplicitElementProxies(@Nullable String name,
                                                      @NotNull GlobalSearchScope scope,
                                                      @NotNull final Project project,
                                                      @NotNull final JSSymbolProcessor processor) {
    // A null name walks every key of the implicit elements index.
    Collection<String> implicitKeys = name != null ? Collections.singleton(name) : FileBasedIndex.getInstance().getAllKeys(JSImplicitElementsIndex.INDEX_ID, project);
    // collect the proxies first and process them afterwards
    final List<Pair<VirtualFile, Collection<JSImplicitElementsIndex.JSElementProxy>>> implicitElementProxies = new ArrayList<>();

    for(String implicitKey:implicitKeys) {
      FileBasedIndex.getInstance().processValues(JSImplicitElementsIndex.INDEX_ID,
                                                 implicitKey,
                                                 null,
                                                 (virtualFile, value) -> {
                                                   // The callback only records pairs and returns true,
                                                   // so PSI files are looked up only after the index
                                                   // walk ends.
                                                   implicitElementProxies.add(Pair.create(virtualFile, value));
                                                   return true;
                                                 },
                                                 scope);
    }

    for (final Pair<VirtualFile, Collection<JSImplicitElementsIndex.JSElementProxy>> pair : implicitElementProxies) {
      final VirtualFile virtualFile = pair.first;
      final Collection<JSImplicitElementsIndex.JSElementProxy> value = pair.second;
      PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
      // Files with no PSI, or rejected by the processor, are skipped whole.
      if (psiFile == null || !processor.acceptsFile(psiFile)) continue;

      for(JSImplicitElementsIndex.JSElementProxy proxy:value) {
        JSOffsetBasedImplicitElement element = proxy.toOffsetBasedImplicitElement(psiFile);
        // Elements that carry a user string are skipped. A false from the processor stops the
        // walk, and the method returns false.
        if (element.getUserString() == null && !processor.process(element)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Callback for the proxy walk: acceptsFile filters whole files before their elements are built,
   * and process returns false to stop the walk.
   */
  public interface JSSymbolProcessor {
    boolean acceptsFile(@NotNull PsiFile file);

    boolean process(@NotNull JSPsiElementBase element);
  }

  /**
   * Collects index hits between checks and hands each one out once. checkElements delivers the
   * pending batch, and the next call to process folds that batch into the processed set, so a
   * later pass does not repeat it.
   */
  private static class JSSymbolCollector implements Processor<JSPsiElementBase> {
    @NotNull
    private final List<PsiElement> myCollectedElements;
    @Nullable
    private Set<PsiElement> myCheckedElements;
    /**
     * Starts as the elements the processor held before the index passes and grows with each
     * checked batch.
     */
    private Set<? super PsiElement> myProcessedElements;
    private final boolean myIncludeTypeOnlyContextSymbols;
    /**
     * Receives core library elements, which skip the pending list and are delivered by
     * checkElements.
     */
    @Nullable
    private final JSCoreLibraryElementsCollector<Void> myCoreLibraryElementsCollector;

    /**
     * The caller's set is stored as given, not copied, and later grows in place.
     */
    JSSymbolCollector(@NotNull Set<? super PsiElement> alreadyProcessed, boolean includeTypeOnlyContextSymbols, @NotNull PsiElement context) {
      myIncludeTypeOnlyContextSymbols = includeTypeOnlyContextSymbols;
      myCoreLibraryElementsCollector = new JSCoreLibraryElementsCollector<>(context);
      myCollectedElements = new ArrayList<>();
      myProcessedElements = alreadyProcessed;
    }

    @Override
    public boolean process(JSPsiElementBase element) {
      // Core library elements go to their own collector and never meet the filters below.
      if (myCoreLibraryElementsCollector != null && myCoreLibraryElementsCollector.isLibraryElement(element)) {
        myCoreLibraryElementsCollector.addElement(element, null);
        return true;
      }

      // The batch from the last checkElements call is merged here, lazily, on the first hit after
      // it.
      if (myCheckedElements != null) {
        if (myProcessedElements == null) {
          myProcessedElements = myCheckedElements;
        } else {
          myProcessedElements.addAll(myCheckedElements);
        }
        myCheckedElements = null;
      }

      // Function expressions and decorators are never collected, and TypeScript interfaces only
      // when type-only context symbols are wanted.
      if (element instanceof JSFunctionExpression || element instanceof ES6Decorator || (!myIncludeTypeOnlyContextSymbols && element instanceof TypeScriptInterface)) {
        return true;
      }
      if (myProcessedElements == null || !myProcessedElements.contains(element)) {
        myCollectedElements.add(element);
      }
      // Always returns true, so this collector never stops an index walk early.
      return true;
    }

    /**
     * Delivers collected elements first, then core library ones, each distinct element once. The
     * delivered set becomes myCheckedElements, and the pending list is emptied.
     */
    public void checkElements(@NotNull Consumer<? super PsiElement> consumer) {
      Collection<? extends PsiElement> coreElements = myCoreLibraryElementsCollector == null ? Collections.emptySet() : myCoreLibraryElementsCollector.getElements();
      // Sized for both sources at once; add drops duplicates within and across the two lists.
      Set<PsiElement> elements = new THashSet<>(myCollectedElements.size() + coreElements.size());
      Consumer<PsiElement> elementConsumer = e -> {
        if (elements.add(e)) {
          consumer.accept(e);
        }
      };
      myCollectedElements.forEach(elementConsumer);
      coreElements.forEach(elementConsumer);
      myCheckedElements = elements;
      myCollectedElements.clear();
    }
  }
}
