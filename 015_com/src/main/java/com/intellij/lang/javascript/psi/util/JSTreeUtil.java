/*
 * Builds and queries a per-scope index of the names that JavaScript and TypeScript tree nodes
 * declare or assign, for name resolution and for checks such as strict mode and local
 * reassignment. calcScopeNameUsage walks one caching scope, such as a file, function or embedded
 * content, once. It files each declaration or unqualified assignment under its name, either in the
 * scope's root map or in the map of the innermost enclosing block, and it stops at nested caching
 * scopes, which it only lists as children. getScopeNamesUsages caches that result on the scope
 * node until the containing file changes, and the lookup and upward-walk methods read from it.
 * JSScopeDeclarationsAndAssignments keeps one name's entries in tree-walk order, so
 * processElements can start at the definition nearest to a context and wrap around.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.ES6StubElementTypes;
import com.intellij.lang.ecmascript6.psi.impl.ES6DecoratorDeclarationImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportExportSpecifierAliasBase;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportExportSpecifierBase;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportedExportedDefaultBindingImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6NamespaceExportImpl;
import com.intellij.lang.ecmascript6.types.ES6ClassElementType;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImportStatementImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptModuleImpl;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptPropertySignatureImpl;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.impl.JSBinaryExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSDefinitionExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.impl.JSVariableBaseImpl;
import com.intellij.lang.javascript.psi.resolve.processors.JSResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.types.JSEmbeddedContentElementType;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.RecursiveTreeElementWalkingVisitor;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless static helpers; the cached index data lives in JSScopeNamesUsages objects held through
 * CachedValuesManager.
 */
public class JSTreeUtil {

  private static final Logger LOG = Logger.getInstance(JSTreeUtil.class);

  /**
   * True for variable nodes that are either block-scoped per JSVariableBaseImpl or catch
   * parameters; calcScopeNameUsage uses this to file the name under the innermost open block
   * instead of the scope's root map.
   */
  public static boolean hasBlockScope(@NotNull TreeElement element) {
    return JSExtendedLanguagesTokenSetProvider.VARIABLES.contains(element.getElementType()) &&
           (JSVariableBaseImpl.hasBlockScope(element) || JSPsiImplUtils.isCatchParameter(element.getPsi()));
  }

  /**
   * Builds the name index of one caching scope; the assertion requires a names-usages holder, and
   * callers reach this through the cached getScopeNamesUsages. Each name's list receives entries
   * in tree-walk order, which findNearestDefinitionIndex treats as ordered by position.
   */
  @NotNull
  private static JSScopeNamesUsages calcScopeNameUsage(@NotNull CompositeElement scope) {
    LOG.assertTrue(ScopeTypesHolder.isScopeNamesUsagesHolder(scope));
    JSScopeNamesUsages result = new JSScopeNamesUsages();
    // Block-scope nodes currently open during the walk; the top is the innermost block, the key
    // under which block-scoped declarations are filed.
    ArrayDeque<TreeElement> blocksStack = new ArrayDeque<>();
    IElementType type = scope.getElementType();
    if (JSElementTypes.CLASS_EXPRESSIONS.contains(type) || JSElementTypes.FUNCTION_EXPRESSIONS.contains(type)) {
      // add name as own declaration
      ASTNode nameNode = JSElementTypes.FUNCTION_EXPRESSIONS.contains(type)
        ? JSPsiImplUtils.findNameIdentifierOfFunction(scope, true)
        : JSClassBase.findOwnNameIdentifier(scope);
      if (nameNode != null) {
        String name = JSPsiImplUtils.getNameFromIdentifier(nameNode);
        JSScopeDeclarationsAndAssignments declarationsAndAssignments = new JSScopeDeclarationsAndAssignments();
        // The scope node itself is the declaration, so inside `(function f() {...})` the name f
        // maps to the function expression; it is added before any descendant, keeping the list in
        // position order.
        declarationsAndAssignments.add(scope);
        result.rootUsages.put(name, declarationsAndAssignments);
      }
    }

    scope.acceptTree(new RecursiveTreeElementWalkingVisitor() {
      // Leaves are skipped; only composite nodes are examined as declarations or assignments.
      @Override
      public void visitLeaf(LeafElement leaf) {
      }

      @Override
      protected void visitNode(TreeElement element) {
        // Without this check the scope, being a holder, would be listed as its own child scope and
        // never descended into.
        if (element == scope) { // do not register the scope itself, only descend into it
          super.visitNode(element);
          return;
        }
        IElementType type = element.getElementType();
        if (ScopeTypesHolder.BLOCK_SCOPE_TYPES.contains(type)) {
          // The block is pushed before its own name is checked and popped in elementFinished once
          // its subtree is done.
          blocksStack.push(element);
        }
        String declaredName = getDeclaredOrAssignedName(element);
        if (declaredName != null) {
          Map<String, JSScopeDeclarationsAndAssignments> usages = result.rootUsages;
          // Only block-scoped variables inside an open block go to that block's map; everything
          // else, including non-variable declarations, assignments and the 'use strict' marker,
          // goes to the root map even when it sits inside a block.
          if (hasBlockScope(element) && !blocksStack.isEmpty()) {
            usages = result.blockUsages.computeIfAbsent(blocksStack.peek(), it -> new THashMap<>());
          }
          JSScopeDeclarationsAndAssignments declaredNameUsage = usages.computeIfAbsent(declaredName, it -> new JSScopeDeclarationsAndAssignments());
          // The cast holds because leaves go to visitLeaf and never reach visitNode.
          declaredNameUsage.add((CompositeElement)element);
        }

        // Set once any ES6 import or export node appears in this scope's own walk;
        // hasUseStrictPragma treats such a scope as strict.
        if (!result.hasES6ModuleElement &&
            JSExtendedLanguagesTokenSetProvider.ES6_MODULE_IMPORTS_AND_EXPORTS.contains(type)) {
          result.hasES6ModuleElement = true;
        }
        if (ScopeTypesHolder.isScopeNamesUsagesHolder(element)) {
          // do not go down, they cache their own assigned names & usages
          if (element instanceof CompositeElement) {
            // Listed so nested-scope queries and the assigned-without-declaration sets can reach
            // the nested scope's own cached index.
            result.directChildScopes.add((CompositeElement)element);
          }
          return;
        }
        super.visitNode(element);
      }

      @Override
      protected void elementFinished(@NotNull ASTNode element) {
        // Pops must mirror the pushes in visitNode; the assertion checks that the popped node is
        // the one finishing.
        if (ScopeTypesHolder.BLOCK_SCOPE_TYPES.contains(element.getElementType())) {
          TreeElement pop = blocksStack.pop();
          LOG.assertTrue(element == pop);
        }
      }
    });
    // An empty stack confirms every pushed block was closed before the index is returned.
    LOG.assertTrue(blocksStack.isEmpty());
    return result;
  }

