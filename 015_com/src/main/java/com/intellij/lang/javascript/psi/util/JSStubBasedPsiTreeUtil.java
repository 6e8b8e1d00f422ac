/*
 * Resolves simple names and walks JavaScript and TypeScript PSI trees, reading the stub tree when
 * an element has one and the AST otherwise, so that lookups can avoid loading file contents. Local
 * resolution finds the nearest scope with getContextOfType, collects that scope's declarations
 * (ordered around the requesting position), passes them to a PsiScopeProcessor and then moves
 * outward until a file or embedded-content boundary. calculateMeaningfulElements follows a
 * declaration through initializers, require and goog.require calls, imports, destructuring and
 * export assignments to the elements it stands for. calculatePossibleFunctions builds on that
 * chain to pick the callable signatures for a call target. All shared state is static and
 * read-only: token sets, a comparator and predicates.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.javascript.JSFunctionWithSubstitutor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.FileASTNode;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedExportedDefaultBinding;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.ecmascript6.TypeScriptSignatureChooser;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.frameworks.amd.JSAmdModulesIndex;
import com.intellij.lang.javascript.frameworks.amd.JSAmdPsiUtil;
import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.frameworks.gcl.JSGclModuleReference;
import com.intellij.lang.javascript.frameworks.gcl.JSGclReferenceContributor;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNamedExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSDestructuringPropertyReference;
import com.intellij.lang.javascript.psi.impl.JSFileBaseImpl;
import com.intellij.lang.javascript.psi.impl.JSLiteralExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSScopeNamesCache;
import com.intellij.lang.javascript.psi.resolve.processors.JSResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub;
import com.intellij.lang.javascript.psi.stubs.JSObjectLiteralExpressionStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElementWithBackingItem;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.impl.StubTreeUtil;
import com.intellij.lang.javascript.psi.types.evaluable.JSReferenceType;
import com.intellij.lang.javascript.psi.types.evaluable.JSRequireCallExpressionType;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.ObjectStubBase;
import com.intellij.psi.stubs.PsiFileStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.AstLoadingFilter;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.indexing.IdFilter;

import gnu.trove.THashSet;
import gnu.trove.TIntObjectHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every member is static; the class keeps no per-instance state.
 */
public class JSStubBasedPsiTreeUtil {
  /**
   * Element types treated as named declarations when a scope's names map is built; a type may also
   * be in SCOPE_ELEMENTS, in which case the element itself is collected but its body is not
   * searched.
   */
  static final TokenSet DECLARATIONS_TOKEN_SET =
    TokenSet.orSet(TypeScriptElementTypes.TYPE_MEMBERS,
                   JSElementTypes.FUNCTION_DECLARATIONS,
                   JSElementTypes.FUNCTION_EXPRESSIONS,
                   JSExtendedLanguagesTokenSetProvider.CLASSES,
                   JSExtendedLanguagesTokenSetProvider.VARIABLES,
                   JSExtendedLanguagesTokenSetProvider.MODULES,
                   TokenSet.create(JSStubElementTypes.DEFINITION_EXPRESSION,
                                   ES6StubElementTypes.IMPORT_SPECIFIER,
                                   ES6StubElementTypes.IMPORT_SPECIFIER_ALIAS,
                                   ES6StubElementTypes.IMPORTED_BINDING,
                                   ES6StubElementTypes.NAMESPACE_EXPORT,
                                   ES6StubElementTypes.EXPORT_SPECIFIER,
                                   ES6StubElementTypes.EXPORT_SPECIFIER_ALIAS,
                                   ES6StubElementTypes.EXPORTED_DEFAULT_BINDING,
                                   TypeScriptElementTypes.IMPORT_STATEMENT,
                                   JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS));

  // this is used only for search elements to stop on
  private static final TokenSet FUNCTIONS_TOKEN_SET = TokenSet.orSet(JSElementTypes.FUNCTION_DECLARATIONS, JSElementTypes.FUNCTION_EXPRESSIONS);

  /**
   * Used with findDescendants to reach return-statement stubs inside a stubbed function.
   */
  private static final TokenSet RETURN_STATEMENT_TOKEN_SET = TokenSet.create(JSStubElementTypes.RETURN_STATEMENT);

  /**
   * Orders elements by position: by stub id when both have green object stubs, otherwise by text
   * offset; findElementsInStubScopeWithContext relies on it for its binary search.
   */
  private static final Comparator<PsiElement> TEXT_OFFSET_COMPARATOR =
    (@NotNull final PsiElement a, @NotNull final PsiElement b) -> {
      if (a instanceof StubBasedPsiElementBase && b instanceof StubBasedPsiElementBase) {
        StubElement aStub = ((StubBasedPsiElementBase)a).getGreenStub();
        StubElement bStub = ((StubBasedPsiElementBase)b).getGreenStub();
        if (aStub instanceof ObjectStubBase && bStub instanceof ObjectStubBase) {
          // Stub ids follow the stub tree order, so this compares positions without asking for
          // text offsets.
          return Integer.compare(((ObjectStubBase)aStub).getStubId(), ((ObjectStubBase)bStub).getStubId());
        }
      }
      // Fallback when either element is not stub-based or has no green object stub, for example
      // when one side is a plain AST element.
      return Integer.compare(a.getTextOffset(), b.getTextOffset());
    };

  /**
   * Allows searching only for simple names.
   *
   * @param context – position from which we resolve name.
   */
  @Nullable
  public static PsiElement resolveLocally(@NotNull String name, @NotNull PsiElement context) {
    // This overload includes definitions, while resolveLocallyWithMergedResults defaults to
    // excluding them.
    return resolveLocally(name, context, true);
  }

  @Nullable
  public static PsiElement resolveLocally(@NotNull String name, @NotNull PsiElement context, boolean includeDefinitions) {
    // Only unqualified names can be resolved locally; for "a.b" this returns null without
    // searching.
    if (name.contains(".")) {
      return null;
    }
    // The processor is filled while processDeclarationsInScope walks the scope chain outward from
    // context; its single result is returned, or null when nothing matched.
    JSFindFirstResolveProcessor processor = new JSFindFirstResolveProcessor(name, includeDefinitions);
    processDeclarationsInScope(context, processor, true);
    return processor.getResult();
  }

  @NotNull
  public static List<PsiElement> resolveLocallyWithMergedResults(@NotNull String name, @NotNull PsiElement context) {
    // Unlike resolveLocally, this convenience overload passes includeDefinitions = false.
    return resolveLocallyWithMergedResults(name, context, false);
  }

  @NotNull
  public static List<PsiElement> resolveLocallyWithMergedResults(@NotNull String name, @NotNull PsiElement context, boolean includeDefinitions) {
    // Same rule as resolveLocally: a dotted name yields an empty list rather than null.
    if (name.contains(".")) return Collections.emptyList();

    // The merge processor collects every match across the scope chain instead of a single result.
    JSMergeResolveProcessor processor = new JSMergeResolveProcessor(name, includeDefinitions);
    processDeclarationsInScope(context, processor, true);
    return processor.getResults();
  }

  /**
   * Returns false only when the processor stopped the walk; true means every reachable declaration
   * was offered, or no enclosing scope exists.
   */
  public static boolean processDeclarationsInScope(@NotNull PsiElement context,
                                                   @NotNull PsiScopeProcessor processor,
                                                   boolean includeParentScopes) {
    // During completion the element may sit in a copied file; mapping it back to the original lets
    // the stub and names caches of the real file be used, and coalesce keeps the element as it is
    // when there is no original.
    context = (PsiElement)ObjectUtils.coalesce(CompletionUtilCoreImpl.getOriginalElement(context), context);
    JSElement scope = getScope(context);

    if (scope == null) {
      // No enclosing scope means nothing to offer, which counts as an unfinished walk rather than
      // a stop.
      return true;
    }

    // With a named resolve processor the lookup can be narrowed to that name; any other processor
    // gets a null name, meaning every declaration is offered.
    String name = processor instanceof JSResolveProcessor ? ((JSResolveProcessor)processor).getName() : null;
    // The choice depends on the innermost scope only: if its stub is currently in use, the stub
    // walk is taken for the whole chain, otherwise the AST walk in JSTreeUtil.
    if (!hasStub(scope)) {
      return JSTreeUtil.processDeclarationsInScope(context, scope, processor, name, includeParentScopes);
    } else {
      return processDeclarationsInScopeStubBased(context, scope, processor, name, includeParentScopes);
    }
  }

