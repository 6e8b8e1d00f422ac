/*
 * Static helpers for TypeScript support, with no instance state. The first group turns module and
 * reference-path text into files and module declarations: lookups run in search scopes that hide
 * foreign node_modules folders, and reference paths are cached per file. The second group walks
 * class hierarchies. getMemberInfos finds the inherited members a class lacks or declares
 * incompatibly; it feeds fillUnimplementedInterfaceMembers, which builds on getImplementedMembers
 * and getImplementationError. The rest shortens type names for a given context, decides whether
 * resolving through a qualifier is strict, and tests file and library names.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.javascript.JSFunctionWithSubstitutor;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.lang.javascript.TypeScriptJSXFileType;
import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.frameworks.modules.JSModulePattern;
import com.intellij.lang.javascript.frameworks.modules.JSPathMappingsUtil;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptArrayType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptParenthesizedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeOperator;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.ecma6.impl.JSLocalImplicitElementImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSSuperExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSContextResolver;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSSimpleTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.accessibility.TypeScriptModuleAccessibilityChecker;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExternalModuleIndex;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSImportType;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.TypeScriptGenericThisTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeMemberParser;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.lang.typescript.tsconfig.TypeScriptFileImportsResolver;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.URLUtil;

import gnu.trove.THashSet;

import java.io.File;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptUtil {
  /**
   * Kept as an array for the loop in isTypeScriptFile; the collection below holds the same two
   * types.
   */
  public static final FileType[] TYPESCRIPT_FILE_TYPES_ARRAY = new FileType[] {TypeScriptFileType.INSTANCE, TypeScriptJSXFileType.INSTANCE};
  public static final Collection<FileType> TYPESCRIPT_FILE_TYPES = ContainerUtil.newArrayList(TYPESCRIPT_FILE_TYPES_ARRAY);
  public static final String TYPESCRIPT_FILE_EXTENSION = ".ts";
  public static final String TYPESCRIPT_JSX_FILE_EXTENSION = ".tsx";
  /**
   * Only the two source-file extensions; the declaration extension appears solely in the lists
   * below.
   */
  public static final String[] TYPESCRIPT_EXTENSIONS_WITHOUT_DTS = new String[] {TYPESCRIPT_FILE_EXTENSION, TYPESCRIPT_JSX_FILE_EXTENSION};
  public static final String TYPESCRIPT_DECLARATIONS_FILE_EXTENSION = ".d.ts";
  public static final String[] TYPESCRIPT_EXTENSIONS = new String[]{TYPESCRIPT_DECLARATIONS_FILE_EXTENSION, TYPESCRIPT_FILE_EXTENSION, TYPESCRIPT_JSX_FILE_EXTENSION};
  /**
   * getLibraryName strips this prefix, so "lib.es2015.d.ts" yields "es2015".
   */
  public static final String LIB_PREFIX = "lib.";
  public static final String[] TYPESCRIPT_DECLARATIONS_FILE_EXTENSIONS = new String[]{TYPESCRIPT_DECLARATIONS_FILE_EXTENSION};
  /**
   * getTypeScriptCompilerFolderFile looks this name up as a classpath resource or as a folder in
   * the plugin base directory.
   */
  public static final String COMPILER_DIRECTORY_NAME = "jsLanguageServicesImpl";
  /**
   * Maps an interface to itself and any other element to null, so it can act as a filtering
   * mapper.
   */
  public static final Function<PsiElement, TypeScriptInterface> TYPESCRIPT_INTERFACE_FILTER =
    element -> element instanceof TypeScriptInterface ? (TypeScriptInterface)element : null;

  public static final String TYPINGS = "typings";
  public static final String TS_CONFIG = "tsconfig";
  public static final String TYPES = "types";
  /**
   * Subfolder name that getTypeScriptExternalFolderFile appends to the compiler folder.
   */
  public static final String EXTERNAL = "external";

  /**
   * Walks the superclass graph breadth-first from clazz. The first TypeScript class found with
   * explicit constructors wins, and failing that the first with indirect super constructors. A
   * non-null methodExpression must be, or sit directly in, a new expression, or the result is
   * empty. A null methodExpression skips that check.
   */
  @NotNull
  public static Collection<JSFunctionWithSubstitutor> resolveConstructorFunctions(@NotNull TypeScriptClass clazz,
                                                                                  @Nullable PsiElement methodExpression) {
    Set<JSClass> visitedClasses = new THashSet<>();
    Queue<JSClass> classQueue = new ArrayDeque<>();

    // A call that is not a construction cannot target constructors, so the walk is skipped
    // entirely.
    if (methodExpression != null) {
      PsiElement parent = methodExpression.getParent();
      if (!(methodExpression instanceof JSNewExpression) && !(parent instanceof JSNewExpression)) {
        return ContainerUtil.emptyList();
      }
    }

    classQueue.add(clazz);
    while (!classQueue.isEmpty()) {
      JSClass rawClass = classQueue.poll();

      // Non-TypeScript classes in the chain are dropped, and their superclasses are never queued,
      // so the walk ends on that branch.
      if (!(rawClass instanceof TypeScriptClass)) {
        continue;
      }

      TypeScriptClass currentClass = (TypeScriptClass)rawClass;
      // The visited set stops cyclic or diamond-shaped extends clauses from looping or repeating
      // work.
      if (!visitedClasses.add(currentClass)) continue;

      final TypeScriptFunction[] constructors = currentClass.getConstructors();
      // Returning here means superclass constructors are never consulted once a nearer class
      // declares its own.
      if (constructors.length > 0) {
        return ContainerUtil.map(constructors, JSPsiImplUtils.TO_FUNCTION_WITH_SUBSTITUTOR);
      }
      final Collection<JSFunction> indirectConstructors = currentClass.getIndirectSuperConstructors();
      if (!indirectConstructors.isEmpty()) {
        return ContainerUtil.map(indirectConstructors, JSPsiImplUtils.TO_FUNCTION_WITH_SUBSTITUTOR);
      }
      // Superclasses go to the back of the queue, so every class at one depth is examined before
      // any deeper one.
      Collections.addAll(classQueue, currentClass.getSuperClasses());
    }

    return ContainerUtil.emptyList();
  }

  /**
   * Results are memoized in a per-file map that is dropped when the file changes or when the VFS
   * structure changes. Repeated lookups of the same reference path, including lookups that found
   * nothing, then cost one map read.
   */
  @Nullable
  public static VirtualFile findFileByReferencePath(@NotNull PsiFile file, @NotNull String referencePath) {
    ConcurrentMap<String, Object> refPathToVirtualFile = CachedValuesManager.getCachedValue(file, () -> {
      ConcurrentMap<String, Object> cache = new ConcurrentHashMap<>();
      return CachedValueProvider.Result.create(cache, file, VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS);
    });

    // A null here means the path was never computed. A computed miss is stored as ObjectUtils.NULL
    // instead.
    Object value = refPathToVirtualFile.get(referencePath);
    if (value == null) {
      VirtualFile result = calcFileByReferencePath(file.getProject(), file.getVirtualFile(), referencePath);

      // ConcurrentHashMap rejects null values, so a miss is stored as the sentinel, which getValue
      // turns back into null.
      refPathToVirtualFile.put(referencePath, result == null ? ObjectUtils.NULL : result);

      return result;
    }
    return getValue(value);
  }
  @Nullable
  private static VirtualFile getValue(@NotNull Object object) {
    if (object instanceof VirtualFile) return (VirtualFile)object;
    return null;
  }

  /**
   * Paths starting with "." (this includes "./" and "../") resolve only against the referencing
   * file's directory. Any other path is searched upward from that directory, then from each other
   * content root. Backslashes are first turned into forward slashes, so "..\\a" behaves like
   * "../a".
   */
  @Nullable
  public static VirtualFile calcFileByReferencePath(Project project, @Nullable VirtualFile virtualFile, @NotNull String referencePath) {
    if (virtualFile == null) return null;
    VirtualFile result = null;
    referencePath = referencePath.replace('\\', '/');
    VirtualFile dir = virtualFile.getParent();
    if (referencePath.startsWith(".")) {
      if (dir != null) {
        result = getFileByRelativePath(referencePath, dir);
      }
    } else {
      // The content root may be null for a file outside project content. findForContentRoot then
      // has no upper bound and climbs until it leaves the local file system or runs out of
      // parents.
      VirtualFile contentRootForFile = ProjectRootManager.getInstance(project).getFileIndex().getContentRootForFile(virtualFile, true);
      VirtualFile imported = findForContentRoot(referencePath, contentRootForFile, dir);
      if (imported == null) {
        // Fallback in the order getContentRoots returns them, skipping the root already searched.
        // Each root is searched from itself upward, and the first hit ends the loop.
        for (VirtualFile contentRoot : ProjectRootManager.getInstance(project).getContentRoots()) {
          if (!contentRoot.equals(contentRootForFile)) {
            imported = findForContentRoot(referencePath, contentRoot, contentRoot);
            if (imported != null) break;
          }
        }
      }
      result = imported;
    }
    return result;
  }

  @Nullable
  private static VirtualFile findForContentRoot(@NotNull String referencePath, VirtualFile contentRoot, VirtualFile startFrom) {
    VirtualFile imported = null;
    VirtualFile contentRootParent = contentRoot != null ? contentRoot.getParent() : null;
    while (imported == null && startFrom != null && startFrom.isInLocalFileSystem()) {
      imported = getFileByRelativePath(referencePath, startFrom);
      if (contentRootParent != null && startFrom.equals(contentRootParent)) break;
      startFrom = startFrom.getParent();
    }
    return imported;
  }

  /**
   * Candidate order for a path with a JS extension such as "foo.js" is foo.ts, foo.d.ts, foo.tsx
   * and finally foo.js itself. For any other path the exact name is tried first. If that is
   * missing or a directory, .ts, .d.ts and .tsx are appended in that order.
   */
  private static VirtualFile getFileByRelativePath(@NotNull String referencePath, VirtualFile currentParent) {
    VirtualFile file;
    boolean isJs = TypeScriptFileImportsResolver.hasJsExtension(referencePath);
    final String original = referencePath;
    file = null;
    if (isJs) {
      // The last extension is dropped so the TypeScript variants are preferred over the JS file
      // itself.
      referencePath = FileUtil.getNameWithoutExtension(referencePath);
    }
    else {
      file = currentParent.findFileByRelativePath(referencePath);
    }
    // A directory hit is overwritten by the ".ts" lookup result, so a plain directory is never
    // returned when no variant exists.
    if (file == null || file.isDirectory()) {
      file = currentParent.findFileByRelativePath(referencePath + TYPESCRIPT_FILE_EXTENSION);
    }
    if (file == null) {
      file = currentParent.findFileByRelativePath(referencePath + TYPESCRIPT_DECLARATIONS_FILE_EXTENSION);
    }
    if (file == null) {
      file = currentParent.findFileByRelativePath(referencePath + TYPESCRIPT_JSX_FILE_EXTENSION);
    }
    // The JS file is the last resort, tried only after every TypeScript variant failed.
    if (file == null && isJs) {
      file = currentParent.findFileByRelativePath(original);
    }
    return file;
  }

  /**
   * Unescapes the text, wraps it in double quotes and unifies it with CommonJSUtil. It then looks
   * the name up as a global qualified name in the node_modules-filtered scope. Only TypeScript
   * module declarations that are not augmentations are kept, and an empty array means no such
   * declaration was found.
   */
  @NotNull
  public static ResolveResult[] findExternalModule(@NotNull final PsiFile refFile, @NotNull String unquotedEscapedModuleText) {

    // Index and PSI access below require a read action; the assertion fails fast without one.
    ApplicationManager.getApplication().assertReadAccessAllowed();
    String quoted = StringUtil.wrapWithDoubleQuote(JSStringUtil.unescapeStringLiteralValue(unquotedEscapedModuleText));
    String unifiedName = CommonJSUtil.unifyModuleName(quoted);
    GlobalSearchScope scope = createScopeWithFilterByNodeModules(refFile);
    Collection<JSQualifiedNamedElement> modules =
      TypeScriptClassResolver.getInstance().findGlobalElementsByQName(refFile.getProject(), unifiedName, scope);

    if (!modules.isEmpty()) {
      List<ResolveResult> result = new ArrayList<>();
      for (JSNamedElement module : modules) {
        if (module instanceof TypeScriptModule && !((TypeScriptModule)module).isAugmentation()) {
          result.add(new JSResolveResult(module));
        }
      }
      if (!ContainerUtil.isEmpty(result)) {
        return result.toArray(ResolveResult.EMPTY_ARRAY);
      }
    }
    return ResolveResult.EMPTY_ARRAY;
  }

  /**
   * Collects every pattern-keyed module in scope and turns each unquoted module name into a
   * pattern. findMaxElementByPaths then picks the best match for the requested name. Every module
   * whose quoted name equals the winning pattern is returned, so repeated declarations of the same
   * pattern all come back.
   */
  public static ResolveResult[] findPatternBasedExternalModule(@NotNull PsiFile refFile,
                                                               @NotNull String unquotedEscapedModuleName,
                                                               @NotNull Project project) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    String unquotedModuleName = JSStringUtil.unescapeStringLiteralValue(unquotedEscapedModuleName);

    Collection<TypeScriptModule> patternExternalModules = getAllPatternExternalModules(project, refFile);
    List<JSModulePattern> patterns = ContainerUtil.map(patternExternalModules, patternModule -> {
      TypeScriptModule module = patternModule;
      return JSPathMappingsUtil
        .createPatternForString(StringUtil.unquoteString(module.getExternalModuleText()), false);
    });


    Pair<JSModulePattern, String> path = JSPathMappingsUtil.findMaxElementByPaths(unquotedModuleName, patterns);
    // No pattern matched the module name, so there is nothing to return.
    if (path == null || path.getFirst() == null) {
      return ResolveResult.EMPTY_ARRAY;
    }

    Collection<ResolveResult> resultPatternModules = new ArrayList<>();
    // The winning pattern is re-wrapped in double quotes because getExternalModuleText returns the
    // name with quotes, as the unquoteString call above shows.
    String pattern = StringUtil.wrapWithDoubleQuote(path.getFirst().getPattern());
    for (TypeScriptModule module : patternExternalModules) {
      if (pattern.equals(module.getExternalModuleText())) {
        resultPatternModules.add(new JSResolveResult(module));
      }
    }
    return resultPatternModules.toArray(ResolveResult.EMPTY_ARRAY);
  }

  /**
   * Reads the "reg" key of the external-module stub index, limited to the node_modules-filtered
   * scope of owner.
   */
  public static Collection<TypeScriptModule> getAllRegularExternalModules(Project project, @NotNull PsiElement owner) {
    return StubIndex.getElements(TypeScriptExternalModuleIndex.KEY, "reg", project,
                                 createScopeWithFilterByNodeModules(owner), TypeScriptModule.class);
  }

  /**
   * Takes the resolve scope of owner and narrows it with createFilterByNodeModuleScope.
   */
  @NotNull
  public static GlobalSearchScope createScopeWithFilterByNodeModules(@NotNull PsiElement owner) {
    return createFilterByNodeModuleScope(JSResolveUtil.getResolveScope(owner), owner);
  }

  /**
   * Same index as getAllRegularExternalModules, read under the "pat" key.
   */
  public static Collection<TypeScriptModule> getAllPatternExternalModules(Project project, @NotNull PsiElement owner) {
    return StubIndex.getElements(TypeScriptExternalModuleIndex.KEY, "pat", project,
                                 createScopeWithFilterByNodeModules(owner), TypeScriptModule.class);
  }

  /**
   * Reads the "aug" key, and adds one more condition to the node_modules filter. A file must also
   * pass the tsconfig access condition computed for the given scope file.
   */
  public static Collection<TypeScriptModule> getAllAugmentationModules(@NotNull final Project project,
                                                                       @NotNull final VirtualFile scope,
                                                                       @NotNull PsiElement owner) {
    final Condition<VirtualFile> accessScope = TypeScriptConfigService.Provider.get(project).getAccessScope(scope);

    DelegatingGlobalSearchScope searchScope = new DelegatingGlobalSearchScope(createScopeWithFilterByNodeModules(owner)) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return super.contains(file) && accessScope.value(file);
      }
    };

    return StubIndex.getElements(TypeScriptExternalModuleIndex.KEY, "aug", project,
                                 searchScope, TypeScriptModule.class);
  }

  /**
   * Collects every class the hierarchy walk visits, in visiting order. The processor always
   * returns true, so the walk is never cut short.
   */
  @NotNull
  public static Collection<JSClass> getNonStrictParents(@NotNull final JSClass clazz, final boolean includeInterfaces) {
    final Collection<JSClass> result = new ArrayList<>();

    JSClassUtils.processClassesInHierarchy(clazz, includeInterfaces, (aClass, typeSubstitutor, fromImplements) -> {
      result.add(aClass);
      return true;
    });

    return result;
  }

  /**
   * "module:foo" becomes "\"foo\"", and "module:\"foo\"" keeps its existing quotes. Any string
   * without the "module:" prefix yields null, as does null itself.
   */
  @Contract("null->null")
  public static String convertToExternalModuleText(@Nullable String unifiedModuleName) {
    if (unifiedModuleName == null) return null;

    if (unifiedModuleName.startsWith("module:")) {
      String sub = unifiedModuleName.substring("module:".length());
      return JSStringUtil.isDoubleQuotedString(sub) ? sub : StringUtil.wrapWithDoubleQuote(sub);
    }
    return null;
  }

  /**
   * Resolves a type name from context and adds each class it reaches to resultCollection. Aliases
   * are followed through resolveAliasToClass. A null or empty name adds nothing, and
   * visitedAliases may be null because the alias step creates it on demand.
   */
  public static void resolveNameToClassesOverAliases(@Nullable String name,
                                                     @NotNull PsiElement context,
                                                     @NotNull Collection<JSClass> resultCollection, Collection<JSClass> visitedAliases) {
    if (StringUtil.isEmpty(name)) return;
    JSTypeResolveResult result = TypeScriptImportHandler.getInstance().resolveTypeName(name, context);
    for (PsiElement element : result.getElements()) {
      if (element instanceof JSClass) {
        if (element instanceof TypeScriptTypeAlias) {
          resolveAliasToClass((TypeScriptTypeAlias)element, resultCollection, visitedAliases);
        }
        else resultCollection.add((JSClass)element);
      }
    }
  }

  /**
   * Only an alias of the form type A = B, a single type without type arguments, is followed, by
   * resolving B from the alias's own position. Any other declaration, such as B<string>, a union
   * or an object type, adds the alias itself. The visited set ends cycles like type A = B; type B
   * = A without adding anything for the repeated alias.
   */
  public static void resolveAliasToClass(@NotNull TypeScriptTypeAlias alias,
                                         @NotNull Collection<JSClass> resultCollection, @Nullable Collection<JSClass> visitedAliases) {

    JSTypeDeclaration declaration = alias.getTypeDeclaration();
    if (declaration instanceof TypeScriptSingleType && !hasTypeArguments((TypeScriptSingleType)declaration)) {
      if (visitedAliases == null) visitedAliases = new HashSet<>();
      if (!visitedAliases.add(alias)) return;
      TypeScriptSingleType singleType = (TypeScriptSingleType)declaration;
      resolveNameToClassesOverAliases(singleType.getQualifiedTypeName(), alias, resultCollection, visitedAliases);
    }
    else {
      resultCollection.add(alias);
    }
  }

  private static boolean hasTypeArguments(@NotNull TypeScriptSingleType singleType) {

    return singleType.getTypeArguments().length > 0;
  }

  /**
   * Copies the class members into a fresh list, keeping only named ones; callers get a snapshot,
   * not a live view.
   */
  @NotNull
  public static Iterable<JSNamedElement> getNamedMembers(@NotNull final JSClass aClass) {
    final Iterable<? extends JSElement> members = aClass.getMembers();
    final List<JSNamedElement> namedElements = new ArrayList<>();
    for (JSElement member : members) {
      if (member instanceof JSNamedElement) {
        namedElements.add((JSNamedElement)member);
      }
    }
    return namedElements;
  }

  /**
   * Applies the generic evaluator only when both classes are given and the surrounding class is
   * TypeScript. It passes an empty argument list and parentClass as the class whose type is being
   * mapped. Otherwise the type is returned unchanged.
   */
  @NotNull
  public static JSType applyGenericsToType(@NotNull JSType typeInParentClass,
                                           @Nullable final JSClass surroundClass,
                                           @Nullable final JSClass parentClass) {
    if (parentClass != null && surroundClass != null && DialectDetector.isTypeScript(surroundClass)) {
      return TypeScriptGenericTypesEvaluator.processClassWithGenericArguments(surroundClass, ContainerUtil.emptyList(), parentClass, typeInParentClass);
    }
    return typeInParentClass;
  }

  /**
   * Renders the function's own type parameters as "<...>" code text, joined by ", ". Each
   * declaration comes from buildGenericParameterDeclaration. When the surrounding element is a
   * class, the declaration is also passed through applyGenericsToType with the function's class as
   * parent. The result is "" when the function is not in a class, has no type parameter list, or
   * the join is empty.
   */
  @NotNull
  public static String buildParameterTypeListStringWithApplyingGenerics(final TypeScriptFunction function,
                                                                        @Nullable final PsiElement surroundClass) {
    JSClass classOfContext = JSResolveUtil.getClassOfContext(function);
    if (classOfContext != null) {
      final TypeScriptTypeParameterList list = function.getTypeParameterList();
      if (list != null) {
        String join = StringUtil.join(list.getTypeParameters(), typeParameter -> {
          JSType jsType = TypeScriptGenericTypesEvaluator.buildGenericParameterDeclaration(typeParameter);
          if (surroundClass instanceof JSClass) {
            jsType = applyGenericsToType(jsType, (JSClass)surroundClass, classOfContext);
          }
          return jsType.getTypeText(JSType.TypeTextFormat.CODE);
        }, ", ");
        // The emptiness check keeps a declared but empty list from rendering as "<>".
        return StringUtil.isEmpty(join) ? "" : '<' + join + '>';
      }
    }
    return "";
  }

  /**
   * Filters getMemberInfos down to UNIMPLEMENTED entries, dropping INCOMPATIBLE ones. The
   * LinkedHashMap keeps the order in which interfaces were examined.
   */
  @NotNull
  public static Map<TypeScriptMemberInfo, JSClass> getUnimplementedMembers(@NotNull final JSClass jsClass, final boolean includeOptional) {
    Map<TypeScriptMemberInfo, JSClass> infos = getMemberInfos(jsClass, includeOptional);
    if (infos.isEmpty()) return new LinkedHashMap<>();

    final Map<TypeScriptMemberInfo, JSClass> result = new LinkedHashMap<>();
    infos.forEach((cur, curClass) -> {
      if (cur.getKind() == TypeScriptMemberInfo.Kind.UNIMPLEMENTED) {
        result.put(cur, curClass);
      }
    });

    return result;
  }

  /**
   * Walks the whole hierarchy, interfaces included, in two steps. First it picks the types whose
   * members jsClass must provide: types reached through implements, abstract types, or, with
   * includeOptional, every ancestor. jsClass itself is excluded. Then it fills a map from each
   * missing or incompatible member to the type that declares it.
   */
  @NotNull
  public static Map<TypeScriptMemberInfo, JSClass> getMemberInfos(@NotNull final JSClass jsClass,
                                                                  final boolean includeOptional) {
    final Collection<JSClass> implementedInterfaces = new ArrayList<>();
    Map<JSClass, JSTypeSubstitutor> typeSubstitutors = new HashMap<>();

    JSClassUtils.processClassesInHierarchy(jsClass, true, (aClass, typeSubstitutor, fromImplements) -> {
      if ((includeOptional || fromImplements ||
           TypeScriptPsiUtil.isAbstractElement(aClass)) && aClass != jsClass) {
        implementedInterfaces.add(aClass);
      }
      // Recorded for every visited type, including each candidate above. The lookup in
      // getImplementedMembers therefore always finds the substitutor for the class it inspects.
      typeSubstitutors.put(aClass, typeSubstitutor);
      return true;
    });

    // Shared type source for the synthetic types built while checking, tagged with whether jsClass
    // is TypeScript.
    final JSTypeSource source = JSTypeSourceFactory.createTypeSource(jsClass, DialectDetector.isTypeScript(jsClass));
    final Map<TypeScriptMemberInfo, JSClass> membersToImplement = new LinkedHashMap<>();

    for (JSClass implementedInterface : implementedInterfaces) {
      fillUnimplementedInterfaceMembers(jsClass, implementedInterface, membersToImplement, typeSubstitutors, source, includeOptional);
    }

    return membersToImplement;
  }

  /**
   * Checks one ancestor's members against jsClass's own record type. A polymorphic this in either
   * side is first re-pointed at jsClass. A member already recorded from an earlier ancestor is
   * skipped. A failed member is checked once more against the Object type. It is recorded only if
   * Object does not satisfy it either, so a member that Object provides does not count as missing.
   */
  private static void fillUnimplementedInterfaceMembers(@NotNull final JSClass jsClass,
                                                        @NotNull final JSClass implementedInterface,
                                                        @NotNull final Map<TypeScriptMemberInfo, JSClass> membersToImplement,
                                                        @NotNull final Map<JSClass, JSTypeSubstitutor> typeSubstitutors,
                                                        @NotNull final JSTypeSource source,
                                                        boolean includeOptional) {
    final List<TypeScriptMemberInfo> implementedMembers = getImplementedMembers(jsClass, implementedInterface, typeSubstitutors);

    // An ancestor contributing no members needs no class type, so the record type below is never
    // built for it.
    if (implementedMembers.isEmpty()) return;

    JSRecordType classType = TypeScriptTypeParser.buildTypeFromClass(jsClass, false, true, TypeScriptPsiUtil.isAbstractElement(jsClass), false);
    // Without this, a member typed as this in jsClass would not compare equal to the same member
    // re-pointed from the ancestor below.
    classType = (JSRecordType)classType.transformTypeHierarchy((Function<JSType, JSType>)type -> replaceThisType(type, jsClass, source));

    // Built at most once per call, merged from every Object declaration found, or an empty record
    // when there is none.
    JSRecordType objectType = null;// lazy init to not instantiate type for every class

    memberLoop:
    for (TypeScriptMemberInfo implementedMember : implementedMembers) {

      // Equivalence is judged on the member itself, so the first ancestor in walk order to declare
      // a member keeps it. The scan is linear in the members recorded so far.
      for (TypeScriptMemberInfo o : membersToImplement.keySet()) {
        if (o.getMember() != null && o.getMember().isEquivalentTo(implementedMember.getMember(), null, true)) {
          continue memberLoop;
        }
      }

      // With includeOptional, optional members are treated as required, so a missing optional
      // member is reported too.
      JSRecordType.TypeMember typeMember = includeOptional ? overrideOptionalFlagForTypeMember(implementedMember.getMember())
                                                           : implementedMember.getMember();
      // A null member stays null and later reaches the fallback branch of getImplementationError,
      // which reports it as UNIMPLEMENTED.
      typeMember = typeMember == null ? null : typeMember.copyTypeHierarchy(type -> replaceThisType(type, jsClass, source));
      ProcessingContext context = JSTypeComparingContextService.createProcessingContextWithCallEnvironment(jsClass);

      TypeScriptMemberInfo.Kind implementationError = getImplementationError(typeMember, classType, context);
      if (implementationError != null) {

        if (objectType == null) {
          List<JSClass> objectClasses = TypeScriptClassResolver.getInstance().findObjectClasses(jsClass);
          for (JSClass objectClass : objectClasses) {
            JSRecordType currentObjectType = TypeScriptTypeParser.buildTypeFromClass(objectClass, false, false, false, false);
            if (objectType == null) {
              objectType = currentObjectType;
            }
            else {
              objectType = new JSRecordTypeImpl(objectType.getSource(),
                                                ContainerUtil.concat(objectType.getTypeMembers(),currentObjectType.getTypeMembers()));
            }
          }
          if (objectType == null) {
            objectType = new JSRecordTypeImpl(source, Collections.emptyList());
          }
        }

        TypeScriptMemberInfo.Kind errorForObjectMember = getImplementationError(typeMember, objectType, context);
        if (errorForObjectMember != null) {
          // Either check finding a type mismatch makes the entry INCOMPATIBLE. For example, a
          // member jsClass lacks but Object declares with another type is reported as
          // incompatible. Otherwise the original info is recorded unchanged.
          if (implementationError == TypeScriptMemberInfo.Kind.INCOMPATIBLE || errorForObjectMember == TypeScriptMemberInfo.Kind.INCOMPATIBLE) {
            implementedMember = TypeScriptMemberInfo.create(implementedMember.getMember(), implementedMember.getElement(),
                                                            TypeScriptMemberInfo.Kind.INCOMPATIBLE);
          }
          membersToImplement.put(implementedMember, implementedInterface);
        }
      }
    }
  }

  /**
   * Returns null when the base member is satisfied and UNIMPLEMENTED when it is missing.
   * INCOMPATIBLE covers a required property that the class makes optional, and a type that the
   * base cannot be directly assigned from. A missing optional property is fine. Anything that is
   * neither a property nor an index signature, including null, is reported as UNIMPLEMENTED.
   */
  @Nullable
  private static TypeScriptMemberInfo.Kind getImplementationError(@Nullable JSRecordType.TypeMember baseMember,
                                                                  @NotNull JSRecordType inheritedClassType, @NotNull ProcessingContext context) {
    if (baseMember instanceof JSRecordType.PropertySignature) {
      final JSRecordType.PropertySignature inheritedSignature = inheritedClassType.findPropertySignature(((JSRecordType.PropertySignature)baseMember).getMemberName());
      final boolean isBaseOptional = ((JSRecordType.PropertySignature)baseMember).isOptional();
      if (inheritedSignature == null) return isBaseOptional ? null : TypeScriptMemberInfo.Kind.UNIMPLEMENTED;
      // A constructor parameter property with an initializer counts as always present even though
      // its signature is optional, so it can satisfy a required property.
      if (inheritedSignature.isOptional() && !isInitializedParameterProperty(inheritedSignature) && !isBaseOptional) return TypeScriptMemberInfo.Kind.INCOMPATIBLE;
      final JSType type = ((JSRecordType.PropertySignature)baseMember).getJSType();
      // A base property without a declared type accepts anything.
      if (type == null) return null;
      return type.isDirectlyAssignableType(inheritedSignature.getJSType(), context) ? null : TypeScriptMemberInfo.Kind.INCOMPATIBLE;
    }
    else if (baseMember instanceof JSRecordType.IndexSignature) {
      // Index signatures are matched by kind, so a string indexer in the base is compared only
      // with the class's string indexer.
      final JSRecordType.IndexSignature inheritedIndexer = inheritedClassType.findIndexer(((JSRecordType.IndexSignature)baseMember).getIndexSignatureKind());
      if (inheritedIndexer == null) return TypeScriptMemberInfo.Kind.UNIMPLEMENTED;
      return ((JSRecordType.IndexSignature)baseMember).getMemberType().isDirectlyAssignableType(inheritedIndexer.getMemberType(), context) ?
             null : TypeScriptMemberInfo.Kind.INCOMPATIBLE;
    }

    return TypeScriptMemberInfo.Kind.UNIMPLEMENTED;
  }

  /**
   * True only when the signature's single source is a constructor parameter that declares a field
   * and has an initializer.
   */
  private static boolean isInitializedParameterProperty(@NotNull JSRecordType.PropertySignature signature) {
    final PsiElement element = signature.getMemberSource().getSingleElement();
    if (element instanceof JSParameter && TypeScriptPsiUtil.isFieldParameter((JSParameter)element)) {
      return ((JSParameter)element).getInitializerOrStub() != null;
    }
    return false;
  }

  /**
   * Lists the members jsClass must match. Interface body members are parsed directly. Named
   * members of a class are built with the substitutor recorded for that class during the walk.
   * Only property signatures of a type alias are taken, each wrapped in an implicit property
   * element owned by the alias. An interface without a body, or any other kind of class, yields an
   * empty list.
   */
  @NotNull
  private static List<TypeScriptMemberInfo> getImplementedMembers(@NotNull final JSClass jsClass, @NotNull final JSClass implementedInterface,
                                                                  @NotNull final Map<JSClass, JSTypeSubstitutor> typeSubstitutors) {
    final List<TypeScriptMemberInfo> implementedMembers = new ArrayList<>();

    if (implementedInterface instanceof TypeScriptInterface) {
      final TypeScriptObjectType body = ((TypeScriptInterface)implementedInterface).getBody();

      if (body == null) return implementedMembers;

      for (TypeScriptTypeMember typeMember : body.getTypeMembers()) {
        JSRecordType.TypeMember interfaceTypeMember = TypeScriptTypeMemberParser.buildTypeMember(typeMember);
        if (interfaceTypeMember != null) {
          implementedMembers.add(TypeScriptMemberInfo.create(interfaceTypeMember, typeMember));
        }
      }
    }
    else if (implementedInterface instanceof TypeScriptClass) {
      final JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(implementedInterface, true);
      for (JSNamedElement classMember : getNamedMembers(implementedInterface)) {
        JSRecordType.TypeMember member =
          TypeScriptTypeMemberParser
            .buildTypeMemberFromElement(implementedInterface, classMember, false, typeSource,
                                        typeSubstitutors.get(implementedInterface));
        if (member != null) {
          implementedMembers.add(TypeScriptMemberInfo.create(member, classMember));
        }
      }
    }
    else if (implementedInterface instanceof TypeScriptTypeAlias) {
      JSType typeDeclaration = ((TypeScriptTypeAlias)implementedInterface).getParsedTypeDeclaration();
      if (typeDeclaration != null) {
        // Generic parameters the alias does not declare itself are bound from jsClass's extends
        // clause before the members are read.
        if (JSTypeUtils.hasForeignGenericParameter(typeDeclaration)) {
          JSTypeSubstitutor substitutor = TypeScriptGenericTypesEvaluator.getTypeSubstitutorForExtendClass(jsClass, implementedInterface);
          typeDeclaration = JSTypeUtils.applyGenericArguments(typeDeclaration, substitutor);
        }
        // The alias's type is viewed as a record so that its property signatures can be listed.
        final JSRecordType recordType = typeDeclaration.asRecordType();

        for (JSRecordType.TypeMember member : recordType.getTypeMembers()) {
          if (member instanceof JSRecordType.PropertySignature) {
            final String name = ((JSRecordType.PropertySignature)member).getMemberName();
            final JSType type = ((JSRecordType.PropertySignature)member).getJSType();
            implementedMembers.add(
              TypeScriptMemberInfo.create(member, new JSLocalImplicitElementImpl(name, type, implementedInterface, JSImplicitElement.Type.Property)));
          }
        }
      }
    }

    return implementedMembers;
  }

  /**
   * Re-points a polymorphic this type at jsClass. A named class gets a named type by qualified
   * name, and an unnamed class expression gets a record type built from its body. Every other
   * type, and a this type in an unnamed class that is not an expression, is returned unchanged.
   */
  private static JSType replaceThisType(JSType type, JSClass jsClass, JSTypeSource source) {
    if (type instanceof TypeScriptGenericThisTypeImpl) {
      final String name = jsClass.getQualifiedName();
      if (name != null) {
        return new TypeScriptGenericThisTypeImpl(type.getSource(), JSNamedTypeFactory.createType(name, source, JSTypeContext.INSTANCE));
      }
      else if (jsClass instanceof JSClassExpression) {
        return new TypeScriptGenericThisTypeImpl(type.getSource(), TypeScriptTypeParser.buildTypeFromClass(jsClass, false));
      }
    }
    return type;
  }

  /**
   * An optional property signature is copied with the optional flag cleared, keeping its name,
   * type, const flag and source. Every other member is returned as is.
   */
  @NotNull
  private static JSRecordType.TypeMember overrideOptionalFlagForTypeMember(JSRecordType.TypeMember member) {
    if (member instanceof JSRecordType.PropertySignature) {
      final JSRecordType.PropertySignature propertySignature = (JSRecordType.PropertySignature)member;
      if (propertySignature.isOptional()) {
        return new JSRecordTypeImpl.PropertySignatureImpl(propertySignature.getMemberName(), propertySignature.getJSType(), false, propertySignature.isConst(), propertySignature.getMemberSource());
      }
    }
    return member;
  }

  public static boolean isTypeScriptMethod(PsiElement element) {
    // Call signatures are functions in the PSI but are not methods, so they are excluded.
    return element instanceof JSFunction && !(element instanceof TypeScriptCallSignature);
  }

  public static boolean isTypeScriptProperty(PsiElement element) {
    // Explicit property signatures and variables, which include class fields, both count as
    // properties.
    return element instanceof TypeScriptPropertySignature || element instanceof JSVariable;
  }


  /**
   * Wraps the text as a named type whose source is context, then shortens it like any other type.
   */
  @NotNull
  public static String getShortestTypeNameInContext(@NotNull String name, @NotNull PsiElement context) {
    JSType type = JSNamedType.createType(name, JSTypeSourceFactory.createTypeSource(context), JSContext.INSTANCE);
    return getShortestTypeNameInContext(type, context);
  }

  /**
   * Reduces the type to its valuable part and simplifies composites. Non-primitive named types are
   * then shortened through their resolved qualified name. Every other type, and any type when
   * context is null, is printed as code text.
   */
  @NotNull
  public static String getShortestTypeNameInContext(@NotNull JSType type, @Nullable PsiElement context) {
    type = JSCompositeTypeImpl.optimizeTypeIfComposite(JSTypeUtils.getValuableType(type));
    if (type instanceof JSNamedType && context != null && !(type instanceof JSPrimitiveType)) {
      String text = type.getResolvedTypeText();
      return getShortestTypeNameInContextForQualifiedName(context, text);
    }
    return type.getTypeText(JSType.TypeTextFormat.CODE);
  }

  /**
   * Builds candidate names from the rightmost segment outward and resolves each one in context. It
   * stops at the first candidate that resolves back to startQName. Example: for "A.B.C" with B in
   * scope, "C" may resolve elsewhere, but "B.C" resolves to "A.B.C", so "B.C" is returned. If
   * nothing resolves back, startQName is returned unless bracket notation was used.
   */
  @NotNull
  public static String getShortestTypeNameInContextForQualifiedName(@NotNull PsiElement context,
                                                                    @NotNull String startQName) {
    JSQualifiedName name = JSQualifiedNameImpl.fromQualifiedName(startQName);
    // A single-segment name cannot get shorter.
    if (name.getParent() == null) {
      return startQName;
    }

    JSQualifiedName current = name;
    String result = null;
    String qName = null;
    String lastName = null;
    boolean hasNonIdentifiers = false;

    // Continues while the last resolved candidate differs from startQName, or until the segments
    // run out.
    while (current != null && (StringUtil.isEmpty(result) || !StringUtil.equals(startQName, result))) {
      String currentName = current.getName();
      // An ambient module segment is never added to the candidate, so the shortest name stops at
      // the module boundary.
      if (TypeScriptUtil.hasAmbientExternalModuleInQName(currentName)) {
        break;
      }

      if (qName == null) {
        qName = currentName;
      }
      else {
        // lastName is the segment added in the previous step. If it is not a Java identifier, the
        // whole accumulated tail is quoted in brackets. For example, "A.b-c.D" builds "D", then
        // "b-c.D", then A["b-c.D"].
        if (StringUtil.isJavaIdentifier(lastName)) {
          qName = currentName + "." + qName;
        }
        else {
          hasNonIdentifiers = true;
          qName = currentName + "[\"" + qName + "\"]";
        }
      }

      lastName = currentName;
      result = TypeScriptImportHandler.getInstance().getQualifiedNameResolvedType(qName, context);
      current = current.getParent();
    }
    // Bracketed candidates are returned even when they did not resolve back to startQName. A null
    // result, where no candidate resolved, falls back to the full name.
    if (result != null && (StringUtil.equals(startQName, result) || hasNonIdentifiers)) {
      return qName;
    }
    return startQName;
  }

  /**
   * The "module:" prefix is the same marker that convertToExternalModuleText strips.
   */
  public static boolean hasAmbientExternalModuleInQName(@Nullable String value) {
    return value != null && value.startsWith("module:");
  }


  /**
   * Drops the last segment of the resolved name, so enum member "E.A" gives the named type "E"
   * with the same source. A single-segment name comes back unchanged.
   */
  @NotNull
  public static JSType getBaseTypeOfEnumLiteralType(@NotNull JSResolvableType type) {
    String text = type.getResolvedTypeText();
    JSQualifiedNameImpl name = JSQualifiedNameImpl.fromQualifiedName(text);
    JSQualifiedName parent = name.getParent();
    if (parent != null) {
      String qualifiedName = parent.getQualifiedName();
      return JSNamedType.createType(qualifiedName, type.getSource(), JSTypeContext.INSTANCE);
    }
    return type;
  }

  /**
   * Three-argument adapter for the hierarchy walk. Visits made in a static context return true,
   * which skips them without stopping the walk, and the depth is ignored.
   */
  @FunctionalInterface
  public interface JSClassHierarchyProcessor extends JSClassUtils.JSClassHierarchyProcessor {
    boolean process(@NotNull JSClass aClass, @NotNull JSTypeSubstitutor typeSubstitutor, boolean fromImplements);

    @Override
    default boolean process(@NotNull JSClass aClass,
                            @NotNull JSTypeSubstitutor typeSubstitutor,
                            boolean fromImplements,
                            boolean fromStaticContext,
                            int depth) {
      if (fromStaticContext) return true;
      return process(aClass, typeSubstitutor, fromImplements);
    }
  }

  /**
   * The compiler folder followed by the "external" subfolder; whether it exists is not checked.
   */
  @NotNull
  public static File getTypeScriptExternalFolderFile() {
    return new File(getTypeScriptCompilerFolderFile(), EXTERNAL);
  }

  /**
   * When the class is not loaded from a jar, the compiler folder is the classpath resource of that
   * name, with its URL path decoded. From a jar at P/d/x.jar the result is
   * P/jsLanguageServicesImpl, and whether it exists is not checked. Any failure, including the
   * checks below, is rethrown as RuntimeException with the same message.
   */
  @NotNull
  public static File getTypeScriptCompilerFolderFile() throws RuntimeException {
    try {
      File compilerLocation;

      String jarPath = PathUtil.getJarPathForClass(TypeScriptUtil.class);
      if (!jarPath.endsWith(".jar")) {
        final URL resource = TypeScriptUtil.class.getClassLoader().getResource(COMPILER_DIRECTORY_NAME);
        if (resource == null) {
          throw new RuntimeException("Cannot find file compiler implementation");
        }
        compilerLocation = new File(URLUtil.decode(resource.getPath()));
      }
      else {
        File jarFile = new File(jarPath);

        if (!jarFile.isFile()) {
          throw new RuntimeException("jar file cannot be null");
        }

        File pluginBaseDir = jarFile.getParentFile().getParentFile();
        compilerLocation = new File(pluginBaseDir, COMPILER_DIRECTORY_NAME);
      }
      return compilerLocation;
    }
    catch (Exception e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  /**
   * Strictness depends only on the reference's qualifier.
   */
  public static boolean resolveIsStrict(@NotNull JSReferenceExpression node) {
    final JSExpression qualifier = node.getQualifier_2();
    return isStrictResolveQualifier(qualifier);
  }

  /**
   * Unqualified references are strict, and so are this or super used inside a class. So is a
   * qualifier that resolves, in any of its results, to a module, import statement, imported
   * binding, import alias or file. Everything else is decided by the qualifier's type.
   */
  public static boolean isStrictResolveQualifier(@Nullable JSExpression qualifier) {
    if (isValidThisQualifier(qualifier) || isValidSuperQualifier(qualifier) || qualifier == null) return true;

    if (qualifier instanceof JSReferenceExpression) {
      ResolveResult[] results = ((JSReferenceExpression)qualifier).multiResolve(false);

      for (ResolveResult result : results) {
        final PsiElement resolve = result.getElement();
        if (resolve instanceof TypeScriptModule ||
            resolve instanceof TypeScriptImportStatement ||
            resolve instanceof ES6ImportedBinding ||
            resolve instanceof ES6ImportSpecifierAlias ||
            resolve instanceof JSFile) {
          return true;
        }
      }
    }

    // Also the path for non-reference qualifiers such as calls, where only the expression type
    // decides.
    final JSType jsType = JSResolveUtil.getExpressionJSType(qualifier);
    if (isStrictType(jsType)) {
      // An import type is strict only if the type it substitutes to is strict as well.
      return !isImportType(jsType) || isStrictType(jsType.substitute());
    }
    return false;
  }

  public static boolean isImportType(@Nullable JSType jsType) {
    return jsType instanceof JSImportType;
  }

  public static boolean isValidSuperQualifier(JSExpression qualifier) {
    // super counts only when it sits inside a class.
    return qualifier instanceof JSSuperExpression && JSResolveUtil.getClassOfContext(qualifier) != null;
  }

  public static boolean isValidThisQualifier(JSExpression qualifier) {
    // this counts only when its context element is a class, not a plain function or the file.
    return qualifier instanceof JSThisExpression && JSContextResolver.findContextElement(qualifier) instanceof JSClass;
  }

  /**
   * Strict types give errors and every other type, including null, gives a weak warning, so
   * unresolved or loose types are reported softly.
   */
  public static ProblemHighlightType getProblemHighlightTypeForType(@Nullable JSType type) {
    if (isStrictType(type)) {
      return ProblemHighlightType.GENERIC_ERROR;
    }
    return ProblemHighlightType.WEAK_WARNING;
  }

  public static boolean isStrictType(@Nullable final JSType jsType) {
    // Strict means present, containing no any or non-strict part, and not the null type.
    return jsType != null && !JSTypeUtils.hasAnyTypeOrNotStrictType(jsType) && !(jsType instanceof JSNullType);
  }

  public static boolean isUnderNodeModules(@NotNull final VirtualFile file, @NotNull final Project project) {
    // Delegates to JSLibraryUtil with the library directory names, bounded by the project base
    // directory.
    return JSLibraryUtil.hasDirectoryInPath(file, JSLibraryUtil.LIBRARY_DIR_NAMES, project.getBaseDir());
  }

  /**
   * Tests the file name without building a String.
   */
  public static boolean isDefinitionFile(@NotNull VirtualFile file) {
    return isDefinitionFile(file.getNameSequence());
  }

  /**
   * Case-insensitive test for a ".d.ts" suffix on a name longer than the suffix. "x.D.TS" passes,
   * while ".d.ts" alone and "a.ts" fail. Only ASCII letters are folded to lower case.
   */
  public static boolean isDefinitionFile(@NotNull CharSequence fileName) {

    final int length = fileName.length();
    final int dtslength = TYPESCRIPT_DECLARATIONS_FILE_EXTENSION.length();
    if (length <= dtslength) {
      return false;
    }

    for (int i = 0; i < dtslength; i++) {
      char ch = fileName.charAt(i + length - dtslength);
      if ('A' <= ch && ch <= 'Z') { // convert ASCII uppercase to lowercase
        ch += ('a' - 'A');
      }
      if (ch != TYPESCRIPT_DECLARATIONS_FILE_EXTENSION.charAt(i)) {
        return false;
      }
    }
    return true;
  }



  /**
   * Returns null for a missing or non-TypeScript element. Otherwise it returns the merged members
   * of the classes named by the function type name for the element's file.
   */
  public static JSRecordType getFunctionTypeMembers(@Nullable PsiElement source) {

      if (source == null || !DialectDetector.isTypeScript(source)) return null;

      return getTypeMembers(source, JSTypeUtils.getFunctionTypeName(source.getContainingFile(), false));
  }



  /**
   * Finds declarations of className from the element's export scope, or from the element itself
   * when there is none. Only classes outside external modules that the accessibility checker
   * passes contribute. Their members are concatenated, so several merged declarations all add
   * members. The result is never null, but may be an empty record.
   */
  private static JSRecordType getTypeMembers(@NotNull PsiElement source, @NotNull String className) {
    final List<JSRecordType.TypeMember> members = new ArrayList<>();
    PsiElement context = ES6PsiUtil.getNonStrictExportScope(source);
    if (context == null) {
      context = source;
    }
    Collection<JSQualifiedNamedElement> elements =
      TypeScriptClassResolver.getInstance().findElementsByQNameFilteredByConfig(className, context);

    for (PsiElement aClass : elements) {
      PsiElement container = ES6PsiUtil.getExportScope(aClass);
      if (aClass instanceof JSClass && container != null && !ES6PsiUtil.isExternalModule(container)) {
        if (TypeScriptModuleAccessibilityChecker.INSTANCE.check(context, aClass) == null) {
          JSRecordType current = TypeScriptTypeParser.buildTypeFromClass((JSClass)aClass, false);
          members.addAll(current.getTypeMembers());
        }
      }
    }

    return new JSRecordTypeImpl(JSTypeSourceFactory.createTypeSource(context, true), members);
  }

  /**
   * Files outside node_modules always stay in scope. A file inside node_modules stays when the
   * folder holding node_modules is outside project content and libraries. It also stays when that
   * folder strictly encloses the context file. Example: for context /p/a/x.ts, /p/node_modules/...
   * is kept, but /p/b/node_modules/... is dropped when /p/b is project content.
   */
  @NotNull
  public static GlobalSearchScope createFilterByNodeModuleScope(@NotNull GlobalSearchScope scope, @NotNull PsiElement context) {
    if (context instanceof PsiFile) {
      // A PSI copy, such as one made for completion, has no useful location, so the original file
      // is used.
      context = ((PsiFile)context).getOriginalFile();
    }
    VirtualFile contextFile = PsiUtilCore.getVirtualFile(context);

    final ProjectFileIndex index = ProjectFileIndex.getInstance(context.getProject());
    // Without a virtual file there is no location to compare against, so the scope is only passed
    // through.
    GlobalSearchScope resultScope = contextFile == null ? scope : new DelegatingGlobalSearchScope(scope) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        if (!super.contains(file)) {
          return false;
        }
        VirtualFile currentNodeModules = JSLibraryUtil.findAncestorLibraryDir(file, "node_modules");
        if (currentNodeModules == null) {
          return true;
        }
        VirtualFile parentDir = currentNodeModules.getParent();
        boolean isPartOfProject = index.isInContent(parentDir) || index.isInLibrary(parentDir);
        return !isPartOfProject || VfsUtilCore.isAncestor(parentDir, contextFile, true);
      }
    };

    // Non-TypeScript contexts additionally drop .ts files under node_modules that the tsconfig
    // service does not include implicitly.
    return DialectDetector.isTypeScript(context) ? resultScope : excludeTsGlobalDeclarationsFromNodeModules(resultScope, context.getProject());
  }

  @Nullable
  public static JSRecordType getTypeAliasRecordTypeForSubstitutor(@NotNull TypeScriptTypeAlias alias, @Nullable JSTypeSubstitutor substitutor) {
    JSType typeToProcess = JSTypeUtils.applyGenericArguments(alias.getParsedTypeDeclaration(), substitutor);
    return typeToProcess == null ? null : typeToProcess.asRecordType();
  }

  /**
   * A null file is not a definition file.
   */
  public static boolean isDefinitionFile(@Nullable PsiFile file) {
    return file != null && TypeScriptUtil.isDefinitionFile(file.getName());
  }

  /**
   * Ranks declaration forms as in the TypeScript grammar, from the tightest-binding parenthesized
   * form up to function types. Intersection ranks below union. Any other declaration kind gets -1.
   */
  public static int getTypePrecedence(@NotNull JSTypeDeclaration declaration) {
    if (declaration instanceof TypeScriptParenthesizedType) {
      return 0;
    } else if (declaration instanceof TypeScriptSingleType) {
      return 1;
    } else if (declaration instanceof TypeScriptArrayType) {
      return 2;
    } else if (declaration instanceof TypeScriptTypeOperator) {
      return 3;
    } else if (declaration instanceof TypeScriptUnionOrIntersectionType) {
      TypeScriptUnionOrIntersectionType unionOrIntersection = (TypeScriptUnionOrIntersectionType)declaration;
      return unionOrIntersection.isIntersectionType() ? 4 : 5;
    } else if (declaration instanceof TypeScriptFunctionType) {
      return 6;
    }
    return -1;
  }

  /**
   * Finds the element behind the this type of the function. A source that is not a type node is
   * returned directly. A this annotation on a parameter returns the parameter. A type annotating a
   * variable initialized by an object literal returns the annotated type's declaration, but only
   * when there is exactly one. Otherwise the type node itself is returned.
   */
  public static PsiElement evaluateThisFromFunction(TypeScriptFunction function, PsiElement context) {
    JSType thisType = evaluateThisTypeFromFunction(function, context);
    if (thisType == null) return null;

    PsiElement sourceElement = thisType.getSourceElement();
    if (!(sourceElement instanceof TypeScriptType)) return sourceElement;

    PsiElement parent = sourceElement.getParent();
    if (parent instanceof JSParameter) return parent;
    if (parent instanceof JSVariable && ((JSVariable)parent).getInitializer() instanceof JSObjectLiteralExpression) {
      JSType originalType = ((TypeScriptType)sourceElement).getJSType();
      Collection<? extends PsiElement> declarations;
      if (originalType instanceof JSResolvableType) {
        // A resolvable annotation is resolved as written; any other annotation is substituted
        // first and used only if that yields a resolvable type.
        declarations = ((JSResolvableType)originalType).resolveType().getDeclarations();
        if (declarations.size() == 1)return declarations.iterator().next();
      } else {
        JSType type = originalType.substitute();
        if (type instanceof JSResolvableType) {
          declarations = ((JSResolvableType)type).resolveType().getDeclarations();
          if (declarations.size() == 1)return declarations.iterator().next();
        }
      }
    }

    return sourceElement;
  }

  /**
   * Runs the type evaluator in the function's file with a simple processor for context and returns
   * the computed this type, or null.
   */
  @Nullable
  public static JSType evaluateThisTypeFromFunction(TypeScriptFunction function, PsiElement context) {
    TypeScriptTypeEvaluator evaluator = new TypeScriptTypeEvaluator(new JSEvaluateContext(function.getContainingFile()),
                                                                    new JSSimpleTypeProcessor(context));
    JSType thisType = evaluator.computeThisType(function);
    if (thisType ==null) return null;

    return thisType;
  }

  /**
   * Assumes name ends with extension and cuts that many characters without checking. For example,
   * "a.d.ts" with ".d.ts" gives "a". A name shorter than the extension makes subSequence throw.
   */
  @NotNull
  public static CharSequence getNameWithoutExtension(@NotNull CharSequence name, @NotNull String extension){
    return name.subSequence(0, name.length() - extension.length());
  }


  /**
   * Case-insensitive. Names starting with "esnext" pass. Other names need "es" followed, up to the
   * first dot, by either one digit of 6 or more or four digits of 2015 or more. "es6", "es2015"
   * and "es2017.object" pass, while "es5" and "es10" fail. "es" alone and "esm" fail parsing,
   * which is only debug-logged.
   */
  public static boolean isES6LibName(@NotNull String libraryName) {
    libraryName = StringUtil.toLowerCase(libraryName);

    if (libraryName.startsWith("esnext")) return true;
    if (!libraryName.startsWith("es")) return false;

    int indexOfEnd = libraryName.indexOf(".");
    if (indexOfEnd == -1) indexOfEnd = libraryName.length();

    try {
      String index = libraryName.substring(2, indexOfEnd);
      int parsedValue = Integer.parseInt(index);
      if (index.length() == 1 && parsedValue >= 6) return true;
      if (index.length() == 4 && parsedValue >= 2015) return true;
    } catch (Exception e) {
      Logger.getInstance(TypeScriptUtil.class).debug(e);
    }

    return false;
  }

  /**
   * Narrows scope so that ".ts" files under node_modules, including ".d.ts" but not ".tsx", stay
   * only if the tsconfig service reports them as implicitly included. Such files are judged
   * against the node_modules folder getLibraryFolder returns. Files with other extensions, or
   * outside node_modules, are unaffected.
   */
  @NotNull
  public static GlobalSearchScope excludeTsGlobalDeclarationsFromNodeModules(@NotNull GlobalSearchScope scope,
                                                                             @NotNull final Project project) {
    final TypeScriptConfigService configService = TypeScriptConfigService.Provider.get(project);

    return new DelegatingGlobalSearchScope(scope) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        if (!super.contains(file)) return false;

        final CharSequence name = file.getNameSequence();
        if (!StringUtil.endsWith(name, TypeScriptUtil.TYPESCRIPT_FILE_EXTENSION)) return true;
        VirtualFile topDirectory = JSLibraryUtil.getLibraryFolder(file, "node_modules");
        if (topDirectory == null) return true;
        return configService.isImplicitIncludedNodeModulesFile(project, file, topDirectory);
      }
    };
  }

  /**
   * Matches by registered file type rather than by extension, covering both .ts and .tsx types.
   */
  public static boolean isTypeScriptFile(@NotNull VirtualFile file) {
    for (FileType type : TYPESCRIPT_FILE_TYPES_ARRAY) {
      if (FileTypeManager.getInstance().isFileOfType(file, type)) return true;
    }
    return false;
  }

  /**
   * "lib.d.ts" is returned whole. Any other name loses the "lib." prefix and the ".d.ts" suffix,
   * so "lib.es2015.promise.d.ts" gives "es2015.promise". The prefix is not checked, and a name
   * shorter than both parts makes substring throw.
   */
  @NotNull
  public static String getLibraryName(@NotNull String fileName) {
    final int end = fileName.length() - TYPESCRIPT_DECLARATIONS_FILE_EXTENSION.length();
    final int start = LIB_PREFIX.length();
    return "lib.d.ts".equals(fileName) ? fileName : fileName.substring(start, end);
  }
}