  /**
   * The tree root always defines a scope, so upward walks end with the file node even when its
   * type is not listed.
   */
  public static boolean definesScope(@NotNull ASTNode element) {
    return ScopeTypesHolder.SCOPE_TYPES.contains(element.getElementType()) || element.getTreeParent() == null;
  }

  /**
   * Walks from scopeElement to the root and asks each scope-defining ancestor, blocks included,
   * whether name has a real declaration there; plain assignments such as `x = 1` are not enough to
   * return true.
   */
  public static boolean definedInScopeAndUp(@NotNull String name, @NotNull ASTNode scopeElement) {
    for (ASTNode parent = scopeElement; parent != null; parent = parent.getTreeParent()) {
      if (definesScope(parent)) {
        JSScopeDeclarationsAndAssignments declarationsAndAssignments = getDeclarationsAndAssignmentsInScope(name, (CompositeElement)parent);
        if (declarationsAndAssignments.hasDeclarationOrAssignment(false)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Feeds the processor every declaration and assignment of processor.getName() in the scopes from
   * the context's nearest enclosing block or caching scope up to and including its caching scope;
   * scopes further out are not visited. Because context and scope are the same node in each call,
   * entries arrive in list order, not nearest-first.
   */
  public static void processDuplicateDeclarations(@NotNull PsiElement context, @NotNull JSResolveProcessor processor) {
    TreeElement contextNode = (TreeElement)context.getNode();
    TreeElement scopeElement = ScopeTypesHolder.getBlockOrScopeNamesUsagesHolder(contextNode);
    if (scopeElement == null) return;
    TreeElement stopAt = ScopeTypesHolder.getScopeNamesUsagesHolder(contextNode);
    for (; scopeElement != null; scopeElement = (TreeElement)scopeElement.getTreeParent()) {
      if (definesScope(scopeElement)) {
        processDeclarationsInScope(scopeElement.getPsi(), scopeElement.getPsi(), processor, processor.getName(), false);
      }
      if (scopeElement == stopAt) {
        break;
      }
    }
  }

  /**
   * Offers declarations visible from context. With includeParentScopes it walks from scope
   * outwards; otherwise it reads only scope's own map. A null name means all names. When context
   * differs from scope, each list is offered nearest-first relative to context's position. Returns
   * false only when the processor stopped the walk.
   */
  public static boolean processDeclarationsInScope(@NotNull PsiElement context,
                                                   @NotNull PsiElement scope,
                                                   @NotNull PsiScopeProcessor processor,
                                                   @Nullable String name,
                                                   boolean includeParentScopes) {
    // An implicit element has no tree node of its own, so its parent is used as the context; any
    // other node-less element is logged and skipped.
    if (context.getNode() == null) {
      if (!(context instanceof JSImplicitElement)) {
        Logger.getInstance(JSStubBasedPsiTreeUtil.class).error("Element without node " + context + ", isValid " + context.isValid());
        return true;
      }
      context = context.getParent();
    }
    ASTNode node = context.getNode();
    if (node == null) return true;
    boolean startFromNearest = context != scope;
    if (includeParentScopes && name == null) {
      // walk through all scopes up the tree, processing every declared name
      processDeclarationsAndAssignmentsInScopeAndUp(null, scope.getNode(), definitions -> definitions == null
                                                                                          || definitions.processElements(node, processor, startFromNearest));
      return true;
    }
    else if (includeParentScopes) {
      return processDeclarationsAndAssignmentsInScopeAndUp(name, scope.getNode(),
                                                           scopeDeclarations -> scopeDeclarations.processElements(node, processor, startFromNearest));
    }
    else {
      // The cast needs scope's node to be a composite that defines a scope;
      // getDeclarationsAndAssignmentsInScope asserts the latter.
      return getDeclarationsAndAssignmentsInScope(name, (CompositeElement)scope.getNode()).processElements(node, processor, startFromNearest);
    }
  }

  /**
   * From the innermost scope outwards, offers each scope-defining ancestor's non-empty entries for
   * name (all names when null), counting assignments too; returns false as soon as the processor
   * does.
   */
  public static boolean processDeclarationsAndAssignmentsInScopeAndUp(@Nullable String name,
                                                                      @NotNull ASTNode scopeElement,
                                                                      @NotNull Processor<? super JSScopeDeclarationsAndAssignments> processor) {
    for (ASTNode parent = scopeElement; parent != null; parent = parent.getTreeParent()) {
      if (definesScope(parent)) {
        JSScopeDeclarationsAndAssignments declarationsAndAssignments = getDeclarationsAndAssignmentsInScope(name, (CompositeElement)parent);
        if (declarationsAndAssignments.hasDeclarationOrAssignment(true)) {
          if (!processor.process(declarationsAndAssignments)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  @Nullable
  public static JSScopeDeclarationsAndAssignments getDeclarationsAndAssignmentsInScopeAndUp(@NotNull String name, @NotNull ASTNode scopeElement) {
    CommonProcessors.FindFirstProcessor<JSScopeDeclarationsAndAssignments> processor = new CommonProcessors.FindFirstProcessor<>();
    processDeclarationsAndAssignmentsInScopeAndUp(name, scopeElement, processor);
    return processor.getFoundValue();
  }

  @NotNull
  public static JSScopeDeclarationsAndAssignments getDeclarationsAndAssignmentsInScope(@Nullable String name,
                                                                                      @NotNull CompositeElement scope) {
    assert definesScope(scope) : (scope.getElementType() + " doesn't provide scope");
    return getDeclarationsAndAssignmentsInCodeBlockInner(scope, name);
  }

  @NotNull
  private static JSScopeDeclarationsAndAssignments getDeclarationsAndAssignmentsInCodeBlockInner(@NotNull CompositeElement scope,
                                                                                                 @Nullable String name) {
    Map<String, JSScopeDeclarationsAndAssignments> scopeNameUsage = getScopeNameUsage(scope);
    if (name != null) {
      JSScopeDeclarationsAndAssignments assignments = scopeNameUsage.get(name);
      return assignments != null ? assignments : JSScopeDeclarationsAndAssignments.EMPTY;
    }

    // With no name, the entries of all names are copied into a fresh object in the map's iteration
    // order.
    JSScopeDeclarationsAndAssignments result = new JSScopeDeclarationsAndAssignments();
    for (JSScopeDeclarationsAndAssignments nameUsages : scopeNameUsage.values()) {
      result.myElements.addAll(nameUsages.myElements);
    }
    return result;
  }

  @NotNull
  private static Map<String, JSScopeDeclarationsAndAssignments> getScopeNameUsage(@NotNull CompositeElement scopeOrBlock) {
    ASTNode baseScope = scopeOrBlock;
    if (ScopeTypesHolder.BLOCK_SCOPE_TYPES.contains(scopeOrBlock.getElementType())) {
      baseScope = ScopeTypesHolder.getScopeNamesUsagesHolder(scopeOrBlock);
    }
    if (!(baseScope instanceof CompositeElement)) {
      // Reached when no enclosing caching scope is found.
      return Collections.emptyMap();
    }
    CompositeElement scope = (CompositeElement)baseScope;
    JSScopeNamesUsages scopeNamesUsages = getScopeNamesUsages(scope);
    return scope == scopeOrBlock ? scopeNamesUsages.rootUsages : scopeNamesUsages.blockUsages.getOrDefault(scopeOrBlock, Collections.emptyMap());
  }

  @NotNull
  public static JSScopeNamesUsages getScopeNamesUsages(CompositeElement scope) {
    ProgressManager.checkCanceled();
    if (!ScopeTypesHolder.isScopeNamesUsagesHolder(scope)) return JSScopeNamesUsages.EMPTY;
    return CachedValuesManager.getManager(scope.getManager().getProject()).getCachedValue(
      scope,
      () -> {
        return CachedValueProvider.Result.create(calcScopeNameUsage(scope), scope.getPsi().getContainingFile());
      });
  }

  /**
   * Strict when the scope is a class, contains an ES6 import or export, or has a literal whose
   * text is exactly 'use strict' or "use strict" in its root map; only the scope's own walk
   * counts, not enclosing or nested caching scopes.
   */
  public static boolean hasUseStrictPragma(@NotNull ASTNode scope) {
    if (scope.getElementType() instanceof ES6ClassElementType) return true; // class are always in strict mode
    if (!(scope instanceof CompositeElement)) {
      return false;
    }
    JSScopeNamesUsages scopeNamesUsages = getScopeNamesUsages((CompositeElement)scope);
    if (scopeNamesUsages.hasES6ModuleElement) {
      return true;
    }

    // The key is the marker that getDeclaredOrAssignedName returns for such literals; its double
    // quotes mean no identifier name can equal it.
    JSScopeDeclarationsAndAssignments declarationsAndAssignments = scopeNamesUsages.rootUsages.get("\"use strict\"");
    return declarationsAndAssignments != null && declarationsAndAssignments.hasDeclarationOrAssignment(false);
  }

  @Nullable
  public static String getDeclaredOrAssignedName(@NotNull TreeElement element) {
    IElementType type = element.getElementType();
    ASTNode identifier = null;

    if (JSExtendedLanguagesTokenSetProvider.VARIABLES.contains(type)) {
      identifier = JSVariableBaseImpl.findVariableNameIdentifier(element);
    }
    else if (JSElementTypes.FUNCTION_DECLARATIONS.contains(type) ||
             type == JSStubElementTypes.FUNCTION_SIGNATURE ||
             type == FlowJSElementTypes.FUNCTION_SIGNATURE
    ) {
      identifier = JSPsiImplUtils.findNameIdentifierOfFunction(element);
    }
    else if (type == ES6StubElementTypes.ES6_DECORATOR_DECLARATION) {
      identifier = element.findChildByType(ES6DecoratorDeclarationImpl.IDENTIFIER);
    }
    else if (type == JSStubElementTypes.DEFINITION_EXPRESSION) {
      ASTNode expressionNode = JSDefinitionExpressionImpl.getExpressionNode(element);
      // Only an unqualified reference counts: `x = 1` yields x, while `a.x = 1` yields null.
      if (expressionNode != null && expressionNode.getElementType() == JSElementTypes.REFERENCE_EXPRESSION &&
          JSReferenceExpressionImpl.getQualifierNode(expressionNode) == null) {  // note: considering this has always JSReferenceExpression as an expression
        identifier = JSReferenceExpressionImpl.getNameElement(expressionNode);
      }
    }
    else if (JSExtendedLanguagesTokenSetProvider.CLASSES.contains(type) && !JSElementTypes.CLASS_EXPRESSIONS.contains(type) ||
             type == JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS) {
      identifier = JSClassBase.findOwnNameIdentifier(element);
    }
    else if (type == ES6StubElementTypes.IMPORT_SPECIFIER || type == ES6StubElementTypes.EXPORT_SPECIFIER) {
      // With an alias, as in `import {a as b}`, the alias child is visited on its own and its
      // branch below yields b, so the specifier itself yields nothing.
      if (element.findChildByType(ES6StubElementTypes.IMPORT_SPECIFIER_ALIAS) == null &&
          element.findChildByType(ES6StubElementTypes.EXPORT_SPECIFIER_ALIAS) == null) {
        // without an alias the specifier itself declares the name
        identifier = ES6ImportExportSpecifierBase.getDeclarationNameElement(element);
      }
    }
    else if (type == ES6StubElementTypes.NAMESPACE_EXPORT) {
      identifier = ES6NamespaceExportImpl.findNameIdentifier(element);
    }
    else if (type == JSStubElementTypes.TYPESCRIPT_MODULE) {
      ASTNode moduleIdentifier = TypeScriptModuleImpl.findNameIdentifier(element);
      // A quoted module name such as `declare module "m"` declares no identifier in scope, so only
      // unquoted names are taken.
      if (moduleIdentifier != null && !StringUtil.isQuotedString(moduleIdentifier.getText())) {
        identifier = moduleIdentifier;
      }
    }
    else if (type == TypeScriptStubElementTypes.IMPLICIT_MODULE) {
      // The name is taken from the PSI element rather than from an identifier node.
      return ((TypeScriptImplicitModule)element.getPsi()).getName();
    }
    else if (type == TypeScriptElementTypes.IMPORT_STATEMENT) {
      identifier = TypeScriptImportStatementImpl.findNameIdentifier(element);
    }
    else if (type == ES6StubElementTypes.IMPORT_SPECIFIER_ALIAS || type == ES6StubElementTypes.EXPORT_SPECIFIER_ALIAS) {
      identifier = ES6ImportExportSpecifierAliasBase.findNameIdentifier(element);
    }
    else if (type == ES6StubElementTypes.IMPORTED_BINDING || type == ES6StubElementTypes.EXPORTED_DEFAULT_BINDING) {
      identifier = ES6ImportedExportedDefaultBindingImpl.findNameIdentifier(element);
    }
    else if (type == TypeScriptStubElementTypes.PROPERTY_SIGNATURE) {
      identifier = TypeScriptPropertySignatureImpl.findNameIdentifier(element);
    }
    else if (JSStubElementTypes.CALL_SIGNATURE == type ||
             TypeScriptStubElementTypes.INDEX_SIGNATURE == type ||
             type == FlowJSElementTypes.MODULE) {
    /* do nothing */
    }
    else if (type == JSStubElementTypes.LITERAL_EXPRESSION) {
      // add 'use strict' pragma as usage
      TreeElement childNode = (TreeElement)element.getFirstChildNode();
      // Only a literal consisting of a single leaf token is checked; the quotes are part of that
      // token's text, so both quote styles are compared.
      if (childNode == element.getLastChildNode() && childNode instanceof LeafPsiElement) {
        String rawText = childNode.getText();
        boolean isUseStrict = false;
        if ("'use strict'".equals(rawText) || "\"use strict\"".equals(rawText)) {
          isUseStrict = true;
        }
        else if (rawText.contains("use strict")) {
          String text = InjectedLanguageManager.getInstance(((LeafPsiElement)childNode).getProject()).getUnescapedText((LeafPsiElement)childNode);
          if ("'use strict'".equals(text) || "\"use strict\"".equals(text)) {
            isUseStrict = true;
          }
        }
        if (isUseStrict) {
          return "\"use strict\"";
        }
      }
    }
    else if (JSElementTypes.FUNCTION_EXPRESSIONS.contains(type) || JSElementTypes.CLASS_EXPRESSIONS.contains(type)) {
      // own name of a function or class expression counts only when it is the default export
      CompositeElement parent = (CompositeElement)element.getTreeParent();
      // Other named expressions get their name only inside their own scope, where
      // calcScopeNameUsage adds it as the scope's own declaration.
      if (parent != null && parent.getElementType() == ES6StubElementTypes.EXPORT_DEFAULT_ASSIGNMENT) {
        identifier = JSElementTypes.CLASS_EXPRESSIONS.contains(type)
                     ? JSClassBase.findOwnNameIdentifier(element)
                     : JSPsiImplUtils.findNameIdentifierOfFunction(element);
      }
    }
    else {
      // Every type in the declarations token set must have a branch above; other node types, such
      // as ordinary expressions, fall through here and yield null.
      assert !JSStubBasedPsiTreeUtil.DECLARATIONS_TOKEN_SET.contains(type) : type + " is not handled";
    }
    return identifier != null ? JSPsiImplUtils.getNameFromIdentifier(identifier) : null;
  }

  /**
   * True if name is declared or assigned anywhere in the caching scopes nested in scope, at any
   * depth, ignoring scope's own entries.
   */
  public static boolean hasDeclarationOrAssignmentInNestedScopes(@NotNull CompositeElement scope, @NotNull String name) {
    return hasDeclarationOrAssignmentInScopeAndNestedScopes(scope, name, true);
  }

  /**
   * Recurses through directChildScopes; at each nested level the rootUsages entry counts plain
   * assignments as well as declarations.
   */
  public static boolean hasDeclarationOrAssignmentInScopeAndNestedScopes(@NotNull CompositeElement scope,
                                                                         @NotNull String name,
                                                                         boolean nestedOnly) {
    JSScopeNamesUsages usages = getScopeNamesUsages(scope);
    if (!nestedOnly) {
      JSScopeDeclarationsAndAssignments assignments = usages.rootUsages.get(name);
      if (assignments != null && assignments.hasDeclarationOrAssignment(true)) {
        return true;
      }
    }
    for (CompositeElement nested : usages.directChildScopes) {
      if (hasDeclarationOrAssignmentInScopeAndNestedScopes(nested, name, false)) return true;
    }
    return false;
  }

  /**
   * Language of the nearest enclosing embedded-content node if its element type forces a dialect,
   * otherwise the language of the file element's type; null when the node is not a TreeElement or
   * has no file element.
   */
  public static Language getLanguage(@NotNull ASTNode element) {
    ASTNode embeddedContent = TreeUtil.findParent(element, JSExtendedLanguagesTokenSetProvider.EMBEDDED_CONTENTS);
    if (embeddedContent != null) {
      JSEmbeddedContentElementType type = ObjectUtils.tryCast(embeddedContent.getElementType(), JSEmbeddedContentElementType.class);
      JSLanguageDialect forcedLanguage;
      if (type != null && (forcedLanguage = type.getForcedLanguage()) != null) {
        return forcedLanguage;
      }
    }
    TreeElement fileElement = element instanceof TreeElement ? TreeUtil.getFileElement((TreeElement)element) : null;
    return fileElement != null ? fileElement.getElementType().getLanguage() : null;
  }

  @Nullable
  public static String getName(@NotNull ASTNode namedElement) {
    IElementType type = namedElement.getElementType();
    if (JSExtendedLanguagesTokenSetProvider.VARIABLES.contains(type)) {
      ASTNode identifier = JSVariableBaseImpl.findVariableNameIdentifier(namedElement);
      if (identifier != null) {
        return identifier.getText();
      }
    }
    else if (JSExtendedLanguagesTokenSetProvider.PROPERTIES.contains(type)) {
      ASTNode identifier = JSPropertyImpl.findNameIdentifier(namedElement);
      if (identifier != null) {
        return identifier.getText();
      }
    }
    return null;
  }

  /**
   * True when any ancestor is a with statement, where names may resolve to object properties at
   * run time.
   */
  public static boolean withinWithStatement(@NotNull ASTNode element) {
    return TreeUtil.findParent(element, JSElementTypes.WITH_STATEMENT) != null;
  }

  /**
   * Finds the node holding the initial value: `var a = b` gives b, `{p: q}` for a property gives
   * q, and the left side of `x = y` gives y through its parent assignment; no initializer, or an
   * assignment node itself, gives null.
   */
  public static ASTNode getInitializerNode(ASTNode ownerNode) {
    IElementType elementType = ownerNode.getElementType();
    ASTNode initializer = null;
    if (JSExtendedLanguagesTokenSetProvider.PROPERTIES.contains(elementType)) {
      // initializer can start after ':', usually PsiElement(JS:COLON)
      initializer = ownerNode.findChildByType(JSExtendedLanguagesTokenSetProvider.EXPRESSIONS);
    }
    else if (elementType == JSStubElementTypes.DEFINITION_EXPRESSION) {
      // initializer is the right operand of the enclosing assignment
      ASTNode parent = ownerNode.getTreeParent();
      if (parent != null && parent.getElementType() == JSStubElementTypes.ASSIGNMENT_EXPRESSION) {
        initializer = JSBinaryExpressionImpl.getROperandNode(parent);
      }
    }
    else if (elementType != JSStubElementTypes.ASSIGNMENT_EXPRESSION) {
      // initializer can start after '='
      ASTNode eqNode = ownerNode.findChildByType(JSTokenTypes.EQ);
      if (eqNode != null) {
        // Searching from the '=' skips any expression child that comes before it.
        initializer = ownerNode.findChildByType(JSExtendedLanguagesTokenSetProvider.EXPRESSIONS, eqNode);
      }
    }
    return initializer;
  }

  /**
   * Tells whether the name declared by declaration is assigned again in its scope. This is true
   * when its map holds more than the declaration, or when a nested caching scope assigns the name
   * without declaring it. hasBlockScope selects the block's map instead of the caching scope's
   * root map. For `var x = 1; x = 2;` in one function, both entries sit in the function's root
   * map, so a size of 2 gives true.
   */
  public static boolean hasLocalReassignments(@NotNull TreeElement declaration, boolean hasBlockScope) {
    String name = getDeclaredOrAssignedName(declaration);
    if (name == null) {
      return false;
    }
    TreeElement scopeNode = ScopeTypesHolder.getBlockOrScopeNamesUsagesHolder(declaration);
    if (scopeNode == null) {
      LOG.warn("Can't find containing scope node, topmost parent is " + TreeUtil.getFileElement(declaration));
      return false;
    }
    // The enclosing node may itself be a caching scope, such as the root; otherwise the caching
    // scope above it owns the index.
    TreeElement cachingScopeNode = ScopeTypesHolder.isScopeNamesUsagesHolder(scopeNode)
                                   ? scopeNode
                                   : ScopeTypesHolder.getScopeNamesUsagesHolder(scopeNode);
    if (cachingScopeNode == null) {
      LOG.error("Can't find containing scope node");
      return false;
    }
    if (!hasBlockScope) {
      // declarations without block scope are kept in the caching scope usages
      scopeNode = cachingScopeNode;
    }
    JSScopeNamesUsages scopeNamesUsages = getScopeNamesUsages((CompositeElement)cachingScopeNode);
    Map<String, JSScopeDeclarationsAndAssignments> rootUsages =
      scopeNode == cachingScopeNode
      ? scopeNamesUsages.rootUsages
      : scopeNamesUsages.blockUsages.getOrDefault(scopeNode, Collections.emptyMap());
    JSScopeDeclarationsAndAssignments assignments = rootUsages.get(name);
    if (assignments == null) {
      LOG.error("Can't find assignments");
      return false;
    }
    List<CompositeElement> rootElements = assignments.getElements();
    // The list must contain the declaration; a single entry that is another node means the index
    // and the tree disagree.
    if (rootElements.isEmpty() || (rootElements.size() == 1 && rootElements.get(0) != declaration)) {
      LOG.error("Can't find declaration in current scope assignment");
      return false;
    }
    if (rootElements.size() > 1) {
      return true;
    }
    // Names that nested caching scopes assign without declaring, such as an inner function doing
    // `x = 3` with no x of its own.
    Set<CompositeElement> childScopesWithAssignment = scopeNamesUsages.getChildScopesHavingAssignmentWithoutDeclaration(name);
    if (childScopesWithAssignment.isEmpty()) {
      return false;
    }
    // Every direct child scope lies inside the caching scope, so for a declaration without block
    // scope any of them counts.
    if (scopeNode == cachingScopeNode) {
      return true;
    }
    // check if any child scope with an assignment lies within the block scope
    for (TreeElement childScope : childScopesWithAssignment) {
      if (isParentUpTo(childScope, scopeNode, cachingScopeNode)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Walks up from child, inclusive, and reports whether parent is reached before stopAt; reaching
   * stopAt or the root first gives false.
   */
  private static boolean isParentUpTo(@NotNull TreeElement child, @NotNull TreeElement parent, @NotNull TreeElement stopAt) {
    for (TreeElement e = child; e != null; e = (TreeElement)e.getTreeParent()) {
      if (e == parent) return true;
      if (e == stopAt) return false;
    }
    return false;
  }

  /**
   * Token sets and ancestor lookups that decide which nodes own a cached name index and which only
   * get a per-block map inside one.
   */
  static class ScopeTypesHolder {

    /**
     * Node types that own a cached JSScopeNamesUsages: scope elements, JS file elements, embedded
     * contents, TypeScript callable type members and index signatures.
     */
    private final static TokenSet SCOPE_TYPES_FOR_CACHING = TokenSet.orSet(
      JSExtendedLanguagesTokenSetProvider.SCOPE_ELEMENTS,
      TokenSet.forAllMatching(type -> type instanceof JSFileElementType),
      JSExtendedLanguagesTokenSetProvider.EMBEDDED_CONTENTS,
      TypeScriptElementTypes.CALLABLE_TYPE_MEMBERS,
      TokenSet.create(TypeScriptStubElementTypes.INDEX_SIGNATURE)
    );
    /**
     * Blocks, for and for-in statements, and catch blocks; their block-scoped declarations are
     * filed under the node in the enclosing cache's blockUsages.
     */
    private final static TokenSet BLOCK_SCOPE_TYPES = TokenSet.orSet(JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS, TokenSet.create(
      JSElementTypes.FOR_STATEMENT, JSElementTypes.FOR_IN_STATEMENT, JSElementTypes.CATCH_BLOCK));
    /**
     * The types that definesScope accepts, apart from the tree root.
     */
    final static TokenSet SCOPE_TYPES = TokenSet.orSet(SCOPE_TYPES_FOR_CACHING, BLOCK_SCOPE_TYPES);

    /**
     * Nearest strict ancestor that is a block or a caching scope; the element itself is not
     * considered.
     */
    private static TreeElement getBlockOrScopeNamesUsagesHolder(@NotNull TreeElement element) {
      for (CompositeElement parent = (CompositeElement)element.getTreeParent(); parent != null; parent = (CompositeElement)parent.getTreeParent()) {
        if (BLOCK_SCOPE_TYPES.contains(parent.getElementType()) || isScopeNamesUsagesHolder(parent)) return parent;
      }
      return null;
    }

    /**
     * Nearest strict ancestor that owns a cached index; since the root counts, this is null only
     * when element is the root.
     */
    private static TreeElement getScopeNamesUsagesHolder(@NotNull TreeElement element) {
      for (CompositeElement parent = (CompositeElement)element.getTreeParent(); parent != null; parent = (CompositeElement)parent.getTreeParent()) {
        if (isScopeNamesUsagesHolder(parent)) return parent;
      }
      return null;
    }

    /**
     * The tree root counts even when its type is not listed, so each node below it has an
     * enclosing caching scope.
     */
    private static boolean isScopeNamesUsagesHolder(@NotNull TreeElement element) {
      return SCOPE_TYPES_FOR_CACHING.contains(element.getElementType()) || element.getTreeParent() == null;
    }
  }

  /**
   * Name index of one caching scope, filled by calcScopeNameUsage, with two derived sets built
   * lazily on first use.
   */
  public static final class JSScopeNamesUsages {

    /**
     * Shared index returned for nodes that are not caching scopes.
     */
    static final JSScopeNamesUsages EMPTY = new JSScopeNamesUsages();

    /**
     * Declared or assigned name => its declarations (variable, parameter, function, class, import/export specifier)
     * and definition expressions
     */
    @NotNull
    public Map<String, JSScopeDeclarationsAndAssignments> rootUsages = new THashMap<>();
    /**
     * Per block node, the names declared with block scope directly in that block's part of this
     * scope, excluding nested caching scopes.
     */
    @NotNull
    public Map<TreeElement, Map<String, JSScopeDeclarationsAndAssignments>> blockUsages = new THashMap<>();
    /**
     * Nearest caching scopes nested in this one; the walk does not descend into them.
     */
    @NotNull
    final Set<CompositeElement> directChildScopes = new HashSet<>();
    public boolean hasES6ModuleElement = false;
    /**
     * Lazy caches written only once fully built; through volatile a concurrent caller sees either
     * null, and computes the value itself, or the complete value.
     */
    @Nullable private volatile Set<String> namesAssignedWithoutDeclaration = null;
    @Nullable private volatile Map<String, Set<CompositeElement>> childScopesHavingAssignmentWithoutDeclaration = null;

    @NotNull
    private Set<CompositeElement> getChildScopesHavingAssignmentWithoutDeclaration(@NotNull String name) {
      return getChildScopesHavingAssignmentWithoutDeclaration().getOrDefault(name, Collections.emptySet());
    }

    @NotNull
    private Map<String, Set<CompositeElement>> getChildScopesHavingAssignmentWithoutDeclaration() {
      Map<String,Set<CompositeElement>> childScopesByName = childScopesHavingAssignmentWithoutDeclaration;
      if (childScopesByName != null) {
        return childScopesByName;
      }

      // With no children, the empty map is stored so later calls return at once.
      if (directChildScopes.isEmpty()) {
        return childScopesHavingAssignmentWithoutDeclaration = Collections.emptyMap();
      }
      childScopesByName = new THashMap<>();
      for (CompositeElement childScope : directChildScopes) {
        final JSScopeNamesUsages childNamesUsages = getScopeNamesUsages(childScope);
        Set<String> childScopeNamesWithoutDeclarations = childNamesUsages.getNamesAssignedWithoutDeclaration();
        for (String childScopeNameWithoutDeclaration : childScopeNamesWithoutDeclarations) {
          Set<CompositeElement> elements = childScopesByName.get(childScopeNameWithoutDeclaration);
          if (elements == null) {
            elements = new THashSet<>();
            childScopesByName.put(childScopeNameWithoutDeclaration, elements);
          }
          elements.add(childScope);
        }
      }
      childScopesHavingAssignmentWithoutDeclaration = childScopesByName;
      return childScopesByName;
    }

    @NotNull
    private Set<String> getNamesAssignedWithoutDeclaration() {
      Set<String> namesWithoutDeclaration = namesAssignedWithoutDeclaration;
      if (namesWithoutDeclaration != null) {
        return namesWithoutDeclaration;
      }
      namesWithoutDeclaration = new THashSet<>();
      for (CompositeElement childScope : directChildScopes) {
        namesWithoutDeclaration.addAll(getScopeNamesUsages(childScope).getNamesAssignedWithoutDeclaration());
      }
      for (Map.Entry<String, JSScopeDeclarationsAndAssignments> entry : rootUsages.entrySet()) {
        if (entry.getValue().hasAssignmentWithoutDeclaration()) {
          namesWithoutDeclaration.add(entry.getKey());
        }
        else {
          namesWithoutDeclaration.remove(entry.getKey());
        }
      }
      return namesAssignedWithoutDeclaration = namesWithoutDeclaration;
    }
  }

  /**
   * Declarations and unqualified assignments of one name in one scope or block, in tree-walk
   * order.
   */
  public static class JSScopeDeclarationsAndAssignments {

    /**
     * Shared instance for absent names; must not be added to.
     */
    static final JSScopeDeclarationsAndAssignments EMPTY = new JSScopeDeclarationsAndAssignments();

    /**
     * CompositeElements like JSVariable or other declarations or JSDefinitionExpression
     */
    @NotNull
    private final List<CompositeElement> myElements = new SmartList<>();

    /**
     * With includeAssignments any entry counts; otherwise only entries that are not definition
     * expressions, that is, real declarations.
     */
    public boolean hasDeclarationOrAssignment(boolean includeAssignments) {
      if (includeAssignments) {
        return !myElements.isEmpty();
      }
      else {
        int size = myElements.size();
        for (int i = 0; i < size; i++) {
          CompositeElement element = myElements.get(i);
          if (element.getElementType() != JSStubElementTypes.DEFINITION_EXPRESSION) {
            return true;
          }
        }
        return false;
      }
    }

    /**
     * True if any entry is a definition expression, the left side of an assignment such as `x =
     * 1`.
     */
    public boolean hasAssignments() {
      int size = myElements.size();
      for (int i = 0; i < size; i++) {
        CompositeElement element = myElements.get(i);
        if (element.getElementType() == JSStubElementTypes.DEFINITION_EXPRESSION) {
          return true;
        }
      }
      return false;
    }

    /**
     * True only when the list is non-empty and every entry is a definition expression; an empty
     * list gives false.
     */
    public boolean hasAssignmentWithoutDeclaration() {
      int size = myElements.size();
      for (int i = 0; i < size; i++) {
        CompositeElement element = myElements.get(i);
        if (element.getElementType() != JSStubElementTypes.DEFINITION_EXPRESSION) {
          return false;
        }
      }
      return !myElements.isEmpty();
    }

    public void add(@NotNull CompositeElement element) {
      myElements.add(element);
    }

    /**
     * Index of the last entry that sorts before context, stepping back one if that entry's range
     * encloses context, or -1 if none. A list of one entry returns 0 without any position check.
     */
    private int findNearestDefinitionIndex(@NotNull ASTNode context) {
      if (myElements.isEmpty()) {
        return -1;
      }
      else if (myElements.size() == 1) {
        return 0;
      }
      int i = Collections.binarySearch(myElements, context, POSITIONS_COMPARATOR);
      if (i < 0) {
        // A miss returns -(insertion point) - 1, so -i - 2 is the index just before the insertion
        // point, the last entry sorting before context; -1 means context precedes them all.
        i = -i - 2; // yeah, hard to read: "insertion point" - 1
      }
      if (i == -1) {
        return i;
      }
      CompositeElement definitionExpression = myElements.get(i);
      // For an assignment, the enclosing assignment expression's range is used, so a context
      // inside `x = f(x)` does not pick that same assignment.
      if (definitionExpression.getElementType() == JSStubElementTypes.DEFINITION_EXPRESSION) {
        definitionExpression = (CompositeElement)definitionExpression.getTreeParent();
      }
      // Example: entries at offsets 10 and 30, the second in an assignment spanning 30 to 38, and
      // context at 36; the search gives 1, the range contains 36, so 0 is returned.
      if (definitionExpression.getTextRange().contains(context.getTextRange())) {
        return i - 1;
      }
      return i;
    }

    /**
     * @param context returns definition(s) not below to context
     */
    @Nullable
    public CompositeElement findNearestDefinition(@NotNull ASTNode context) {
      int i = findNearestDefinitionIndex(context);
      // Null when no entry precedes context.
      return i >= 0 ? myElements.get(i) : null;
    }

    /**
     * Offers each entry to processor once, stopping and returning false when it does. With
     * startFromNearest it begins at the nearest preceding definition and goes backwards, wrapping
     * to the end: for three entries and a start of 1 the order is 1, 0, 2. When nothing precedes
     * context it starts from the last entry.
     */
    public boolean processElements(@NotNull ASTNode context,
                                   @NotNull PsiScopeProcessor processor,
                                   boolean startFromNearest) {
      if (myElements.isEmpty()) {
        return true;
      }
      if (!startFromNearest) {
        for (CompositeElement element : myElements) {
          PsiElement psi = element.getPsi();
          if (!processor.execute(psi, ResolveState.initial())) {
            return false;
          }
        }
        return true;
      }
      else {
        int start = findNearestDefinitionIndex(context);
        if (start == -1) {
          start = myElements.size() - 1;
        }
        int i = start;
        do {
          PsiElement psi = myElements.get(i).getPsi();
          if (!processor.execute(psi, ResolveState.initial())) {
            return false;
          }
          if (--i == -1) {
            i = myElements.size() - 1;
          }
        }
        while (i != start);
        return true;
      }
    }

    /**
     * Start offset ascending, then longer first, so a node sorts before a child that starts at the
     * same offset.
     */
    private static final Comparator<ASTNode> POSITIONS_COMPARATOR =
      Comparator.comparing(ASTNode::getStartOffset).thenComparing(ASTNode::getTextLength, Comparator.reverseOrder());

    @NotNull
    public List<CompositeElement> getElements() {
      return myElements;
    }
  }
}