  @Nullable
  private static JSElement getScope(@NotNull final PsiElement context) {
    // Non-strict search, so an element that is itself a scope counts as its own scope.
    final PsiElement scope = getContextOfType(context, JSTreeUtil.ScopeTypesHolder.SCOPE_TYPES, false);

    // Interface members are looked up in the interface body, so the body is used as the scope
    // instead of the interface element.
    return scope instanceof TypeScriptInterface ? ((TypeScriptInterface)scope).getBody() : (JSElement)scope;
  }

  /**
   * Uses getStub rather than getGreenStub, so this is true only while the element or file is
   * actually backed by a stub and its AST is not in use.
   */
  private static boolean hasStub(@NotNull final PsiElement scope) {
    return (scope instanceof StubBasedPsiElementBase && ((StubBasedPsiElementBase)scope).getStub() != null) ||
           (scope instanceof PsiFileImpl && (((PsiFileImpl)scope).getStubTree() != null));
  }

  /**
   * Differs from hasStub: an element counts as stub-based when a green stub is still attached or
   * its element type would create a stub for this node, so it may be true even after the AST has
   * been loaded.
   */
  public static boolean isStubBased(@NotNull PsiElement element) {
    return element instanceof StubBasedPsiElementBase && (
      ((StubBasedPsiElementBase)element).getGreenStub() != null ||
      ((StubBasedPsiElementBase)element).getElementType().shouldCreateStub(element.getNode()));
  }

  private static boolean processDeclarationsInScopeStubBased(@NotNull PsiElement context,
                                                             @NotNull JSElement scope,
                                                             @NotNull PsiScopeProcessor processor,
                                                             @Nullable String name,
                                                             boolean includeParentScopes) {
    // Strict search moves past the current scope to the next enclosing one; the loop ends when
    // there is none.
    for (; scope != null; scope = (JSElement)getContextOfType(scope, JSTreeUtil.ScopeTypesHolder.SCOPE_TYPES, true)) {
      // A false from the processor stops the whole chain at once.
      if (!processDeclarationsInScopeStubBased(context, scope, processor, name)) {
        return false;
      }

      // The walk never crosses a file or embedded-content boundary, and with includeParentScopes
      // false only the innermost scope is processed.
      if (!includeParentScopes || scope instanceof PsiFile || scope instanceof JSEmbeddedContent) {
        return true;
      }

      // The inner scope becomes the reference position in the outer scope, so outer declarations
      // are ordered relative to where the inner scope sits.
      context = scope;
    }

    return true;
  }

  private static boolean processDeclarationsInScopeStubBased(@NotNull PsiElement context,
                                                             @NotNull JSElement scope,
                                                             @NotNull PsiScopeProcessor processor,
                                                             @Nullable String name) {
    // When the lookup starts at the scope element itself, position does not matter and the cached
    // by-name lookup is used; otherwise, or when no name is known, declarations are ordered
    // relative to the context.
    List<JSElement> elements = scope == context && name != null
                                     ? JSScopeNamesCache.findNamedElementsInStubScope(name, scope)
                                     : findElementsInStubScopeWithContext(context, scope, name);
    for (PsiElement element : elements) {
      // Each declaration is passed with a fresh initial state; the first false return aborts the
      // rest.
      if (!processor.execute(element, ResolveState.initial())) {
        return false;
      }
    }

    return true;
  }

  /**
   * Builds the per-scope map that name lookups use: declarations of this scope are gathered
   * without entering nested scopes and stored under the hash code of their name.
   */
  @NotNull
  public static TIntObjectHashMap<Object> buildStubBasedNamesMap(@NotNull PsiElement scope) {
    final TIntObjectHashMap<Object> defs = new TIntObjectHashMap<>();

    final List<PsiElement> declarations = new ArrayList<>();

    // Nested scope elements stop the descent, so a nested function that is itself a declaration is
    // collected while the declarations inside its body are not; the out-parameter is null, so the
    // context argument has no effect here.
    addDescendantsRecursively(scope, DECLARATIONS_TOKEN_SET, JSExtendedLanguagesTokenSetProvider.SCOPE_ELEMENTS, scope, null, declarations);
    for (PsiElement declaration : declarations) {
      // Unqualified, unaliased names only; elements rejected by extractNameIfAcceptable are not
      // indexed at all.
      final String name = extractNameIfAcceptable(declaration);

      // write correct compact counting set in case of stubs
      if (name == null) continue;
      // Keys are hash codes, so different names with equal hashes share an entry;
      // findElementsInStubScopeWithContext therefore compares the actual name again.
      JSScopeNamesCache.addElementCompact(defs, (JSElement)declaration, name.hashCode());
    }

    return defs;
  }

  /**
   * Returns the scope's declarations matching name (all of them when name is null), with those
   * before the context first, nearest first, and the remainder after them in order.
   */
  @NotNull
  private static List<JSElement> findElementsInStubScopeWithContext(@NotNull PsiElement context,
                                                                       @NotNull JSElement scope,
                                                                       @Nullable String name) {
    // The binary search below assumes this list is ordered the same way as TEXT_OFFSET_COMPARATOR.
    List<JSElement> declarations = JSScopeNamesCache.getNamedElementsInScope(scope, name, true);

    // optimization:
    //   visit all nodes before current requiredElement but in reversed order first and then all others
    List<JSElement> result = new SmartList<>();

    int declarationsBeforeContext = 0;
    // With no name, or at most one candidate, the natural order is kept.
    if (name != null && declarations.size() > 1) {
      // binarySearch returns either the index of context or minus its insertion point minus one;
      // either way the result is turned into the count of declarations located before context.
      declarationsBeforeContext = Collections.binarySearch(declarations, context, TEXT_OFFSET_COMPARATOR);
      if (declarationsBeforeContext < 0) {
        // Example: declarations at offsets 10, 40 and 90 with context at 50 give -3 from the
        // search, so 2 declarations lie before it.
        declarationsBeforeContext = -declarationsBeforeContext - 1;
      }
    }

    for (int i = 0; i < declarations.size(); i++) {
      // Continuing the example, the loop visits indexes 1, 0, 2, that is offsets 40, 10, 90: the
      // closest preceding declaration first, then earlier ones, then those after the context.
      final JSElement declaration = declarations.get(i < declarationsBeforeContext ? declarationsBeforeContext - i - 1 : i);
      final String extractedName = extractNameIfAcceptable(declaration);

      // The name is rechecked because the map is keyed by hash code and may contain other names;
      // declarations whose name is unacceptable are dropped whenever a name is given.
      if (name == null || name.equals(extractedName)) result.add(declaration);
    }

    return result;
  }

  /**
   * Returns the name under which a declaration can be found by a simple-name lookup, or null when
   * it cannot be found that way.
   */
  @Nullable
  private static String extractNameIfAcceptable(@NotNull PsiElement declaration) {
    if (declaration instanceof JSDefinitionExpression) {
      JSDefinitionExpression definitionExpression = (JSDefinitionExpression)declaration;
      // Only an unqualified definition such as "a = 1" counts; a qualified one like "x.a = 1" has
      // a namespace and yields null.
      return definitionExpression.getNamespace() == null ? definitionExpression.getName() : null;
    }
    if (declaration instanceof JSNamedElement) {
      // A named expression's name is visible only when the expression is directly the value of an
      // export default assignment; in other places it yields null.
      return declaration instanceof JSNamedExpression && !(declaration.getContext() instanceof ES6ExportDefaultAssignment)
             ? null :
             ((JSNamedElement)declaration).getName();
    }
    if (declaration instanceof ES6ImportExportSpecifier) {
      // An aliased specifier yields null, so "import {a as b}" is not found here under "a".
      return ((ES6ImportExportSpecifier)declaration).getAlias() == null ? ((ES6ImportExportSpecifier)declaration).getDeclaredName() : null;
    }

    return null;
  }

