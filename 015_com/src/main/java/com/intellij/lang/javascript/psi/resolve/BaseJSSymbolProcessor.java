/*
 * Resolves JavaScript and TypeScript names by collecting, in a JSTypeInfo, the namespaces and
 * context levels a reference's qualifier can stand for, then rating each candidate element against
 * them. The constructor reads the dialect of the context element and seeds the type info through
 * framework handlers. For unqualified references in plain JavaScript, it also adds the global
 * types and global objects together with their supertypes. Subclasses pass qualifier types through
 * the inner JSTypeProcessorBase, which adds type hierarchies and records complete-match or
 * partial-match signs. isAcceptableQualifiedItem walks the collected context levels to rate a
 * candidate as a complete, partial or no match, and isAcceptable returns module import or export
 * problems as message keys. acceptsFile has to run before the file-relative checks, because it
 * records the current file they compare against.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSWithStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.lang.javascript.psi.resolve.processors.JSDelegatingTypeProcessor;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import com.intellij.lang.javascript.psi.types.JSExtendingTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSModuleTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeWithOuterGenerics;
import com.intellij.lang.javascript.psi.types.TypeScriptIndexedAccessJSTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptMappedJSTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.PersistentFSConstants;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.SmartList;

import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseJSSymbolProcessor {

  /**
   * Dialect flags read once from the context element in the constructor; both stay false when no
   * dialect is detected.
   */
  protected final boolean ecmal4;
  protected final boolean typescript;

  /**
   * Holds the namespaces and context levels that candidates are matched against; it is filled by
   * the constructor, addTypeHierarchy, addSupers and the type processors.
   */
  protected final @NotNull JSTypeInfo myTypeInfo;
  protected final @NotNull PsiElement myContext;

  /**
   * The file being resolved in; its virtual file may be null, and isFromRelevantFileOrDirectory
   * compares that value by equality with myCurrentFile.
   */
  protected final @NotNull PsiFile myTargetFile;
  protected final @Nullable VirtualFile myTargetVirtualFile;

  /**
   * Computed on the first getContextScopeNames call, so the visibility scopes of the context are
   * worked out only when a private or protected element needs them.
   */
  private final @NotNull NotNullLazyValue<List<JSQualifiedName>> myContextScopesCache;
  /**
   * True only when the dialect supports the # private syntax and the context permits such access;
   * otherwise # private elements are rejected as candidates.
   */
  protected final boolean myPrivateSharpFieldAccess;
  /**
   * Set by initCheckFileLevelAccess; while it is false, isAcceptable skips every module export
   * check.
   */
  protected boolean myCheckFileLevelAccess;
  /**
   * Overwritten by acceptsFile for each file that is scanned.
   */
  protected @Nullable VirtualFile myCurrentFile;

  /**
   * Qualified names whose members are refused as matches outside TypeScript; isTSExcludedMap
   * compares against them by exact equality.
   */
  public static final String[] TS_EXCLUDED = {
      "HTMLElementTagNameMap",
      "DocumentEventMap",
      "HTMLElementEventMap",
      "WindowEventMap",
      "GlobalEventHandlersEventMap",
      "SVGElementTagNameMap",
      "SVGMatrix",
      "WebKitCSSMatrix",
      "DOMMatrix",
      "DOMMatrixReadOnly",
      "DOMMatrix2DInit"
  };

  /**
   * The && binds tighter than ||, so the result is true for a global type name in any non-static
   * context, or for a global object name in any context.
   */
  public static boolean isNamedGlobalType(final @NotNull String typeString, final @NotNull JSContext context) {
    return JSSymbolUtil.GLOBAL_TYPE_QUALIFIED_NAMES.contains(typeString) && context != JSContext.STATIC ||
           JSSymbolUtil.GLOBAL_OBJECT_NAMES.contains(typeString);
  }

  /**
   * Only a top-level qualifier can qualify: "Window" when the context is not static, or any global
   * object name in any context. For example, Window with STATIC is accepted only if Window is
   * itself listed as a global object name.
   */
  public static boolean canBeResolvedToUnqualified(final @NotNull JSQualifiedName qualifierNs, final @NotNull JSContext jsContext) {
    return qualifierNs.getParent() == null && (
       jsContext != JSContext.STATIC && "Window".equals(qualifierNs.getName()) ||
       qualifierNs.getParent() == null && JSSymbolUtil.GLOBAL_OBJECT_NAMES.contains(qualifierNs.getName())
    );
  }

  protected BaseJSSymbolProcessor(@NotNull PsiFile targetFile, @NotNull PsiElement context) {
    myCompleteMatchSigns = EnumSet.noneOf(CompleteMatchSign.class);
    myTargetFile = targetFile;
    myTargetVirtualFile = targetFile.getVirtualFile();
    myContext = context;

    // createTypeInfo and initGlobalStatusHint are overridable and are called from the constructor,
    // so subclass overrides run before the subclass's own fields are assigned.
    myTypeInfo = createTypeInfo(initGlobalStatusHint(context));

    // The lambda reads getContext() only when the value is first requested, after construction has
    // finished.
    myContextScopesCache = NotNullLazyValue.createValue(() -> JSVisibilityUtil.calculateContextNames(getContext()));
    DialectOptionHolder holder = DialectDetector.dialectOfElement(context);
    ecmal4 = holder != null && holder.isECMA4;
    typescript = holder != null && holder.isTypeScript;
    // All three flags fall back to false when no dialect holder is found.
    myPrivateSharpFieldAccess = holder != null && holder.hasFeature(JSLanguageFeature.PRIVATE_SHARP_SYNTAX) && JSUtils.isPrivateFieldSharpAccessContext(myContext);

    // Every registered framework handler can add context types before the global seeding below.
    for (FrameworkIndexingHandler handler  : FrameworkIndexingHandler.getIndexingHandlers()) {
      handler.addContextType(myTypeInfo, context);
    }

    if (context instanceof JSReferenceExpression) {
      JSReferenceExpression refExpr = (JSReferenceExpression)context;
      JSExpression qualifier = JSResolveUtil.getRealRefExprQualifier(refExpr);

      // Only unqualified plain JavaScript references get this seeding: global types are added as
      // instance namespaces and global object names as static namespaces, each followed by its
      // supertypes. TypeScript and ECMAScript 4 references skip it.
      if (!typescript && !ecmal4 && qualifier == null) {
        for (JSQualifiedName globalType: JSSymbolUtil.GLOBAL_TYPES) {
          JSNamespace ns = JSNamedTypeFactory.createNamespace(globalType, JSContext.INSTANCE, null, true);
          myTypeInfo.addNamespace(ns, false);
          addSupers(ns);
        }

        for (String globalTypeName: JSSymbolUtil.GLOBAL_OBJECT_NAMES) {
          JSNamespace ns =
            JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.create(globalTypeName, null), JSContext.STATIC, null, true);
          myTypeInfo.addNamespace(ns, false);
          addSupers(ns);
        }
      }
    }
  }

  /**
   * Factory hook that lets subclasses supply their own JSTypeInfo; it runs inside the constructor.
   */
  protected JSTypeInfo createTypeInfo(JSTypeInfo.@NotNull GlobalStatusHint globalStatusHint) {
    return  new JSTypeInfo(globalStatusHint);
  }

  /**
   * A non-reference context gives UNKNOWN, and a syntactic qualifier gives NONGLOBAL. GLOBAL needs
   * both no real qualifier and no enclosing with statement; in `with (o) { x }`, x may come from
   * o, so the hint stays UNKNOWN.
   */
  protected JSTypeInfo.@NotNull GlobalStatusHint initGlobalStatusHint(@Nullable PsiElement context) {
    if (!(context instanceof JSReferenceExpression)) return JSTypeInfo.GlobalStatusHint.UNKNOWN;
    if (((JSReferenceExpression)context).getQualifier_2() != null) return JSTypeInfo.GlobalStatusHint.NONGLOBAL;

    final boolean withinWithStatement = PsiTreeUtil.getParentOfType(context, JSWithStatement.class) != null;
    if(!withinWithStatement && JSResolveUtil.getRealRefExprQualifier((JSReferenceExpression)context) == null) {
      return JSTypeInfo.GlobalStatusHint.GLOBAL;
    }
    return JSTypeInfo.GlobalStatusHint.UNKNOWN;
  }

  /**
   * A strict namespace for this limits results to complete matches; a null or non-strict one
   * forces the type info into an unknown context instead.
   */
  protected void updateTypeInfoFromThis(@Nullable final JSNamespace ns) {
    if (ns != null && JSTypeUtils.isStrictType(ns)) {
      setAddOnlyCompleteMatches();
    } else {
      myTypeInfo.setForcedUnknownContext();
    }
  }

  /**
   * Adds the namespace itself with the flag set to true, then its supertypes with the flag set to
   * false.
   */
  public void addTypeHierarchy(final @NotNull JSNamespace namespace) {
    myTypeInfo.addNamespace(namespace, true);
    addSupers(namespace);
  }

  /**
   * Walks the type hierarchy of the namespace, gathers the named parents, passes them through
   * addGenericArgumentsForParentClasses and adds each one. A namespace without a qualified name is
   * ignored.
   */
  public void addSupers(final @NotNull JSNamespace namespace) {
    final JSQualifiedName name = namespace.getQualifiedName();

    if (name == null) return;

    final JSContext staticOrInstance = namespace.getJSContext();
    final boolean isStrict = namespace.isSourceStrict();

    final List<JSNamespace> parentClasses = new SmartList<>();

    // Handles both type-based and class-based supertypes; each callback returns true so the walk
    // always continues.
    final JSHierarchyProcessor processor = new JSHierarchyProcessor() {
      public boolean process(@NotNull JSType type) {
        JSNamespace baseNs = JSTypeUtils.getNamespaceMatchingType(type, false);

        // Object types and types with no matching namespace contribute nothing.
        if (baseNs == null || baseNs instanceof JSObjectType) return true;
        // Types with outer generics are unwrapped to their inner namespace before the strictness
        // copy.
        if (baseNs instanceof JSTypeWithOuterGenerics) baseNs = (JSNamespace)((JSTypeWithOuterGenerics)baseNs).getType();
        // A parent stays strict only if both it and the starting namespace are strict, so a
        // non-strict start never produces strict supertypes.
        baseNs = (JSNamespace)baseNs.copyWithStrict(baseNs.isSourceStrict() && isStrict);
        if (baseNs.getQualifiedName() != null) { // skips anonymous classes
          parentClasses.add(baseNs);
        }

        return true;
      }

      public boolean processClass(@NotNull JSClass clazz) {
        final String name = clazz.getQualifiedName();

        // Object is skipped. Named class parents inherit the static or instance context of the
        // starting namespace.
        if ("Object".equals(name)) return true;
        if (name != null) {
          final JSNamespace namespace = JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.fromQualifiedName(name), staticOrInstance, null, true);
          parentClasses.add(namespace);
        }

        return true;
      }
    };

    // Parents are collected during the walk and added to myTypeInfo only after it returns.
    JSTypeEvaluateManager.iterateTypeHierarchy(namespace, processor, myContext);

    for (JSNamespace parentClass : addGenericArgumentsForParentClasses(namespace, parentClasses)) {
      myTypeInfo.addNamespace(parentClass, false);
    }
  }

  /**
   * Returns the list unchanged; subclasses may replace the parents with versions that carry the
   * generic arguments of the namespace.
   */
  protected @NotNull List<JSNamespace> addGenericArgumentsForParentClasses(@NotNull JSNamespace namespace, @NotNull List<JSNamespace> parentClasses) {
    return parentClasses;
  }

  /**
   * The simple name being resolved, supplied by each subclass.
   */
  public abstract String getRequiredName();

  /**
   * Signs collected while types are evaluated. They are only ever added and never removed, so one
   * INCOMPLETE_MATCH stays in effect for the processor's whole lifetime.
   */
  private final EnumSet<CompleteMatchSign> myCompleteMatchSigns;

  /**
   * The forced sign overrides any INCOMPLETE_MATCH sign, because addOnlyCompleteMatches checks it
   * first.
   */
  public void forceSetAddOnlyCompleteMatches() {
    addCompleteMatchSign(CompleteMatchSign.FORCED_COMPLETE_MATCH);
  }

  public void setAddOnlyCompleteMatches() {
    addCompleteMatchSign(CompleteMatchSign.COMPLETE_MATCH);
  }

  /**
   * After this call, the evaluated answer is false even if COMPLETE_MATCH was also set, unless the
   * forced sign is present.
   */
  public void allowPartialResults() {
    addCompleteMatchSign(CompleteMatchSign.INCOMPLETE_MATCH);
  }

  private void addCompleteMatchSign(@NotNull CompleteMatchSign sign) {
    myCompleteMatchSigns.add(sign);
  }


  /**
   * Examples: {COMPLETE, INCOMPLETE} gives false, {FORCED, INCOMPLETE} gives true, and an empty
   * set gives false.
   */
  public boolean addOnlyCompleteMatches() {
    if (myCompleteMatchSigns.contains(CompleteMatchSign.FORCED_COMPLETE_MATCH)) return true;
    return addOnlyCompleteMatchesEvaluated();
  }

  // ignores the forced sign; an incomplete match sign wins over a complete one
  private boolean addOnlyCompleteMatchesEvaluated() {
    if (myCompleteMatchSigns.contains(CompleteMatchSign.INCOMPLETE_MATCH)) return false;
    if (myCompleteMatchSigns.contains(CompleteMatchSign.COMPLETE_MATCH)) return true;

    // With no signs, partial matches remain allowed.
    return false;
  }

  protected final boolean isGlobalNS(@Nullable final JSQualifiedName namespace, final boolean includeGlobalObjects) {
    return isGlobalNS(namespace, typescript, includeGlobalObjects);
  }

  /**
   * A null namespace is global in every dialect. In TypeScript any non-null namespace is
   * non-global. Elsewhere a namespace is global only when includeGlobalObjects is set and it is
   * either a top-level global object name or exactly one of the global types.
   */
  public static boolean isGlobalNS(@Nullable final JSQualifiedName namespace, final boolean isTypeScript, final boolean includeGlobalObjects) {
    if (namespace == null) return true;
    if (isTypeScript) return false;
    final String name = namespace.getName();

    return includeGlobalObjects &&
             (JSSymbolUtil.GLOBAL_OBJECT_NAMES.contains(name) && namespace.getParent() == null ||
             JSSymbolUtil.GLOBAL_TYPES.contains(namespace )
    );
  }

  /**
   * Records the file's virtual file as myCurrentFile as a side effect, then accepts the file only
   * if its ECMAScript 4 status equals the context's dialect, so the two kinds are never mixed.
   */
  public boolean acceptsFile(final PsiFile file) {
    myCurrentFile = file.getViewProvider().getVirtualFile();
    final boolean currentFileEcma = file.getLanguage() == JavaScriptSupportLoader.ECMA_SCRIPT_L4;
    return ecmal4 == currentFileEcma;
  }

  /**
   * True when both virtual files are equal or both are null.
   */
  protected boolean isFromRelevantFileOrDirectory() {
    return Comparing.equal(myTargetVirtualFile, myCurrentFile);
  }

  public boolean toCheckFileLevelAccess() {
    return myCheckFileLevelAccess;
  }

  /**
   * Non-global contexts never check. The check is turned on for JSFile targets, ES6 contexts and
   * contexts inside an external module. It is turned off again when the qualifier is a reference
   * that does not resolve, resolves to a parameter, or resolves into a file other than the target.
   */
  protected final void initCheckFileLevelAccess() {
    if (myTypeInfo.isNonGlobalContext()) return;

    if (myTargetFile instanceof JSFile ||
        DialectDetector.isES6(myContext) ||
        ES6PsiUtil.findExternalModule(myContext) != null
      ) {
      myCheckFileLevelAccess = true;

      if (myContext instanceof JSReferenceExpression) {
        final JSExpression qualifier = ((JSReferenceExpression)myContext).getQualifier_2();
        if (qualifier instanceof JSReferenceExpression) {
          final PsiElement resolve = ((JSReferenceExpression)qualifier).resolve();

          if (resolve == null || resolve instanceof JSParameter ||
              !resolve.getContainingFile().getOriginalFile().isEquivalentTo(myTargetFile)
            ) myCheckFileLevelAccess = false;
        }
      }
    }
  }

  /**
   * Returns null when the element is acceptable, otherwise a message key explaining why it cannot
   * be used here.
   */
  public @Nullable String isAcceptable(@NotNull JSPsiElementBase element) {
    // For a # private element without # access, the error is reported only for this-qualified
    // references; every other case returns null here.
    if (!myPrivateSharpFieldAccess && JSUtils.isPrivateSharpItem(element)) {
      if (myContext instanceof JSReferenceExpression && ((JSReferenceExpression)myContext).getQualifier_2() instanceof JSThisExpression) {
        return "javascript.private.member.is.not.accessible.without.sharp.message";
      }
      return null;
    }

    if (!toCheckFileLevelAccess()) {
      return null;
    }

    // skip global elements, exported before
    if (element instanceof TypeScriptGlobalModuleExportDeclaration) return null;

    // The element's export scope counts as a module when it is an ES6 external module or a JSFile
    // with CommonJS module status.
    final JSElement exportScope = ES6PsiUtil.getExportScope(element);
    final boolean isExternalModule = ES6PsiUtil.isExternalModule(exportScope) ||
                                     exportScope instanceof JSFile && ((JSFile)exportScope).getModuleStatus() == JSFile.ModuleStatus.COMMONJS;
    if (exportScope != null && isExternalModule) {
      // Elements declared inside a JSDoc comment of the target file need no import.
      if ( (element.getContext() instanceof JSDocComment)
           && myTargetFile.equals(element.getContainingFile()) ) return null;
      JSNamespace jsNamespace = element.getJSNamespace();
      JSQualifiedName namespace = jsNamespace.getQualifiedName();
      final boolean isCommonJSExported = CommonJSUtil.isExportNamespace(jsNamespace) ||
                                         CommonJSUtil.isExportedWithModuleExports(element);

      // An element with its own namespace that is not exported through CommonJS is accepted.
      if (namespace != null && !isCommonJSExported) return null;
      // An exported element needs an import only when the reference is unqualified; a qualified
      // reference accepts it.
      if (myContext instanceof JSReferenceExpression && isExportedElement(element, isCommonJSExported)) {
        if (((JSReferenceExpression)myContext).getQualifier_2() == null) {
          return "javascript.element.need.to.be.imported";
        }
        return null;
      }
      // Local elements are accepted; any other module element is reported as needing an export.
      if (jsNamespace.isLocal()) {
        return null;
      }
      return "javascript.element.need.to.be.exported";
    }
    return null;
  }

  /**
   * The && binds tighter than ||: an ES6 or TypeScript element exported directly or as default
   * qualifies, and so does any CommonJS-exported element.
   */
  private static boolean isExportedElement(@NotNull JSPsiElementBase element, boolean isCommonJSExported) {
    return  (DialectDetector.isES6(element) || DialectDetector.isTypeScript(element)) &&
            (element.isExported() || element.isExportedWithDefault())
            ||
            isCommonJSExported;
  }

  /**
   * Adds the function type's namespace in instance context when the type is callable, or when it
   * is a static reference to a TypeScript class. The name is scoped to the source's file when the
   * source is non-null, not the null marker and valid; otherwise it is scoped to the type source's
   * scope.
   */
  protected void tryAddFunctionType(@NotNull JSType type, @Nullable PsiElement source) {
    if (JSTypeUtils.hasFunctionType(type, false, myContext) ||
        source instanceof TypeScriptClass && (type instanceof JSNamedType && ((JSNamedType)type).isStaticOrInstance() == JSContext.STATIC)) {
      myTypeInfo.addNamespace(
        JSTypeUtils.getFunctionTypeName(
          source != null && source!= PsiUtilCore.NULL_PSI_ELEMENT && source.isValid() ? source.getContainingFile()
                                                                                      : type.getSource().getScope(), false),
        false, JSContext.INSTANCE, type.isSourceStrict()
      );
    }
  }

  /**
   * Needs a strict source or the explicit type marker. Types that carry little member information
   * are rejected: object, any, never, bare generic parameters and mapped types with foreign
   * generic parameters. Indexed access types and member-less record types count only in
   * TypeScript, and generic types are left to isStrictGenericType.
   */
  protected boolean isStrictTypingPossible(@Nullable PsiElement source, @NotNull JSType type) {
    return (type.isSourceStrict() || source == JSTypeEvaluator.EXPLICIT_TYPE_MARKER_ELEMENT) &&
           !(type instanceof JSObjectType) &&
           !(type instanceof JSAnyType) &&
           (!(type instanceof TypeScriptIndexedAccessJSTypeImpl) || typescript) &&
           (!(type instanceof JSRecordType) || ((JSRecordType)type).hasMembers() || typescript) &&
           !(type instanceof TypeScriptNeverJSTypeImpl) &&
           !(type instanceof JSGenericParameterImpl) &&
           (!(type instanceof TypeScriptMappedJSTypeImpl) ||
           !((TypeScriptMappedJSTypeImpl)type).hasForeignGenericParameters()) &&
           (!(type instanceof JSGenericTypeImpl) || isStrictGenericType((JSGenericTypeImpl)type));
  }

  /**
   * Outside TypeScript, a generic type is strict only if its base is not an object type and none
   * of its arguments is a generic parameter. For example, a type whose argument is a bare
   * parameter T returns false.
   */
  private boolean isStrictGenericType(@NotNull JSGenericTypeImpl type) {
    if (typescript) return true;
    if (type.getType() instanceof JSObjectType) return false;
    for (JSType jsType : type.getArguments()) {
      if (jsType instanceof JSGenericParameterImpl) return false;
    }
    return true;
  }

  /**
   * Rejects both null and the empty string.
   */
  static boolean isValidType(String parameterType) {
    return parameterType!=null && !parameterType.isEmpty();
  }

  /**
   * The package comes from the package statement first, then from the class's qualified name minus
   * its last segment, then from the MXML package. For example, "a.b.C" with simple name "C" gives
   * "a.b"; a name equal to its simple name, or with its last dot at index 0, adds nothing.
   */
  protected void addPackageScope(@Nullable JSClass jsClass, @Nullable PsiElement expression) {
    final String packageQualifier = JSResolveUtil.findPackageStatementQualifier(expression);
    if (packageQualifier != null) {
      myTypeInfo.buildIndexListFromQNameAndCorrectQName(packageQualifier);
    }
    else if (jsClass != null) {
      String qName = jsClass.getQualifiedName();

      if (qName != null && !qName.equals(jsClass.getName())) {
        int index = qName.lastIndexOf('.');
        if (index > 0) {
          myTypeInfo.buildIndexListFromQNameAndCorrectQName(qName.substring(0, index));
        }
      }
    } else {
      if (expression != null) {
        final String s = ActionScriptResolveUtil.findPackageForMxml(expression);
        if (isValidType(s)) {
          myTypeInfo.buildIndexListFromQNameAndCorrectQName(s);
        }
      }
    }
  }

  /**
   * Cached by myContextScopesCache, so it is computed once per processor.
   */
  protected List<JSQualifiedName> getContextScopeNames() {
    return myContextScopesCache.getValue();
  }

  public @NotNull PsiElement getContext() {
    return myContext;
  }

  public @NotNull JSTypeInfo getTypeInfo() {
    return myTypeInfo;
  }

  /**
   * Ordered from strongest to none; COMPLETE_WITH_CONTEXT is used for level-0 matches where both
   * contexts are known, or for the global level.
   */
  public enum MatchType { COMPLETE_WITH_CONTEXT, COMPLETE, PARTIAL, NOMATCH }

  /**
   * Rates a candidate against the collected context levels. When a level matches, it also writes
   * that level's relative depth into typeHierarchyLevel and may write visibility into
   * isAccessibleRef.
   */
  protected @NotNull MatchType isAcceptableQualifiedItem(
    @NotNull JSPsiElementBase element,
    @NotNull Ref<Integer> typeHierarchyLevel,
    @NotNull Ref<Boolean> isAccessibleRef) {
    if (!myPrivateSharpFieldAccess && JSUtils.isPrivateSharpItem(element)) return MatchType.NOMATCH;
    final JSQualifiedName namespace = getElementNamespace(element);
    final JSNamespace elementJSNamespace = element.getJSNamespace();
    final boolean isElementLocal = elementJSNamespace.isLocal();
    final boolean isNamespaceExplicitlyDeclared = element.isNamespaceExplicitlyDeclared();
    // isGlobal leaves global objects out; the second flag also counts namespaces that are global
    // objects or global types.
    final boolean isGlobal = isGlobalNS(namespace, false);
    final boolean isGlobalIncludeGlobalObjects = isGlobal || isGlobalNS(namespace, true);
    if (isGlobalIncludeGlobalObjects && isPrivate(element) && !isFromRelevantFileOrDirectory()) {
      // a private global element from another file is not visible here
      return MatchType.NOMATCH;
    }

    // In a qualified context, elements explicitly declared in the global namespace are refused.
    if (myTypeInfo.isNonGlobalContext() && isNamespaceExplicitlyDeclared && isGlobal) {
      return MatchType.NOMATCH;
    }

    // In a CommonJS module, an unqualified reference does not match a global definition that is
    // made under a condition.
    if (isGlobal && element instanceof JSDefinitionExpression && ((JSDefinitionExpression)element).isUnderCondition()
        && getContext() instanceof JSReferenceExpression && ((JSReferenceExpression)getContext()).getQualifier_2() == null
        && myTargetFile instanceof JSFile && ((JSFile)myTargetFile).isCommonJSModule()) {
      return MatchType.NOMATCH;
    }

    // Context levels decide first, and a non-null result is returned at once. A null result means
    // no level applied, so the general rules below run.
    final Ref<JSContextLevel> contextLevelRef = Ref.create(null);
    MatchType result = iterateContextLevels(element, contextLevelRef, namespace, elementJSNamespace);
    final JSContextLevel contextLevel = contextLevelRef.get();
    if (contextLevel != null) {
      typeHierarchyLevel.set(contextLevel.myRelativeLevel);
      updateAccessible(element, isAccessibleRef, contextLevel);
    }
    if (result != null) {
      return result;
    }

    // In a global context, only namespaces that are global, global objects included, may pass.
    if (myTypeInfo.isGlobalContext() && !isGlobalNS(namespace, typescript, true)) {
      return MatchType.NOMATCH;
    }

    // local elements with an explicit namespace don't match, except classes referenced from JSDoc
    if (isNamespaceExplicitlyDeclared && isElementLocal && namespace == null && !(myContext instanceof JSDocTagValue && (element instanceof JSClass))) {
      return MatchType.NOMATCH;
    }

    // In a global context, class members and object properties cannot be reached without a
    // qualifier.
    if (myTypeInfo.isGlobalContext() && (JSClassUtils.isClassMember(element) || element instanceof JSProperty)) {
      return MatchType.NOMATCH;
    }

    // An explicitly declared global element is a complete match for a global reference.
    if (isNamespaceExplicitlyDeclared && isGlobalIncludeGlobalObjects && myTypeInfo.isGlobalContext()) {
      return MatchType.COMPLETE;
    }

    if (namespace != null && !typescript) {
      if (isTSExcludedMap(namespace)) {
        // outside TypeScript, members of the TS_EXCLUDED types don't match
        return MatchType.NOMATCH;
      }
    }

    // Anything not decided above is offered as a partial match.
    return MatchType.PARTIAL;
  }

  /**
   * Walks the context levels in order. A level with relative level 0 starts a new hierarchy run
   * and resets withinScope, which becomes true once any level in that run has a namespace among
   * the context scope names. At the matched level, it passes to JSVisibilityUtil whether that
   * level is 0, withinScope, and whether both files are equivalent. Public elements, or a null
   * file, leave isAccessibleRef unchanged.
   */
  private void updateAccessible(@NotNull JSPsiElementBase element, @NotNull Ref<Boolean> isAccessibleRef,
                                @NotNull JSContextLevel contextLevel) {
    final JSAttributeList.AccessType accessType = getElementAccessType(element);
    if (accessType == JSAttributeList.AccessType.PRIVATE || accessType == JSAttributeList.AccessType.PROTECTED) {
      final List<JSQualifiedName> scopeNames = getContextScopeNames();
      boolean withinScope = false;
      for (JSContextLevel level : myTypeInfo.myContextLevels) {
        if (level.myRelativeLevel == 0) {
          withinScope = false;
        }
        if (!withinScope && scopeNames.contains(level.myNamespace.getQualifiedName())) {
          withinScope = true;
        }
        if (level == contextLevel) {
          final PsiFile file1 = element.getContainingFile();
          final PsiFile file2 = myContext.getContainingFile();
          if (file1 != null && file2 != null) {
            boolean isAccessible = JSVisibilityUtil.isAccessible(element, accessType, contextLevel.myRelativeLevel == 0, withinScope, file1.isEquivalentTo(file2));
            isAccessibleRef.set(isAccessible);
          }
          break;
        }
      }
    }
  }

  /**
   * Overridable so subclasses can compute the access type differently.
   */
  protected @NotNull JSAttributeList.AccessType getElementAccessType(@NotNull JSPsiElementBase element) {
    return element.getAccessType();
  }

  /**
   * Exact equality, so only the listed names themselves are excluded and names nested under them
   * are not.
   */
  private static boolean isTSExcludedMap(final JSQualifiedName namespace) {
    final String qualifiedName = namespace.getQualifiedName();
    for (String tsExcluded: TS_EXCLUDED) {
      if (qualifiedName.equals(tsExcluded)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the first level whose namespace equals the element's namespace segment by segment and
   * whose static or instance context is compatible. If no level matches but some level failed only
   * on context, the result is NOMATCH; with no matching level at all, the result is null.
   */
  private @Nullable MatchType iterateContextLevels(@NotNull JSPsiElementBase element,
                                            @NotNull Ref<JSContextLevel> contextLevelRef,
                                            @Nullable JSQualifiedName namespace,
                                            @NotNull JSNamespace elementJSNamespace) {
    if (myTypeInfo.myContextLevels.isEmpty()) return null;

    JSContext elementStaticOrInstance = element.getJSContext();
    boolean jsContextMismatched = false;
    levels:
    for (JSContextLevel contextLevel : myTypeInfo.myContextLevels) {
      if (!contextLevel.isElementInScope(element, elementJSNamespace)) continue;

      JSQualifiedName currentContextNamespace = contextLevel.myNamespace.getQualifiedName();
      JSQualifiedName currentNs = namespace;
      // A strict anonymous level does not take a non-strict property that has no namespace.
      if (currentContextNamespace == null &&
          contextLevel.myNamespace.isSourceStrict() &&
          element instanceof JSProperty &&
          namespace == null &&
          !elementJSNamespace.isSourceStrict()
      ) {
        continue;
      }

      // Compares names from the innermost segment outward, and both must run out together. For
      // example, element a.b against level a.b leaves both null and matches; against level b, a is
      // left over, so the level is skipped.
      while (currentContextNamespace != null &&
             currentNs != null &&
             currentContextNamespace.getName().equals(currentNs.getName())
      ) {
        currentNs = currentNs.getParent();
        currentContextNamespace = currentContextNamespace.getParent();
      }

      if (currentContextNamespace != null || currentNs != null) {
        continue /*exact supers*/;
      }

      // Once a context mismatch has been seen, later levels with UNKNOWN context are skipped as
      // well, and the final result becomes NOMATCH unless a later level matches fully.
      if (!contextLevel.myNamespace.getJSContext().isCompatibleWith(elementStaticOrInstance)) {
        jsContextMismatched = true;
        continue levels;
      }
      if (jsContextMismatched &&
          (contextLevel.myNamespace.getJSContext() == JSContext.UNKNOWN)) {
        continue levels;
      }

      contextLevelRef.set(contextLevel);
      // Level 0 gives COMPLETE_WITH_CONTEXT only when both contexts are known, or when it is the
      // global level; every other match is COMPLETE.
      return
        contextLevel.myRelativeLevel == 0 &&
        (elementStaticOrInstance != JSContext.UNKNOWN && contextLevel.myNamespace.getJSContext() != JSContext.UNKNOWN ||
        contextLevel == JSTypeInfo.GLOBAL_CONTEXT_LEVEL) ? MatchType.COMPLETE_WITH_CONTEXT : MatchType.COMPLETE;
    }

    return jsContextMismatched ? MatchType.NOMATCH : null;
  }

  /**
   * In ECMAScript 4, a member whose context is a class takes the class's provided namespace; every
   * other element uses its own namespace's qualified name.
   */
  private JSQualifiedName getElementNamespace(@NotNull JSPsiElementBase element) {
    final PsiElement parent = element.getContext();
    return ecmal4 && parent instanceof JSClass ?
           JSQualifiedNameImpl.buildProvidedNamespace((JSClass)parent) :
           element.getJSNamespace().getQualifiedName();
  }

  private static boolean isPrivate(@NotNull JSPsiElementBase element) {
    return element.getAccessType() == JSAttributeList.AccessType.PRIVATE;
  }

  /**
   * Maps a qualifier from a completion copy back to its original element, and falls back to the
   * given expression when there is none.
   */
  @Contract("null -> null")
  public static JSExpression getOriginalQualifier(final @Nullable JSExpression rawqualifier) {
    if (rawqualifier == null) return null;

    final JSExpression element = (JSExpression)CompletionUtilCoreImpl.getOriginalElement(rawqualifier);
    return element != null? element : rawqualifier;
  }


  public static boolean isCompleteOrWithContextMatchType(@Nullable MatchType matchType) {
    return matchType == MatchType.COMPLETE_WITH_CONTEXT || matchType == MatchType.COMPLETE;
  }

  /**
   * Inner type processor: turns the types of the qualifier into namespaces and match signs in the
   * enclosing processor's state.
   */
  public abstract class JSTypeProcessorBase implements JSTypeProcessor {
    /**
     * Evaluates the original qualifier's types through this processor, and a module type forces
     * complete matches. A locally evaluated namespace is then added as well when no complete sign
     * is set, when the type info is still empty, or when the qualifier is a TypeScript reference.
     */
    protected void evaluateQualifier(@NotNull JSExpression qualifier, @NotNull JSExpression originalQualifier) {
      JSCompleteTypeEvaluationProcessor.evaluateTypes(originalQualifier,
                                                      originalQualifier.getContainingFile(),
                                                      new JSDelegatingTypeProcessor(this) {
                                                        public void process(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, PsiElement source) {
                                                          if (type instanceof JSModuleTypeImpl) setAddOnlyCompleteMatches();
                                                          super.process(type, evaluateContext, source);
                                                        }
                                                      },
                                                      true
      );

      // Uses the evaluated form, so a forced sign on its own does not suppress the local
      // evaluation.
      if (!addOnlyCompleteMatchesEvaluated() ||
          myTypeInfo.isEmpty() ||

          qualifier instanceof JSReferenceExpression && DialectDetector.isTypeScript(qualifier)) {
        JSNamespace ns = JSSymbolUtil.evaluateNamespaceLocally(qualifier);
        if (ns != null) myTypeInfo.addNamespace(ns, true);
      }
    }

    @Override
    public void processAdditionalType(final @NotNull JSType type, final @NotNull JSEvaluateContext context, PsiElement source) {
      if (!JSTypeUtils.processExpandedType(this, type, context, source)) return;

      if (!(type instanceof JSNamespace)) return;
      JSNamespace namespace = (JSNamespace)type;

      if (namespace.getQualifiedName() == null) return;

      namespace = (JSNamespace)namespace.copyWithStrict(true);
      addTypeHierarchy(namespace);

      // A namespace that is a CommonJS export object limits results to complete matches.
      if (CommonJSUtil.isExportNamespace(namespace)) {
        // module.exports = {}
        setAddOnlyCompleteMatches();
      }
    }

    @Override
    public void processResolvedElement(@NotNull PsiElement element, @NotNull JSEvaluateContext evaluateContext) {
      // A qualifier that resolves to a file, such as a module, limits results to complete matches.
      if (element instanceof PsiFile) {
        setAddOnlyCompleteMatches();
      }
    }

    /**
     * Decorated types are ignored, and strictness is updated first. Record types register the
     * named namespace of their source element as static, plus the base object type. Extending
     * types process their inner type recursively and add their parent type with its supertypes.
     * Any type stops before the final namespace step.
     */
    protected final void processCandidate(@NotNull final JSType type,
                                          @NotNull final JSEvaluateContext context,
                                          @Nullable final PsiElement source) {
      if (type instanceof JSDecoratedType) return;
      updateResolveStrictness(type, source);
      if (type instanceof JSRecordType) {
        JSTypeSource typeSource = type.getSource();
        PsiElement sourceElement = typeSource.getSourceElement();
        // A record type that comes from JSDoc is attributed to the element the comment belongs to.
        if (sourceElement instanceof JSDocComment) {
          sourceElement = JSStubBasedPsiTreeUtil.findAssociatedElement((JSDocComment)sourceElement);
        }
        if (sourceElement instanceof JSElementBase) {
          final JSQualifiedNameImpl qName = JSQualifiedNameImpl.fromQualifiedNamedElement((JSElementBase)sourceElement);
          myTypeInfo.addType(JSNamedTypeFactory.createNamespace(qName, JSContext.STATIC, sourceElement, false), true);
        }
        myTypeInfo.addBaseObjectType();
        myTypeInfo.setTypeWasProcessed();
      } else if (type instanceof JSExtendingTypeImpl) {
        process(((JSExtendingTypeImpl)type).getType(), context, source);
        JSNamespace mixedType = JSTypeUtils.getNamespaceMatchingType(((JSExtendingTypeImpl)type).getParentType(), false);
        if (mixedType != null) {
          myTypeInfo.addNamespace(mixedType, false);
          BaseJSSymbolProcessor.this.addSupers(mixedType);
        }
      }

      applyTypeToState(type, source);

      if (type instanceof JSAnyType) return;
      final JSNamespace namespace = JSTypeUtils.getNamespaceMatchingType(type, isMakeAddedNamespaceStrict());
      if (namespace == null) return;

      addTypeHierarchy(namespace);
      tryAddFunctionType(type, source);
    }

    /**
     * Passed to getNamespaceMatchingType in processCandidate; subclasses may return true.
     */
    protected boolean isMakeAddedNamespaceStrict() {
      return false;
    }

    /**
     * An any type allows partial results; subclasses can apply other types to their own state.
     */
    protected void applyTypeToState(final JSType type, final PsiElement source) {
      if (type instanceof JSAnyType) {
        allowPartialResults();
      }
    }

    /**
     * Only TypeScript also accepts a strict type source on its own. Otherwise both branches behave
     * alike: strict typing means complete matches, a non-strict TypeScript-sourced type means
     * partial results, and anything else adds no sign.
     */
    private void updateResolveStrictness(final @NotNull JSType type, @Nullable final PsiElement source) {
      JSTypeSource typeSource = type.getSource();
      if (typescript) {
        if (typeSource.isStrict() || isStrictTypingPossible(source, type)) {
          setAddOnlyCompleteMatches();
        } else if (typeSource.isTypeScript()) {
          allowPartialResults();
        }
      } else {
        if (isStrictTypingPossible(source, type)) {
          setAddOnlyCompleteMatches();
        } else if (typeSource.isTypeScript()) {
          allowPartialResults();
        }
      }
    }

    /**
     * Delegates to the enclosing processor, so the sign lands in the shared set.
     */
    protected void allowPartialResults() {
      BaseJSSymbolProcessor.this.allowPartialResults();
    }
  }

  /**
   * True only outside TypeScript, for a predefined core library element that is not the explicit
   * type marker.
   */
  protected static boolean isJavaScriptCoreLibraryElement(@Nullable PsiElement sourceElement, boolean typescript) {
    return !typescript && sourceElement != JSTypeEvaluator.EXPLICIT_TYPE_MARKER_ELEMENT &&
           JSCorePredefinedLibrariesProvider.isLibraryElement(sourceElement);
  }

  /**
   * Core library elements return early and get only HAS_JSDOC, and only when they have no
   * namespace. Other elements can get HAS_JSDOC for JSDoc or a typed implicit element, and
   * MINOR_IMPORTANCE for minor implicit elements or oversized or minified files. Definition
   * expressions also get the definition tags below.
   */
  public static void addResolveResultTags(@NotNull EnumSet<JSTaggedResolveResult.ResolveResultTag> tags, @Nullable PsiElement element, @NotNull PsiElement context) {
    if (element instanceof JSElementBase &&
        isJavaScriptCoreLibraryElement(element, DialectDetector.isTypeScript(context))) {
      if (((JSElementBase)element).getNamespace() == null) {
        tags.add(JSTaggedResolveResult.ResolveResultTag.HAS_JSDOC);
      }
      return;
    }

    if (element instanceof JSElementBase && ((JSElementBase)element).hasJSDoc()) {
      tags.add(JSTaggedResolveResult.ResolveResultTag.HAS_JSDOC);
    }

    if (element instanceof JSImplicitElement && ((JSImplicitElement)element).getTypeString() != null) {
      tags.add(JSTaggedResolveResult.ResolveResultTag.HAS_JSDOC);
    }

    if (
        (element instanceof JSImplicitElement && ((JSImplicitElement)element).hasMinorImportance()) ||
        (element != null && isTooBigForHighlighting(PsiUtilCore.getVirtualFile(element)) ||
         (isFromMinifiedFile(element)))
    ) {
      tags.add(JSTaggedResolveResult.ResolveResultTag.MINOR_IMPORTANCE);
    }

    if (element instanceof JSDefinitionExpression) {
      boolean nonConstructorDefinition = !((JSDefinitionExpression)element).isDeclaration();

      // A declaration inside a class, or inside a class member that is not a constructor function,
      // also counts as a non-constructor definition.
      if (!nonConstructorDefinition) {
        PsiElement scopeNode = JSPsiImplUtils.getParentFunctionOrClassThroughLambdas(element);
        if (scopeNode != null && (scopeNode instanceof JSClass || JSClassUtils.isClassMember(scopeNode)) && !JSResolveUtil.isConstructorFunction(scopeNode)) {
          nonConstructorDefinition = true;
        }
      }

      if (nonConstructorDefinition) {
        tags.add(JSTaggedResolveResult.ResolveResultTag.NON_CONSTRUCTOR_DEFINITION);
      }

      // The reference in context is the very definition being tagged.
      if (context instanceof JSReferenceExpression && JSResolveUtil.isSameReference((JSReferenceExpression)context, element)) {
        tags.add(JSTaggedResolveResult.ResolveResultTag.SELF_DEFINITION);
      }

      if (!((JSDefinitionExpression)element).isDeclaration()) {
        tags.add(JSTaggedResolveResult.ResolveResultTag.IS_ASSIGNMENT);
      }
    }
  }

  /**
   * Light in-memory files are never too big; other files are compared by length against the
   * platform's IntelliSense size limit.
   */
  public static boolean isTooBigForHighlighting(@Nullable final VirtualFile file) {
    if (file == null) return false;
    return !(file instanceof LightVirtualFile) &&
           file.getLength() > PersistentFSConstants.getMaxIntellisenseFileSize();
  }

  /**
   * Null elements, and elements in files that are not JSFile, are never counted as minified.
   */
  private static boolean isFromMinifiedFile(@Nullable final PsiElement element) {
    if (element == null) return false;
    final PsiFile file = element.getContainingFile();
    return file instanceof JSFile && ((JSFile)file).isMinified();
  }

  private enum CompleteMatchSign { COMPLETE_MATCH, INCOMPLETE_MATCH, FORCED_COMPLETE_MATCH }
  public static final String HTML_ELEMENT_TYPE_NAME = "HTMLElement";
}
