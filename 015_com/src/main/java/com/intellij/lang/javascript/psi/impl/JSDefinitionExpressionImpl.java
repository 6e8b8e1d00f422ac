/*
 * Models the target of a JavaScript assignment, such as the left side of `a.b = 1`, as a named,
 * stub-backed element. Most getters answer from the green stub when one is loaded and otherwise
 * compute from the syntax tree. Namespace facts (qualified namespace, context, locality,
 * declaration flag) come from calculateSymbolNamespace, whose tree-based result is cached per
 * element and invalidated when the containing file changes. The name is cached separately in a
 * field that clearCaches resets. Type, icon and indexing data are derived from JSDoc comments and
 * from the assigned value, while delete and setName edit the surrounding assignment or reference.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSIndexingDataHolder;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSIconProvider;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JavaScriptTypeHelper;
import com.intellij.lang.javascript.psi.stubs.JSBaseTypesIndex;
import com.intellij.lang.javascript.psi.stubs.JSDefinitionExpressionStub;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.StubTreeUtil;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementation of JSDefinitionExpression.
 */
public class JSDefinitionExpressionImpl extends JSQualifiedNamedElementBaseImpl<JSDefinitionExpressionStub>
  implements JSDefinitionExpression, JSCachingTypeOwner, StubBasedPsiElement<JSDefinitionExpressionStub>, JSIndexingDataHolder
{
  /**
   * Sentinel stored in myName to record that the name was already computed and found absent, so it
   * is not recomputed; checks against it use reference comparison with this constant.
   */
  private static final String NULL_NAME = "^null";

  /**
   * Tree-derived name cache: null means not yet computed, NULL_NAME means computed with no name.
   */
  private String myName;

  private static final Key<ParameterizedCachedValue<JSNamespace, JSDefinitionExpressionImpl>> SYMBOL_NAMESPACE_PROVIDER_KEY = Key.create("js.definition.expression.symbol.namespace");
  /**
   * Passes a null recursion guard and makes the cached namespace depend on the containing file, so
   * any edit to that file forces a recompute.
   */
  private static final ParameterizedCachedValueProvider<JSNamespace, JSDefinitionExpressionImpl> SYMBOL_NAMESPACE_PROVIDER = definition -> {
    final JSNamespace symbolNamespace = definition.calculateSymbolNamespace(null);
    return CachedValueProvider.Result.create(symbolNamespace, definition.getContainingFile());
  };

  public JSDefinitionExpressionImpl(ASTNode node) {
    super(node);
  }

  public JSDefinitionExpressionImpl(@NotNull final JSDefinitionExpressionStub stub) {
    super(stub, JSStubElementTypes.DEFINITION_EXPRESSION);
  }

  @Nullable
  public JSExpression getExpression() {
    // The target is the first child node whose type is in the EXPRESSIONS set; null if the node
    // has none.
    final ASTNode expressionNode = getExpressionNode(getNode());
    return expressionNode != null ? (JSExpression)expressionNode.getPsi() : null;
  }

  @Nullable
  public static ASTNode getExpressionNode(@NotNull ASTNode node) {
    return node.findChildByType(JSExtendedLanguagesTokenSetProvider.EXPRESSIONS);
  }

  @Nullable
  public JSExpression getInitializer() {
    return JSPsiImplUtils.getRightmostOperand(this);
  }

  @Override
  public boolean hasInitializer() {
    return getInitializer() != null;
  }

  @Override
  public JSExpression getInitializerOrStub() {
    final JSDefinitionExpressionStub stub = getStub();
    if (stub != null) {
      // When the stub was built without initializer stubs, no initializer is available in stub
      // mode, so null is returned rather than loading the tree.
      if (!stub.keepsInitializerStub()) return null;
      StubElement<?> sibling = StubTreeUtil.getNextSibling(stub, JSExtendedLanguagesTokenSetProvider.EXPRESSIONS);
      // Walks through chained assignments: for `a = b = f` the next expression stub after `a` is
      // the assignment `b = f`, so the loop steps to its first child `b` and takes the next
      // sibling `f`, which is returned. It relies on each assignment stub having at least one
      // child stub.
      while (sibling != null) {
        if (sibling.getStubType() != JSStubElementTypes.ASSIGNMENT_EXPRESSION) {
          return (JSExpression)sibling.getPsi();
        }
        sibling = StubTreeUtil.getNextSibling(sibling.getChildrenStubs().get(0), JSExtendedLanguagesTokenSetProvider.EXPRESSIONS);
      }
      return null;
    }
    return getInitializer();
  }

  @Nullable
  public JSType calculateType() {
    JSExpression expression = getExpression();
    // Export targets are checked by JSSymbolUtil.isExplicitExportReference and are typed even
    // outside plain JavaScript dialects.
    boolean isExportsAssignment = expression instanceof JSReferenceExpression &&
                                  JSSymbolUtil.isExplicitExportReference((JSReferenceExpression)expression);
    if (!DialectDetector.isJavaScript(this) && !isExportsAssignment) {
      return null;
    }
    if (getInitializerOrStub() instanceof JSFunctionItem) {
      // function itself can be src for doc
      return null;
    }
    // Precedence: a JSDoc type wins, then a framework alias type for exports, then the indexing
    // type of the right operand.
    JSType type = doGetTypeFromComment();

    PsiElement parent = getParent();
    if (type == null && parent instanceof JSAssignmentExpression) {
      final JSExpression rOp = ((JSAssignmentExpression)parent).getROperand();

      if (rOp != null) {
        // For exports assigned a plain reference, the first indexing handler that returns a
        // non-null alias type decides the type; later handlers are not asked.
        if (isExportsAssignment) {
          JSExpression initializer = getInitializer();
          if (initializer instanceof JSReferenceExpression) {
            JSQualifiedName alias = JSSymbolUtil.getAccurateReferenceName((JSReferenceExpression)initializer);
            if (alias != null) {
              JSTypeSource source = JSTypeSourceFactory.createTypeSource(this, true);
              for (FrameworkIndexingHandler handler : FrameworkIndexingHandler.getIndexingHandlers()) {
                JSType t = handler.getExportsInnerAliasType(alias, source);
                if (t != null) {
                  type = t;
                  break;
                }
              }
            }
          }
        }

        if (type == null) {
          type = JavaScriptTypeHelper.getInstance().getTypeForIndexing(rOp, this);
        }

        // Types of ordinary assignments are made non-strict, while export types keep their
        // strictness.
        if (type != null && !isExportsAssignment) {
          type = JSTypeUtils.copyWithStrict(type, false);
        }
      }
    }

    return type;
  }

  @Nullable
  public JSType getTypeFromComment() {
    if (getInitializerOrStub() instanceof JSFunctionItem) {
      // function itself can be src for doc
      return null;
    }

    return doGetTypeFromComment();
  }

  @Nullable
  private JSType doGetTypeFromComment() {
    PsiElement docComment = JSDocumentationUtils.findDocComment(this);
    // An own JSDoc comment takes priority. If it exists but has no @type, null is returned and the
    // scope comment is not consulted.
    if (docComment instanceof JSDocComment) {
      String type = ((JSDocComment)docComment).getType();
      if (type != null) {
        return JSTypeUtils.createType(type, JSTypeSourceFactory.createTypeSource(docComment, true));
      }
    }
    else {
      // Fallback when there is no own doc comment: the enclosing scope comment's property map is
      // looked up by this element's unqualified name.
      final PsiComment commentSource = JSDocumentationUtils.findScopeComment(this);
      if (commentSource instanceof JSDocComment) {
        Map<JSQualifiedName, String> propertiesList = ((JSDocComment)commentSource).getProperties();
        String propertyName = getName();
        String type;
        if (propertiesList != null && propertyName != null &&
            (type = propertiesList.get(JSQualifiedNameImpl.create(propertyName, null))) != null) {
          return JSTypeUtils.createType(type, JSTypeSourceFactory.createTypeSource(commentSource, true));
        }
      }
    }
    return null;
  }

  @Override
  public void clearCaches() {
    // Only the tree-derived name is cached here; the namespace cache is managed by
    // CachedValuesManager.
    myName = null;
  }

  public String getName() {
    final JSDefinitionExpressionStub stub = getGreenStub();
    // A loaded stub is authoritative and bypasses both the cache and the private-field check
    // below.
    if (stub != null) return stub.getName();

    String name = myName;
    if (name == null) {
      JSExpression expression = getExpression();
      if (expression instanceof JSReferenceExpression) {
        name = ((JSReferenceExpression)expression).getReferenceName();
      }
      else if (expression instanceof JSIndexedPropertyAccessExpression) {
        name = JSSymbolUtil.getIndexedPropertyName((JSIndexedPropertyAccessExpression)expression);
      }

      // Storing the sentinel keeps a nameless target, such as a computed index, from being
      // re-evaluated on every call.
      if (name == null) name = NULL_NAME;
      myName = name;
    }
    // The private `#field` check runs on every call and is not cached, so such a target reports no
    // name even though the cache may hold one.
    if (name != NULL_NAME &&
        DialectDetector.hasFeature(this, JSLanguageFeature.PRIVATE_SHARP_SYNTAX) &&
        JSUtils.isPrivateFieldSharpAccessContext(getExpression())) {
      // a private #field access yields no name
      name = NULL_NAME;
    }
    return name != NULL_NAME ? name : null;
  }

  public PsiElement setName(@NotNull String newName) throws IncorrectOperationException {
    JSExpression expression = getExpression();
    // Only reference targets can be renamed; for other targets, such as indexed access, nothing
    // changes and null is returned.
    if (expression instanceof JSReferenceExpressionImpl) {
      return ((JSReferenceExpressionImpl)expression).handleElementRenameInternal(newName);
    }

    return null;
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSDefinitionExpression(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  public Icon getIcon(int flags) {
    JSExpression init = getInitializerOrStub();
    Icon baseIcon;
    // A call initializer counts as a class definition only when its indexing data records base
    // types.
    boolean isClassInitializer = init instanceof JSCallExpression;
    if (isClassInitializer) {
      JSCallExpression call = (JSCallExpression)init;
      JSElementIndexingData indexingData = call.getIndexingData();
      Collection<Pair<String, String>> baseTypes = indexingData != null ? indexingData.getBaseTypes() : null;
      isClassInitializer = baseTypes != null;
    }

    if (isClassInitializer) {
      // The class icon is returned as is, without the decoration applied to the other branches.
      return JSIconProvider.getForLanguage(this).getClassIcon();
    }
    else {
      // Functions get their function icon, class initializers their own icon, and anything else
      // the field icon, each then decorated by getIcon(this, ...).
      baseIcon = init instanceof JSFunction ? JSFunctionImpl.getFunctionBaseIcon((JSFunction)init)
                                            : init instanceof JSClassBase ? init.getIcon(flags) :
                                              PlatformIcons.FIELD_ICON;
    }
    return getIcon(this, baseIcon, flags);
  }

  public void delete() throws IncorrectOperationException {
    final PsiElement parent = getParent();

    if (parent instanceof JSAssignmentExpression) {
      PsiElement exprParent = parent.getParent();

      if (exprParent instanceof JSStatement) {
        // For `a = 1;` the whole statement goes; under any other statement only the assignment is
        // removed.
        if (exprParent instanceof JSExpressionStatement) {
          exprParent.delete();
        }
        else {
          parent.delete();
        }

        return;
      }
      else if (exprParent instanceof JSBinaryExpression) {
        // Inside a binary expression the assignment is replaced by its right operand, so the
        // surrounding expression keeps its value.
        parent.replace(((JSAssignmentExpression)parent).getROperand());
        return;
      }
      else if (exprParent instanceof JSVariable) {
        final JSVariable var = (JSVariable)exprParent;
        // For `var v = a = 1` the variable's initializer becomes `1`, dropping only the assignment
        // to `a`.
        var.getInitializer().replace(((JSAssignmentExpression)parent).getROperand());
        return;
      }
    }

    // Any other placement falls back to the default deletion of this element alone.
    super.delete();
  }

  @Nullable
  public ASTNode findNameIdentifier() {
    PsiElement nameIdentifier = getNameIdentifier();
    return nameIdentifier != null ? nameIdentifier.getNode() : null;
  }

  public PsiElement getNameIdentifier() {
    final JSExpression expression = getExpression();
    // Indexed-access targets have no name identifier and yield null.
    return expression instanceof JSReferenceExpression ? ((JSReferenceExpression)expression).getReferenceNameElement() : null;
  }

  public JSExpression replace(JSExpression expr) {
    return JSChangeUtil.replaceExpression(this, expr);
  }

  @Nullable
  public JSQualifiedName getNamespace() {
    JSDefinitionExpressionStub stub = getGreenStub();
    if (stub != null) return stub.getNamespace();

    JSNamespace jsNamespace = getSymbolNamespace();
    // Local namespaces are reported as no namespace, so only global qualified names reach callers.
    return jsNamespace.isLocal() ? null : jsNamespace.getQualifiedName();
  }

  @NotNull
  private JSNamespace getSymbolNamespace() {
    // Parameterized cache keyed on this element, filled by SYMBOL_NAMESPACE_PROVIDER.
    return CachedValuesManager.getManager(getProject()).getParameterizedCachedValue(this, SYMBOL_NAMESPACE_PROVIDER_KEY,
                                                                                    SYMBOL_NAMESPACE_PROVIDER, false, this);
  }

  @NotNull
  public JSNamespace calculateSymbolNamespace(@Nullable Set<PsiElement> recursionGuard) {
    JSQualifiedName namespace = null;
    boolean namespaceExplicitlyDeclared = false;
    JSContext jsContext = JSContext.UNKNOWN;
    boolean isDeclaration = true;
    // These defaults survive when nothing below overrides them; the stub path never sets isLocal,
    // so it stays false there.
    boolean isLocal = false;

    JSDefinitionExpressionStub stub = getGreenStub();
    if (stub != null) {
      namespace = stub.getNamespace();
      namespaceExplicitlyDeclared = stub.isNamespaceExplicitlyDeclared();
      jsContext = stub.getJSContext();
      isDeclaration = stub.isDeclaration();
    }
    else {
      JSExpression expression = getExpression();
      // Qualifier of the target: the `a.b` in `a.b.c = 1` or the `a` in `a['x'] = 1`; null for a
      // bare name.
      JSExpression qualifier = expression instanceof JSReferenceExpression ? ((JSReferenceExpression)expression).getQualifier() :
                               expression instanceof JSIndexedPropertyAccessExpression ?
                               ((JSIndexedPropertyAccessExpression)expression).getQualifier() : null;
      PsiElement docComment = JSDocumentationUtils.findDocComment(this);
      if (docComment instanceof JSDocComment) {
        namespaceExplicitlyDeclared = ((JSDocComment)docComment).isNamespaceExplicitlyDeclared();
        // A namespace from the doc comment is used when the doc declares it explicitly or when the
        // target has no qualifier.
        if (namespaceExplicitlyDeclared || qualifier == null) {
          namespace = ((JSDocComment)docComment).getNamespace();
        }
      }

      if (!namespaceExplicitlyDeclared && qualifier != null) {
        // Local evaluation of the qualifier, when it succeeds, supplies all flags, including
        // strictness as the explicit flag.
        final JSNamespace locallyEvaluated = JSSymbolUtil.evaluateNamespaceLocally(qualifier, recursionGuard);

        if (locallyEvaluated != null) {
          namespace = locallyEvaluated.getQualifiedName();
          namespaceExplicitlyDeclared = locallyEvaluated.isSourceStrict();
          jsContext = locallyEvaluated.getJSContext();
          isDeclaration = locallyEvaluated.isDeclaration();
          isLocal = locallyEvaluated.isLocal();
        }
        else {
          namespace = JSSymbolUtil.getReferencedNamespace(qualifier);

          // A single-segment referenced namespace (no parent) is treated as local.
          if (namespace != null && namespace.getParent() == null) {
            isLocal = true;
          }
        }
        if (expression instanceof JSReferenceExpression && JSSymbolUtil.isExplicitExportReference((JSReferenceExpression)expression)) {
          isLocal = true;
        }
      }
      else if (!namespaceExplicitlyDeclared) {
        // A bare name counts as explicitly declared unless it sits inside a `with` statement.
        namespaceExplicitlyDeclared = !JSTreeUtil.withinWithStatement(this.getNode());
        String name = getName();
        if (name != null) {
          // A bare name is local only if it resolves locally to another kind of element whose own
          // namespace is local; resolving to another definition expression leaves it non-local.
          final PsiElement el = JSStubBasedPsiTreeUtil.resolveLocally(name, this);
          if (el instanceof JSPsiElementBase && !(el instanceof JSDefinitionExpression)) {
            isLocal = ((JSPsiElementBase)el).getJSNamespace().isLocal();
          }
        }
      }

      // The context is computed from the tree only when neither the stub nor local evaluation
      // supplied one.
      if (jsContext == JSContext.UNKNOWN) {
        jsContext = JSSymbolUtil.getContext(this, true);
      }
    }

    return JSNamedTypeFactory.createNamespace(namespace, jsContext, this, namespaceExplicitlyDeclared, isDeclaration, isLocal);
  }

  @Override
  public boolean isNamespaceExplicitlyDeclared() {
    JSDefinitionExpressionStub stub = getGreenStub();
    if (stub != null) return stub.isNamespaceExplicitlyDeclared();

    return getSymbolNamespace().isExplicitlyDeclared();
  }

  @Override
  @NotNull
  public JSNamespace getJSNamespace() {
    JSDefinitionExpressionStub stub = getGreenStub();
    if (stub != null) {
      return stub.getJSNamespace();
    }
    return getSymbolNamespace();
  }

  @NotNull
  public JSContext getJSContext() {
    JSDefinitionExpressionStub stub = getGreenStub();
    if (stub != null) {
      return stub.getJSContext();
    }
    return getSymbolNamespace().getJSContext();
  }

  @Override
  public String getQualifiedName() {
    return JSPsiImplUtils.buildQualifiedNameFromNamespaceAndName(this);
  }

  @NotNull
  public JSAttributeList.AccessType getAccessType() {
    JSDefinitionExpressionStub stub = getGreenStub();
    if (stub != null) {
      return stub.getAccessType();
    }
    return JSPsiImplUtils.getAccessType(this);
  }

  @Nullable
  public JSElementIndexingData calculateIndexingData() {
    JSElementIndexingData result = null;
    String propName = getName();

    // For `Foo.prototype = Bar`, the right operand's locally evaluated namespace becomes a
    // base-type record for Foo.
    if ("prototype".equals(propName)) {
      PsiElement parent = getParent();
      if (parent instanceof JSAssignmentExpression) {
        JSExpression rOp = ((JSAssignmentExpression) parent).getROperand();

        final JSNamespace rOpNamespace = JSSymbolUtil.evaluateNamespaceLocally(rOp);
        if (rOpNamespace != null) {
          result = createBaseTypeIndexingData(rOpNamespace);
        }
      }
    }

    PsiComment docComment = JSDocumentationUtils.findDocComment(this);

    // JSDoc @class or @interface tags add explicit flags, creating indexing data if the prototype
    // step produced none.
    if (docComment instanceof JSDocComment && (((JSDocComment)docComment).isClassExplicitly() ||
        ((JSDocComment) docComment).hasInterfaceTag())) {
      if (result == null) result = new JSElementIndexingDataImpl();

      if (((JSDocComment) docComment).isClassExplicitly()) result.setIsClassExplicitly();

      if (((JSDocComment) docComment).hasInterfaceTag()) result.setIsInterfaceExplicitly();
    }


    // Null when neither a prototype base type nor a class or interface tag applies.
    return result;
  }

  @Nullable
  public JSElementIndexingData getIndexingData() {
    return JSImplicitElementProviderImpl.getIndexingData(this);
  }

  @Nullable
  private JSElementIndexingData createBaseTypeIndexingData(@Nullable JSNamespace rOpenNamespace) {
    JSQualifiedName namespace = getNamespace();
    // Instance-context targets and targets lacking either namespace get no base-type record;
    // otherwise this element's namespace is paired with the serialized namespace of the assigned
    // value.
    if (getJSContext() != JSContext.INSTANCE && namespace != null && rOpenNamespace != null) {
      JSElementIndexingData data = new JSElementIndexingDataImpl();
      final String qualName = JSBaseTypesIndex.serializeHierarchyElement(rOpenNamespace);
      data.addBaseType(namespace.getQualifiedName(), qualName);
      return data;
    }

    return null;
  }

  @Override
  public boolean isDeclaration() {
    JSDefinitionExpressionStub stub = (getGreenStub());
    if (stub != null) return stub.isDeclaration();

    return getSymbolNamespace().isDeclaration();
  }

  @Override
  public boolean isUnderCondition() {
    JSDefinitionExpressionStub stub = (getGreenStub());
    if (stub != null) return stub.isUnderCondition();

    // Looks for the nearest enclosing `if` or execution scope; only an `if` met first counts, so
    // an `if` outside the enclosing function does not make this conditional.
    return PsiTreeUtil.getParentOfType(this, JSIfStatement.class, JSExecutionScope.class) instanceof JSIfStatement;
  }
}