  /**
   * Finds the nearest element whose type is in types, starting from element itself or, when
   * strict, from its context; the stub parent chain is followed when the element has a stub,
   * otherwise AST parents.
   */
  @Nullable
  public static PsiElement getContextOfType(@NotNull PsiElement element, @NotNull TokenSet types, boolean strict) {
    // A file has no enclosing context to look into under strict search.
    if (strict && element instanceof PsiFile) return null;
    if (strict) {
      element = element.getContext();
    }
    if (element == null) return null;

    // getStub is non-null only while the stub tree is in use, so this chooses whether the ascent
    // can be done on stubs alone.
    StubElement stub = element instanceof StubBasedPsiElementBase
                       ? ((StubBasedPsiElementBase)element).getStub() :
                       element instanceof PsiFileImpl ? ((PsiFileImpl)element).getStub() : null;
    if (stub != null) {
      while (stub != null) {
        final PsiElement psi = stub.getPsi();

        if (stub instanceof PsiFileStub) {
          // The file stub is the top of the stub chain: it matches only when the file's own
          // element type is in types, and the search ends there either way.
          return types.contains(((PsiFileStub)stub).getType()) ? psi : null;
        }

        if (types.contains(stub.getStubType())) {
          return psi;
        }
        // Move up one stub level; a null parent ends the loop and the method returns null.
        stub = stub.getParentStub();
      }
    }
    else {
      // The first pass checks the element's own node; later passes jump straight to the nearest
      // matching ancestor found by TreeUtil.findParent, and a null result ends the loop.
      for (ASTNode node = element.getNode(); node != null; node = TreeUtil.findParent(node, types)) {
        if (types.contains(node.getElementType())) {
          return node.getPsi();
        }
        // The file node is the upper bound; a match on the file node itself was already returned
        // above.
        if (node instanceof FileASTNode) return null;
      }
    }

    return null;
  }

  /**
   * Resolves by name from the reference's element first; when nothing is found there, it tries
   * again from the element that JSResolveUtil.getContext reports for the containing file, if any.
   * Definitions are excluded in both lookups.
   */
  @Nullable
  public static PsiElement resolveReferenceLocally(@NotNull final PsiPolyVariantReference reference, @Nullable final String referenceName) {
    if (referenceName == null) return null;
    PsiElement element = reference.getElement();
    PsiElement localElement = resolveLocally(referenceName, element, false);
    if (localElement == null) {
      PsiFile file = element.getContainingFile();
      PsiElement context = JSResolveUtil.getContext(file);
      if (context != null) {
        localElement = resolveLocally(referenceName, context, false);
      }
    }
    return localElement;
  }

  @NotNull
  public static <T extends PsiElement> Collection<T> findDescendants(@NotNull PsiElement element, @NotNull IStubElementType<?, T> elementType) {
    // Convenience for a single stub element type with no stop set.
    return findDescendants(element, TokenSet.create(elementType));
  }

  @NotNull
  public static <T extends PsiElement> Collection<T> findDescendants(@NotNull PsiElement element, @NotNull TokenSet elements) {
    // An empty stop set means the whole subtree is searched.
    return findDescendants(element, elements, TokenSet.EMPTY);
  }

  @NotNull
  public static <T extends PsiElement> List<T> findDescendants(@NotNull PsiElement element,
                                                               @NotNull TokenSet elements,
                                                               @NotNull TokenSet stopAt) {
    // Results are in pre-order, the order in which elements occur in the tree.
    List<T> result = new ArrayList<>();
    addDescendantsRecursively(element, elements, stopAt, null, null, result);
    return result;
  }

  /**
   * Collects descendants of the given types in pre-order, not entering children of types in
   * stopAt. When context is met and the Ref is given, the Ref receives the number of targets
   * collected before it.
   */
  private static <T extends PsiElement> void addDescendantsRecursively(@NotNull final PsiElement container,
                                                                          @NotNull final TokenSet targetElements,
                                                                          @NotNull final TokenSet stopAt,
                                                                          @Nullable final PsiElement context,
                                                                          @Nullable final Ref<Integer> outTargetElementsBeforeContext,
                                                                          Collection<T> out) {
    // Only files, stub-based elements and lazily parsed elements are searched; any other container
    // contributes nothing.
    if (!(container instanceof PsiFileImpl) && !(container instanceof StubBasedPsiElementBase) && !(container instanceof LazyParseablePsiElement)) {
      return;
    }

    // Lazily parsed elements have no stub, so they always take the AST branch below.
    StubElement<?> stub = container instanceof  PsiFileImpl ? ((PsiFileImpl)container).getStub() :
                          container instanceof StubBasedPsiElementBase ? ((StubBasedPsiElementBase)container).getStub() :
                          null;
    if (stub != null) {
      final List<StubElement> stubs = stub.getChildrenStubs();

      for (StubElement child : stubs) {
        final PsiElement psi = child.getPsi();
        // Recorded before context itself is added, so the count excludes context.
        if (psi == context && outTargetElementsBeforeContext != null) outTargetElementsBeforeContext.set(out.size());

        final IStubElementType type = child.getStubType();

        // The type check comes before the stop check, so an element whose type is in both sets is
        // collected but its children are not searched.
        if (targetElements.contains(type)) {
          out.add((T)psi);
        }

        if (!stopAt.contains(type)) {
          addDescendantsRecursively(psi, targetElements, stopAt, context, outTargetElementsBeforeContext, out);
        }
      }
    }
    else {
      // Without a stub the walk continues on the AST, with context translated to its node so
      // position counting still works.
      addDescendantsRecursively(container.getNode(), targetElements, stopAt, context != null ? context.getNode() : null, outTargetElementsBeforeContext, out);
    }
  }

  private static <T extends PsiElement> void addDescendantsRecursively(@NotNull ASTNode container,
                                                                          @NotNull TokenSet targetElements,
                                                                          @NotNull TokenSet stopAt,
                                                                          @Nullable ASTNode context,
                                                                          @Nullable final Ref<Integer> outTargetElementsBeforeContext,
                                                                          Collection<T> out) {
    // Visits every AST child, including tokens and whitespace, and descends into each child whose
    // type is not in stopAt.
    for (ASTNode child = container.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child == context && outTargetElementsBeforeContext != null) outTargetElementsBeforeContext.set(out.size());

      final IElementType type = child.getElementType();

      if (targetElements.contains(type)) {
        // Unchecked cast: the caller's element type must match the PSI created for the target
        // types.
        out.add((T)child.getPsi());
      }

      if (!stopAt.contains(type)) {
        addDescendantsRecursively(child, targetElements, stopAt, context, outTargetElementsBeforeContext, out);
      }
    }
  }

  /**
   * Unlike findOwnDocComment, the AST path here uses JSDocumentationUtils.findDocComment, which
   * may return a comment placed near the element rather than one it owns; stubbed elements use the
   * same stub lookup in both methods.
   */
  @Nullable
  public static JSDocComment findDocComment(@NotNull PsiElement element) {
    JSDocComment candidate = null;
    if (element instanceof StubBasedPsiElementBase && ((StubBasedPsiElementBase<?>)element).getStub() != null) {
      candidate = findOwnDocCommentForStub((StubBasedPsiElementBase)element);
    }
    else {
      final PsiComment docComment = JSDocumentationUtils.findDocComment(element);
      if (docComment instanceof JSDocComment) {
        candidate = (JSDocComment)docComment;
      }
    }

    // Any candidate is dropped unless JSDocumentationUtils.mayRelateTo accepts it for this
    // element.
    if (candidate == null || !JSDocumentationUtils.mayRelateTo(candidate, element)) {
      return null;
    }

    return candidate;
  }

  @Nullable
  public static JSDocComment findOwnDocComment(@NotNull PsiElement element) {
    JSDocComment candidate = null;
    if (element instanceof StubBasedPsiElementBase && ((StubBasedPsiElementBase<?>)element).getStub() != null) {
      candidate = findOwnDocCommentForStub((StubBasedPsiElementBase)element);
    }
    else {
      // AST path for elements without a current stub; the stub-based path above does not load the
      // AST.
      final JSDocComment docComment = JSDocumentationUtils.findOwnDocComment(element);
      if (docComment != null) {
        candidate = docComment;
      }
    }

    if (candidate == null || !JSDocumentationUtils.mayRelateTo(candidate, element)) {
      return null;
    }

    return candidate;
  }

  /**
   * Finds a doc comment using only stub relations: stub siblings for definitions and doc-comment
   * stub children for other elements.
   */
  @Nullable
  private static JSDocComment findOwnDocCommentForStub(@NotNull StubBasedPsiElementBase<?> element) {
    if (element instanceof JSDefinitionExpression) {
      PsiElement context = ((JSDefinitionExpression)element).getContext();
      if (context != null) {
        // For a definition the comment is looked for as the stub sibling immediately before the
        // definition's context; any other sibling kind yields null.
        context = getPrevSibling(context);
        return context instanceof JSDocComment ? (JSDocComment) context : null;
      }
      return null;
    }

    if (element instanceof JSVariable) {
      // A variable's own doc-comment child wins over one on its statement.
      JSDocComment varChild = (JSDocComment)element.getStubOrPsiChild(JSStubElementTypes.DOC_COMMENT);
      if (varChild != null) return varChild;

      final PsiElement context = element.getContext();

      // Otherwise the enclosing var statement's doc comment is used, so every variable declared in
      // that statement gets the same comment.
      if (context instanceof JSVarStatement &&
          context instanceof StubBasedPsiElementBase) element = (StubBasedPsiElementBase)context;
    }

    return (JSDocComment)element.getStubOrPsiChild(JSStubElementTypes.DOC_COMMENT);
  }

  /**
   * For a stubbed element the sibling is the next stub sibling, which skips whitespace, comments
   * and other elements that have no stubs; null at the end of the siblings.
   */
  @Nullable
  public static PsiElement getNextSibling(@NotNull final PsiElement element) {
    if (element instanceof StubBasedPsiElementBase) {
      final StubElement stub = ((StubBasedPsiElementBase)element).getStub();
      if (stub != null) {
        final StubElement nextSibling = StubTreeUtil.getNextSibling(stub);
        return nextSibling != null ? nextSibling.getPsi() : null;
      }
    }
    return element.getNextSibling();
  }

  /**
   * Mirror of getNextSibling: stub siblings while a stub is in use, PSI siblings otherwise.
   */
  @Nullable
  public static PsiElement getPrevSibling(@NotNull final PsiElement element) {
    if (element instanceof StubBasedPsiElementBase) {
      final StubElement stub = ((StubBasedPsiElementBase)element).getStub();
      if (stub != null) {
        final StubElement prevSibling = StubTreeUtil.getPrevSibling(stub);
        return prevSibling != null ? prevSibling.getPsi() : null;
      }
    }
    return element.getPrevSibling();
  }

  @SafeVarargs
  @NotNull
  public static <T extends JSExpression> Collection<T> findReturnedExpressions(@NotNull JSFunction function, Class<? extends T> ... classes) {
    final List<JSExpression> candidates = findReturnedExpressions(function);

    // Keeps only the returned expressions that are instances of at least one of the given classes.
    return candidates.stream().filter((c) -> PsiTreeUtil.instanceOf(c, classes)).map(c -> (T) c).collect(Collectors.toList());
  }

  /**
   * Collects the expressions a function returns, not counting returns inside nested functions;
   * with a stub it reads expression stubs, otherwise it reads the AST.
   */
  @NotNull
  public static List<JSExpression> findReturnedExpressions(@NotNull JSFunction function) {
    List<JSExpression> candidates = new SmartList<>();

    if (!(function instanceof StubBasedPsiElement) || ((StubBasedPsiElement)function).getStub() == null) {
      // A shorthand arrow function contributes its body expression; statements are searched only
      // when there is none.
      JSExpression expression = JSPsiImplUtils.tryGetArrowFunctionReturnExpression(function);
      // Parentheses are removed, so "() => (x)" yields x.
      expression = JSUtils.unparenthesize(expression);
      if (expression != null) {
        candidates.add(expression);
      } else {
          // The empty overrides below keep the visitor from entering nested functions: in
          // "function f() { function g() { return 1 } return 2 }" only 2 is collected.
          function.acceptChildren(new JSRecursiveWalkingElementVisitor() {

          @Override
          public void visitJSFunctionExpression(JSFunctionExpression node) { }

          @Override
          public void visitJSFunctionDeclaration(JSFunction node) { }

          @Override
          public void visitJSReturnStatement(JSReturnStatement node) {
            JSExpression expression = node.getExpression();

            if (expression != null) {
              candidates.add(expression);
            }
          }
        });
      }
    } else {
      List<? extends StubBasedPsiElement<?>> candidateParents;
      if (function.isShorthandArrowFunction()) {
        // For a shorthand arrow function the function's own stub children are the candidates.
        candidateParents = Collections.<StubBasedPsiElement<?>>singletonList((StubBasedPsiElement<?>)function);
      } else {
        // Return-statement stubs are searched without entering nested function declarations or
        // expressions.
        candidateParents = findDescendants(function, RETURN_STATEMENT_TOKEN_SET, FUNCTIONS_TOKEN_SET);
      }

      for (StubBasedPsiElement<?> statement : candidateParents) {
        // Only expressions present as child stubs are collected, so a return whose expression has
        // no stub adds nothing on this path.
        final StubElement<?> returnStub = statement.getStub();
        if (returnStub != null) {
          final List<StubElement> childrenStubs = returnStub.getChildrenStubs();
          for (StubElement childrenStub : childrenStubs) {
            PsiElement psi = childrenStub.getPsi();
            if (psi instanceof JSExpression) {
              candidates.add((JSExpression)psi);
            }
          }
        }
      }
    }

    return candidates;
  }

  /**
   * Returns the first direct child whose type is in filter, searching stub children when a stub is
   * in use and AST children otherwise.
   */
  @Nullable
  public static PsiElement getStubOrPsiChild(@NotNull StubBasedPsiElementBase element, @NotNull TokenSet filter) {
    return getStubOrPsiChild(element, filter, TokenSet.EMPTY);
  }

  @Nullable
  public static PsiElement getStubOrPsiChild(@NotNull StubBasedPsiElementBase<?> element,
                                             @NotNull TokenSet filter,
                                             @NotNull TokenSet stopAt) {
    final StubElement<?> stub = element.getStub();
    if (stub != null) {
      final List<StubElement> childrenStubs = stub.getChildrenStubs();

      for (StubElement childStub : childrenStubs) {
        final IStubElementType stubType = childStub.getStubType();
        // Filter is checked before stopAt, so a type present in both is returned.
        if (filter.contains(stubType)) {
          return childStub.getPsi();
        }

        if (stopAt.contains(stubType)) {
          // Children after the first stop-type child are never examined.
          return null;
        }
      }
    }
    else {
      for (ASTNode child = element.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
        final IElementType elementType = child.getElementType();
        if (filter.contains(elementType)) {
          return child.getPsi();
        }

        if (stopAt.contains(elementType)) {
          return null;
        }
      }
    }

    return null;
  }

  public static PsiElement[] getChildrenByType(JSElement element, TokenSet type) {
    if (element instanceof JSFileBaseImpl || element instanceof JSStubElementImpl) {
      // A JS file or stub element with a stub in use answers from its stub children without
      // touching the AST.
      StubElement stub = element instanceof JSFileBaseImpl ? ((JSFileBaseImpl)element).getStub() :
                         (StubElement)((JSStubElementImpl)element).getStub();
      if (stub != null) {
        return stub.getChildrenByType(type, JSElement.ARRAY_FACTORY);
      }
    }
    // AST fallback: direct children of the given types, converted to PSI in the same order.
    final ASTNode[] children = element.getNode().getChildren(type);
    final PsiElement[] result = new PsiElement[children.length];
    for (int i = 0; i < children.length; i++) {
      result[i] = children[i].getPsi();
    }
    return result;
  }

  @NotNull
  public static PsiElement calculateMeaningfulElement(@NotNull PsiElement resolveResult) {
    return calculateMeaningfulElement(resolveResult, null);
  }

  @NotNull
  public static Collection<PsiElement> calculateMeaningfulElements(@NotNull PsiElement resolveResult) {
    // No visited set and predicates that never stop, so the chain is followed to its end.
    return calculateMeaningfulElements(resolveResult, null, x -> false, x -> false);
  }

  @NotNull
  public static PsiElement calculateMeaningfulElement(@NotNull PsiElement resolveResult,
                                                      @Nullable Set<? super PsiElement> visited) {
    return calculateMeaningfulElement(resolveResult, visited, x -> false);
  }

  @NotNull
  public static PsiElement calculateMeaningfulElement(@NotNull PsiElement resolveResult,
                                                      @Nullable Set<? super PsiElement> visited,
                                                      @NotNull Predicate<? super PsiElement> stopAt) {
    return calculateMeaningfulElement(resolveResult, visited, stopAt, x -> false);
  }

  @NotNull
  public static PsiElement calculateMeaningfulElement(@NotNull PsiElement resolveResult,
                                                      @Nullable Set<? super PsiElement> visited,
                                                      @NotNull Predicate<? super PsiElement> stopAt,
                                                      @NotNull Predicate<? super PsiElement> stopBefore) {
    // When the chain leads to several elements, the starting element is returned instead of
    // choosing one; with exactly one it is returned, and an empty result also falls back to the
    // starting element.
    Collection<PsiElement> elements = calculateMeaningfulElements(resolveResult, visited, stopAt, stopBefore);
    if (elements.size() > 1) {
      // TODO: consider printing "ambiguous result" warning?
      return resolveResult;
    }
    PsiElement element = ContainerUtil.getFirstItem(elements);
    return element == null ? resolveResult : element;
  }

  /**
   * Follows a declaration to the elements it refers to (initializer targets, required modules,
   * imported or aliased elements, destructured properties) and recurses on each, returning the
   * final elements reached.
   */
  @NotNull
  public static Collection<PsiElement> calculateMeaningfulElements(@NotNull PsiElement resolveResult,
                                                                   @Nullable Set<? super PsiElement> visited,
                                                                   @NotNull Predicate<? super PsiElement> stopAt,
                                                                   @NotNull Predicate<? super PsiElement> stopBefore) {
    // stopAt is tested on every element reached, including the first one, before any following is
    // done.
    if (stopAt.test(resolveResult)) {
      return ContainerUtil.createMaybeSingletonList(resolveResult);
    }
    else if (visited != null && !visited.add(resolveResult)) {
      return ContainerUtil.createMaybeSingletonList(resolveResult);
    }

    String initializerReference = null;
    Collection<PsiElement> referencedElements = new SmartList<>();
    boolean referencedViaExportAssignment = false;

    // Each branch below fills referencedElements directly or sets initializerReference, a simple
    // name resolved locally only when nothing else was found.
    if (resolveResult instanceof JSVariable) {
      JSExpression initializer = ((JSVariable)resolveResult).getInitializerOrStub();
      // Check:
      // var ref = referencedContainer.property;
      // var requiredModule = require('modulePath');
      // var abc = goog.require('efg')
      if (initializer instanceof JSReferenceExpression) {
        // For "var ref = container.property" all targets of the reference are followed.
        Collection<PsiElement> elements = JSResolveResult.resolveReference((JSReferenceExpression)initializer);
        if (!elements.isEmpty()) {
          referencedElements.addAll(elements);
        }
      }
      else if (initializer instanceof JSCallExpression && ((JSCallExpression)initializer).isRequireCall()) {
        // "var m = require('path')" is followed to the module's exported elements.
        referencedElements.addAll(getRequireCallReferencedElement((JSCallExpression)initializer));
      }
      else if (initializer instanceof JSCallExpression &&
               JSGclReferenceContributor.isGoogRequireCall(((JSCallExpression)initializer).getStubSafeMethodExpression())) {
        JSGclModuleReference reference = JSGclReferenceContributor.getGclModuleReference((JSCallExpression)initializer);
        if (reference != null) {
          referencedElements.addAll(JSResolveResult.resolveReference(reference));
        }
      }
      else if (initializer instanceof JSCallExpression) {
        // An immediately called function expression, as in "var m = (function () { return function
        // () {}; })();", leads to the function expressions it returns.
        JSExpression methodExpression = JSUtils.unparenthesize(((JSCallExpression)initializer).getStubSafeMethodExpression());
        if (methodExpression instanceof JSFunctionExpression) {
          Collection<JSFunctionExpression> returnedExpressions =
              findReturnedExpressions(((JSFunctionExpression)methodExpression),JSFunctionExpression.class);
          referencedElements.addAll(returnedExpressions);
        }
      }

      String initializerText = ((JSVariable)resolveResult).getLiteralOrReferenceInitializerText();
      // Only text that is a valid property name is kept, so it can be used as a simple name lookup
      // below.
      if (initializerText != null && JSSymbolUtil.isValidPropertyName(initializerText)) {
        initializerReference = initializerText;
      }

      PsiElement parent = resolveResult.getParent();
      // For "var {x} = obj", when nothing else was found, the destructuring property's reference
      // leads to the property x of obj.
      if (parent instanceof JSDestructuringProperty && referencedElements.isEmpty()) {
        PsiReference reference = parent.getReference();
        if (reference instanceof JSDestructuringPropertyReference) {
          referencedElements.addAll(JSResolveResult.resolveReference((JSDestructuringPropertyReference)reference));
        }
      }
    }
    else if (resolveResult instanceof JSProperty) {
      // A getter whose return type is a require-call type is followed to the required module.
      if (((JSProperty)resolveResult).isGetProperty() && resolveResult instanceof JSFunction) {
        JSType type = ((JSFunction)resolveResult).getReturnType();
        if (type instanceof JSRequireCallExpressionType) {
          referencedElements.addAll(resolveRequireCallReference(resolveResult, ((JSRequireCallExpressionType)type).resolveReferencedModule()));
        }
      }
      else {
        // Other properties contribute the name of their initializer reference, if any.
        initializerReference = JSPsiImplUtils.getInitializerReference((JSProperty)resolveResult);
      }
    }
    else if (resolveResult instanceof JSDefinitionExpression) {
      initializerReference = JSPsiImplUtils.getInitializerReference((JSDefinitionExpression)resolveResult);

      JSType type = ((JSDefinitionExpression)resolveResult).getJSType();
      // A definition assigned from a require call, as recorded in its type, is followed to that
      // module.
      if (type instanceof JSRequireCallExpressionType) {
        referencedElements.addAll(resolveRequireCallReference(resolveResult, ((JSRequireCallExpressionType)type).resolveReferencedModule()));
      }
    }
    else if (resolveResult instanceof TypeScriptImportStatement) {
      Collection<? extends PsiElement> importElements = ((TypeScriptImportStatement)resolveResult).findReferencedElements();
      referencedElements.addAll(importElements);
    }
    else if (resolveResult instanceof ES6ImportExportSpecifierAlias) {
      PsiElement element = ((ES6ImportExportSpecifierAlias)resolveResult).findAliasedElement();
      ContainerUtil.addIfNotNull(referencedElements, element);
    }
    else if (resolveResult instanceof ES6ImportedExportedDefaultBinding) {
      Collection<PsiElement> elements = ((ES6ImportedExportedDefaultBinding)resolveResult).findReferencedElements();
      referencedElements.addAll(elements);
    }
    else if (resolveResult instanceof JSExportAssignment) {
      initializerReference = ((JSExportAssignment)resolveResult).getInitializerReference();
      if (initializerReference == null) {
        // With no initializer reference, the element the export assignment refers to is followed
        // directly.
        ContainerUtil.addIfNotNull(referencedElements, ((JSExportAssignment)resolveResult).getStubSafeElement());
      }
      referencedViaExportAssignment = true;
    }

    // Local resolution by name is the last resort and runs only when no branch above produced
    // elements.
    if (initializerReference != null && referencedElements.isEmpty()) {
      PsiElement localResolved = resolveLocally(initializerReference, resolveResult);
      if (localResolved != null &&
          (!referencedViaExportAssignment || !(localResolved instanceof TypeScriptFunction) || TypeScriptPsiUtil.getAllOverloadSignatures((TypeScriptFunction)localResolved).size() == 1)) {
        ContainerUtil.addIfNotNull(referencedElements, localResolved);
      }
    }

    // An element that leads nowhere is its own meaningful element.
    if (referencedElements.isEmpty()) return ContainerUtil.createMaybeSingletonList(resolveResult);

    List<PsiElement> result = new SmartList<>();
    for (PsiElement element : referencedElements) {
      if (visited == null) {
        // The visited set is created on the first recursion and shared downward, so every later
        // step is guarded against cycles.
        visited = new THashSet<>();
      }
      if (stopBefore.test(element)) {
        // If any referenced element is rejected by stopBefore, the whole result becomes the
        // current element, discarding elements already gathered from earlier siblings.
        return ContainerUtil.createMaybeSingletonList(resolveResult);
      }
      result.addAll(calculateMeaningfulElements(element, visited, stopAt, stopBefore));
    }
    return result;
  }

  @NotNull
  public static PsiElement calculateTargetElement(@NotNull PsiElement resolveResult) {
    // Stops at the first element in the chain that IS_TARGET accepts, so imports and CommonJS
    // exports are passed through toward their targets.
    return calculateMeaningfulElement(resolveResult, null, IS_TARGET);
  }

  @NotNull
  public static PsiElement calculateTargetElementForHighlighting(@NotNull PsiElement resolveResult) {
    // Semantic highlighting follows further than calculateTargetElement and stops before plain
    // parameters.
    return calculateMeaningfulElement(resolveResult, null, SEMANTIC_HIGHLIGHTING_STOP_AT, SEMANTIC_HIGHLIGHTING_STOP_BEFORE);
  }

  /**
   * Accepts an element unless it is import-like or a CommonJS export; rejected elements are
   * followed further by calculateMeaningfulElement.
   */
  private static final Predicate<PsiElement> IS_TARGET = element -> {
    boolean isImport = false;
    if (element instanceof JSVariable) {
      // The nearest initializer is read stub-safely through destructuring, so "var {a} =
      // require('m')" also counts as an import.
      final JSExpression initializer = JSDestructuringUtil.getNearestInitializerStubSafely((JSVariable)element);
      isImport =
        initializer instanceof JSCallExpression && ((JSCallExpression)initializer).isRequireCall() ||
        element instanceof JSParameter && JSSymbolUtil.getParameterInitializationIfRequireArgument((JSParameter)element) != null;
    }
    else if (element instanceof TypeScriptImportStatement || element instanceof ES6ImportExportSpecifierAlias ||
             element instanceof ES6ImportedExportedDefaultBinding || element instanceof JSExportAssignment) {
      // Import statements, aliases, default bindings and export assignments are always followed
      // through.
      isImport = true;
    }
    if (isImport) return false;

    boolean isExport = false;
    if (element instanceof JSDefinitionExpression ||
        element instanceof ES6Property && ((ES6Property)element).isShorthanded()) {
      // Both element kinds checked above are cast to these interfaces to read their name and
      // namespace.
      final String name = ((JSQualifiedNamedElement)element).getName();
      final JSQualifiedName ns = ((JSElementBase)element).getJSNamespace().getQualifiedName();
      // An export is detected when the namespace itself, or the namespace extended by the
      // element's own name, is a CommonJS export namespace.
      isExport = CommonJSUtil.isExportNamespace(ns) || name != null && CommonJSUtil.isExportNamespace(JSQualifiedNameImpl.create(name, ns));
    }

    return !isExport;
  };

  private static final Predicate<PsiElement> SEMANTIC_HIGHLIGHTING_STOP_AT = element -> {
    if (!IS_TARGET.test(element)) { //reassigned to imported sub-name or declared as anything related to variables list
      return false;
    }
    // A property such as "{a: b}" is not a final stop, so highlighting continues to b.
    if (element instanceof JSProperty && JSPsiImplUtils.getInitializerReference((JSProperty)element) != null) { // property with initializer reference
      return false;
    }

    return true;
  };

  private static final Predicate<PsiElement> SEMANTIC_HIGHLIGHTING_STOP_BEFORE = element -> {
    // Plain parameters stop the chain one step before them; TypeScript field parameters are still
    // followed.
    return element instanceof JSParameter && !TypeScriptPsiUtil.isFieldParameter((JSParameter)element);
  };

  /**
   * Resolves the module named by a require call's single string literal; with no literal or with
   * more than one, the result is empty.
   */
  @NotNull
  private static Collection<PsiElement> getRequireCallReferencedElement(final JSCallExpression initializer) {
    final JSLiteralExpression argument = findRequireCallArgument(initializer);
    final String referencePath = argument != null ? argument.getSignificantValue() : null;

    if (referencePath == null) {
      return ContainerUtil.emptyList();
    }

    // The literal's quotes are removed before module resolution, so "'./a'" becomes "./a".
    return resolveRequireCallReference(initializer, StringUtil.unquoteString(referencePath));
  }

  /**
   * Turns a module name into the elements a require of it yields; a null name or an unresolved
   * module gives an empty collection.
   */
  @NotNull
  private static Collection<PsiElement> resolveRequireCallReference(@NotNull final PsiElement context, @Nullable final String unquotedModuleName) {
    if (unquotedModuleName == null) {
      return ContainerUtil.emptyList();
    }

    final Collection<PsiElement> files = JSFileReferencesUtil.resolveModuleReference(context.getContainingFile(), unquotedModuleName);
    if (files.isEmpty()) {
      return ContainerUtil.emptyList();
    }

    final ArrayList<PsiElement> result = new ArrayList<>();
    for (PsiElement e : files) {
      if (!(e instanceof JSFile)) {
        // Resolved targets that are not JavaScript files are returned as they are.
        result.add(e);
        continue;
      }

      final JSFile file = (JSFile)e;

      final Collection<PsiElement> candidates = new SmartList<>();
      // Inside an AMD module the required file's default AMD module function is used instead of
      // the file's exports.
      if (JSAmdPsiUtil.isWithinAmdModule(context)) {
        JSFunctionExpression defaultAmdModule = JSAmdModulesIndex.findDefaultAmdModule(file);
        if (defaultAmdModule != null) {
          final JSType returnType = defaultAmdModule.getReturnType();
          if (returnType instanceof JSReferenceType) {
            // A reference return type is resolved by name inside that function; any other return
            // type leads to its returned expressions.
            ContainerUtil.addIfNotNull(candidates, resolveLocally(((JSReferenceType)returnType).getReferenceName(), defaultAmdModule));
          }
          else {
            candidates.addAll(findReturnedExpressions(defaultAmdModule, JSExpression.class));
          }
        }
      }
      else {
        // Outside AMD the file's exported elements are used.
        candidates.addAll(JSResolveUtil.getExportedElements(file));
      }

      if (candidates.isEmpty()) {
        // When nothing more specific is found, the file itself is the result.
        result.add(file);
      }
      else {
        result.addAll(candidates);
      }
    }

    return result;
  }

  @Nullable
  public static JSLiteralExpression findRequireCallArgument(@NotNull JSCallExpression callExpression) {
    // The whole call is searched, so "require('a')" yields 'a' while "require('a' + 'b')" holds
    // two literals and yields null.
    final Collection<JSLiteralExpression> expressions = findDescendants(callExpression, TokenSet.create(JSStubElementTypes.LITERAL_EXPRESSION));
    return expressions.size() == 1 ? expressions.iterator().next() : null;
  }

  /**
   * Finds the element a doc comment documents: its owning property, function or variable, the
   * first variable of a var statement, or the next non-whitespace sibling; an assignment
   * expression is replaced by its definition.
   */
  @Nullable
  public static PsiElement findAssociatedElement(@NotNull JSDocComment psiComment) {
    PsiElement parent = psiComment.getContext();
    PsiElement next = null;
    if (parent instanceof JSProperty || parent instanceof JSFunction || parent instanceof JSVariable) {
      next = parent;
    }
    else if (parent instanceof JSVarStatement) {
      final JSVariable[] variables = ((JSVarStatement)parent).getStubSafeVariables();
      if (variables.length>0) {
        // In a var statement the comment is tied to the first declared variable; an empty
        // statement leaves next null.
        next = variables[0];
      }
    }
    else {
      // Skips whitespace siblings; with stubs, siblings come from the stub tree, which has no
      // whitespace.
      for(next = getNextSibling(psiComment);next instanceof PsiWhiteSpace;next = getNextSibling(next)) {}
      if (next != null) {
        final JSDocComment nextDoc = findDocComment(next);

        // If the following element already has a different doc comment, this comment is not
        // associated with anything.
        if (nextDoc != null && nextDoc != psiComment) {
          next = null;
        }
      }
    }

    if (next instanceof JSAssignmentExpression) {
      final JSDefinitionExpression definitionExpression = ((JSAssignmentExpression)next).getDefinitionExpression();
      if (definitionExpression != null) {
        // An assignment is reported as its left-hand definition, so a comment before "a.b = 1" is
        // associated with "a.b".
        next = definitionExpression;
      }
    }
    return next;
  }

  /**
   * Returns the first child of an expression type, from stub children when a stub is in use and
   * otherwise from the AST; null when there is none.
   */
  @Nullable
  public static JSExpression findStubSafeChildExpression(StubBasedPsiElementBase<?> element) {
    final StubElement<?> stub = element.getStub();

    if (stub != null) {
      final StubElement expressionStub = StubTreeUtil.findChildStubByType(stub, JSExtendedLanguagesTokenSetProvider.EXPRESSIONS);
      return expressionStub != null ? (JSExpression)expressionStub.getPsi() : null;
    }
    final ASTNode exprNode = element.getNode().findChildByType(JSExtendedLanguagesTokenSetProvider.EXPRESSIONS);
    return exprNode != null ? (JSExpression)exprNode.getPsi() : null;
  }

  public static Stream<? extends PsiElement> getFileOrModuleChildrenStream(@NotNull PsiElement fileOrModule) {
    // No filtering: every direct child is streamed, as stub children when a green stub exists or
    // as PSI children otherwise.
    return getFilteredFileOrModuleChildrenStream(fileOrModule, null, null);
  }

  /**
   * Parameter {@code stubSearchFilter} can be used for optimization: if {@code stubSearchFilter} doesn't accept some elements,
   * the resulting stream will ignore these elements without checking type.
   * The resulting stream can contain elements that don't correspond to the filter. Use it for filtering optimization.
   * If {@code stubSearchFilter} is {@code null}, no filtering is performed.
   *
   */
  @NotNull
  public static <T extends PsiElement> Stream<T> getFilteredFileOrModuleChildrenStream(@NotNull PsiElement fileOrModule,
                                                                                       @Nullable TokenSet stubSearchFilter,
                                                                                       @Nullable Class<T> psiSearchFilter) {
    StubElement<?> stub = null;
    if (fileOrModule instanceof PsiFileImpl) {
      // getGreenStub is used, so the stub path is taken whenever a stub is still attached, even if
      // the AST has been loaded.
      stub = ((PsiFileImpl)fileOrModule).getGreenStub();
    }
    else if (fileOrModule instanceof JSStubElementImpl) {
      stub = ((JSStubElementImpl)fileOrModule).getGreenStub();
    }
    if (stub != null) {
      // The stub path applies only the type filter and ignores psiSearchFilter, so callers must
      // still check the class of each element.
      final Stream<T> stream = stub.getChildrenStubs().stream()
                                   .filter(el -> stubSearchFilter == null || stubSearchFilter.contains(el.getStubType()))
                                   .map(childStub -> (T)childStub.getPsi());
      return stream;
    }

    // Without a stub the PSI children are traversed, filtered first by class and then by node
    // type.
    JBIterable<? extends PsiElement> iterable = SyntaxTraverser.psiTraverser().children(fileOrModule);
    if (psiSearchFilter != null) {
      iterable = iterable.filter(psiSearchFilter);
    }
    if (stubSearchFilter != null) {
      iterable = iterable.filter(child -> isStubTypeAccepted(stubSearchFilter, child));
    }
    // The iterable is wrapped in an ordered, sequential stream of unknown size.
    Spliterator<T> spliterator = Spliterators.spliteratorUnknownSize(((JBIterable<T>)iterable).iterator(), Spliterator.ORDERED);
    return StreamSupport.stream(spliterator, false);
  }

  @NotNull
  public static Collection<JSFunctionWithSubstitutor> calculatePossibleFunctions(@NotNull final PsiElement element,
                                                                                 @Nullable final PsiElement methodExpression,
                                                                                 final boolean includeRawSignatures) {
    // Convenience overload without a visited set.
    return calculatePossibleFunctions(element, methodExpression, null, includeRawSignatures);
  }

  /**
   * Finds the function signatures that calling element may mean: the element is first reduced with
   * calculateMeaningfulElement, then the first matching kind below decides the result; an empty
   * list means no callable was found.
   */
  @NotNull
  public static Collection<JSFunctionWithSubstitutor> calculatePossibleFunctions(@NotNull PsiElement element,
                                                                                 @Nullable PsiElement methodExpression,
                                                                                 @Nullable Set<PsiElement> visited,
                                                                                 boolean includeRawSignatures) {
    if (element instanceof TypeScriptProxyImplicitElementWithBackingItem) {
      // A proxy implicit element stands for its backing element, which is examined instead.
      element = ((TypeScriptProxyImplicitElementWithBackingItem)element).getBackingElement();
    }

    boolean isTypeScript = DialectDetector.isTypeScript(element);
    // In TypeScript the chain stops at the first TypeScript element with an explicit type
    // annotation, so the declared type decides rather than the initializer; in JavaScript the
    // chain is never stopped early.
    element = calculateMeaningfulElement(element, visited, !isTypeScript ? x -> false : el -> {
      return DialectDetector.isTypeScript(el) && el instanceof JSTypeDeclarationOwner && ((JSTypeDeclarationOwner)el).getTypeElement() != null;
    });

    if (element instanceof JSFunctionItem) {
      if (element instanceof TypeScriptFunction && ((TypeScriptFunction)element).isOverloadImplementation()) {
        // An overload implementation is represented by its overload declarations rather than its
        // own signature.
        List<TypeScriptFunction> overloads = ((TypeScriptFunction)element).getOverloadDeclarations();
        return ContainerUtil.map(overloads, JSPsiImplUtils.TO_FUNCTION_WITH_SUBSTITUTOR);
      }
      // A getter is passed on as null instead of as the function itself.
      JSFunctionItem function = ((JSFunctionItem)element).isGetProperty() ? null : (JSFunctionItem)element;
      return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply(function);
    }
    else if (element instanceof JSInitializerOwner && !isTypeScript) {
      JSExpression initializer = ((JSInitializerOwner)element).getInitializerOrStub();
      if (initializer instanceof JSFunctionItem) {
        return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply((JSFunctionItem)initializer);
      }
      if (initializer instanceof ES6Class) {
        return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply(((ES6Class)initializer).getConstructor());
      }
    }
    if (element instanceof JSVariable) {
      // The rightmost initializer is used only when TypeScript did not annotate the variable with
      // a type.
      if (!isTypeScript || ((JSVariable)element).getTypeElement() == null) {
        JSExpression initializer = JSPsiImplUtils.getRightmostInitializer((JSVariable)element);
        if (initializer instanceof JSFunctionItem) {
          return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply((JSFunctionItem)initializer);
        }
      }
      final JSFunctionExpression constructsFunction = JSPsiImplUtils.findConstructsFunction(element);
      if (constructsFunction != null) {
        return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply(constructsFunction);
      }
      if (isTypeScript) {
        // A TypeScript variable with no function initializer or constructs function is handed to
        // the signature chooser, which also receives the call expression and visited set.
        return TypeScriptSignatureChooser.calculatePossibleFunctionForVariable((JSVariable)element, methodExpression, visited, includeRawSignatures);
      }
    }
    else if (element instanceof JSField) {
      if (isTypeScript) {
        return TypeScriptSignatureChooser.calculatePossibleFunctionForVariable((JSField)element, methodExpression, visited, includeRawSignatures);
      }
    }
    else if (element instanceof JSProperty) {
      // A property whose value is a function supplies that function.
      final JSFunction value = ((JSProperty)element).tryGetFunctionInitializer();
      if (value != null) {
        return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply(value);
      }
    }
    else if (element instanceof JSDefinitionExpression) {
      JSExpression initializer = ((JSDefinitionExpression)element).getInitializerOrStub();

      if (initializer instanceof JSFunctionItem) {
        return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply((JSFunctionItem)initializer);
      }

      final JSFunctionExpression constructsFunction = JSPsiImplUtils.findConstructsFunction(element);
      if (constructsFunction != null) {
        return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply(constructsFunction);
      }
    } else if (element instanceof JSImplicitElement) {
      // fetch function from the "construct" property of the next argument
      PsiElement parent = element.getParent();

      if (parent instanceof JSLiteralExpressionImpl) {
        JSObjectLiteralExpression nextArgument = null;
        // With a stub the object literal must be the next stub sibling of the literal; without one
        // it must be the second of exactly two call arguments, the first being the literal.
        final JSLiteralExpressionStub stub = (JSLiteralExpressionStub)((JSLiteralExpressionImpl)parent).getStub();

        if (stub != null) {
          StubElement nextSibling = StubTreeUtil.getNextSibling(stub);
          if (nextSibling instanceof JSObjectLiteralExpressionStub) {
            nextArgument = (JSObjectLiteralExpression)((JSObjectLiteralExpressionStub)nextSibling).getPsi();
          }
        } else {
          // todo better implement recognized providers for this case
          PsiElement grandParent = parent.getParent();
          if (grandParent instanceof JSArgumentList) {
            JSExpression[] arguments = ((JSArgumentList)grandParent).getArguments();
            if (arguments.length == 2) {
              if (arguments[0] == parent && arguments[1] instanceof JSObjectLiteralExpression) {
                nextArgument = (JSObjectLiteralExpression)arguments[1];
              }
            }
          }
        }

        if (nextArgument != null) {
          // For a call like "f('Name', {construct: function () {}})" the function of the
          // "construct" property is used.
          final JSProperty property = nextArgument.findProperty("construct");
          if (property != null) {
            JSFunction function = property.tryGetFunctionInitializer();
            if (function != null) {
              return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply(function);
            }
          }
        }
      } else if (parent instanceof JSDocComment) {
        // An implicit element declared in a doc comment uses the constructs function of the
        // element the comment documents.
        final PsiElement associatedElement = findAssociatedElement((JSDocComment)parent);
        final JSFunctionExpression constructsFunction = associatedElement != null ? JSPsiImplUtils.findConstructsFunction(associatedElement) : null;

        if (constructsFunction != null) {
          return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply(constructsFunction);
        }
      }
    }
    else if (element instanceof TypeScriptClass) {
      // A TypeScript class yields constructors only when a call expression is given or raw
      // signatures are requested.
      if (methodExpression != null || includeRawSignatures) {
        return TypeScriptUtil.resolveConstructorFunctions((TypeScriptClass)element, methodExpression);
      }
    }
    else if (element instanceof ES6Class) {
      return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply(((ES6Class)element).getConstructor());
    }
    else if (element instanceof TypeScriptImportStatement) {
      final Collection<? extends PsiElement> elements = ((TypeScriptImportStatement)element).findReferencedElements();

      // The visited set guards against import cycles; an import seen before contributes nothing.
      if (visited == null) visited = new THashSet<>();
      if (!visited.add(element)) return ContainerUtil.emptyList();

      Collection<JSFunctionWithSubstitutor> result = new ArrayList<>();
      for(PsiElement psiElement:elements) {
        // The signatures of every imported element are merged.
        result.addAll(calculatePossibleFunctions(psiElement, methodExpression, visited, includeRawSignatures));
      }

      return result;
    }

    // As a last resort, the first implicit function recorded in the element's indexing data is
    // used.
    if (element instanceof JSImplicitElementProvider) {
      final JSElementIndexingData data = ((JSImplicitElementProvider)element).getIndexingData();
      if (data != null) {
        final Collection<JSImplicitElement> implicitElements = data.getImplicitElements();
        if (implicitElements != null) {
          for(JSImplicitElement implicitElement:implicitElements) {
            if (implicitElement instanceof JSImplicitFunctionImpl) {
              return JSPsiImplUtils.TO_FUNCTIONS_COLLECTION_WITH_SUBSTITUTOR.apply((JSImplicitFunctionImpl)implicitElement);
            }
          }
        }
      }
    }

    return ContainerUtil.emptyList();
  }

  /**
   * Elements without an AST node are accepted, since their type cannot be checked.
   */
  private static boolean isStubTypeAccepted(@NotNull TokenSet stubSearchFilter, @NotNull PsiElement el) {
    final ASTNode node = el.getNode();
    return node == null || stubSearchFilter.contains(node.getElementType());
  }

  /**
   * Queries a stub index for one key, limited to a single file through a file scope and, when the
   * file has an id, an id filter matching only that id.
   */
  @NotNull
  public static <Key, Psi extends PsiElement> boolean processElementsForFile(@NotNull StubIndexKey<Key, Psi> indexKey,
                                                                             @NotNull Key key,
                                                                             @NotNull Project project,
                                                                             @NotNull PsiFile scope,
                                                                             @NotNull Class<Psi> requiredClass,
                                                                             @NotNull Processor<? super Psi> processor) {
    VirtualFile virtualFile = scope.getVirtualFile();
    IdFilter filter = null;
    if (virtualFile instanceof VirtualFileWithId) {
      final int fileId = ((VirtualFileWithId)virtualFile).getId();
      filter = new IdFilter() {
        @Override
        public boolean containsFileId(int id) {
          return fileId == id;
        }
      };
    }
    return StubIndex.getInstance().processElements(indexKey, key, project, GlobalSearchScope.fileScope(scope), filter,requiredClass, processor);
  }

  @Nullable
  public static <T, E extends Throwable> T forceAllowTreeLoading(@Nullable PsiFile psiFile,
                                                                 @NotNull ThrowableComputable<? extends T, E> computable) throws E{
    // With no file the computation runs directly, without the tree-loading permission.
    return psiFile == null ? computable.compute() : AstLoadingFilter.forceAllowTreeLoading(psiFile, computable);
  }

  /**
   * Returns the parent by PSI when no stub is in use, the context for a stubbed element whose stub
   * is an object stub that is not dangling, and null for any other stub.
   */
  @Nullable
  public static PsiElement getParentOrNull(@NotNull PsiElement element) {
    if (!(element instanceof StubBasedPsiElementBase)) {
      return element.getParent();
    }

    final StubElement<?> stub = ((StubBasedPsiElementBase)element).getStub();

    if (stub == null) return element.getParent();

    return stub instanceof ObjectStubBase && !((ObjectStubBase)stub).isDangling() ? element.getContext() : null;
  }
}
