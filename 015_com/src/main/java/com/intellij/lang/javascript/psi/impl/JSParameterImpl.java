/*
 * Represents one formal parameter of a function, catch block or index signature, which is whatever
 * enclosing owner getOwner finds. Questions such as rest, optional and strict are answered from
 * the green stub when one exists. Otherwise they come from the parameter's own tokens, and as a
 * last resort from the enclosing JSFunctionBaseImpl. The explicit type comes from an inline
 * annotation, then the function's doc comment, then an `instanceof` clause. The inferred type
 * falls back to the matching parameter of an overridden method. getTypeDecorator caches these
 * answers together in one decorator per element, and deletion is routed through the parameter
 * list.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.actionscript.psi.ActionScriptPsiImplUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSCatchBlock;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSParameterImpl extends JSVariableBaseImpl<JSParameterStub, JSParameter> implements JSParameter,
                                                                                                 StubBasedPsiElement<JSParameterStub> {

  /**
   * Key under which each parameter stores its cached decorator.
   */
  private static final Key<ParameterizedCachedValue<JSParameterTypeDecorator, JSParameterImpl>> TYPE_KEY = Key.create("js.parameter.type");

  /**
   * Computes the decorator for one parameter. Rest-ness is taken from the stub when present;
   * otherwise `...` makes it rest, and a parameter with no colon (no inline type) can still be
   * marked rest by the enclosing function.
   */
  private static final ParameterizedCachedValueProvider<JSParameterTypeDecorator, JSParameterImpl> TYPE_PROVIDER = psi -> {
    final JSParameterStub stub = psi.getGreenStub();
    boolean isTypeRest;

    if (stub != null) {
      isTypeRest = stub.isTypeRest();
    } else {
      isTypeRest = psi.isRest();
      if (!isTypeRest && psi.getNode().findChildByType(JSTokenTypes.COLON) == null) {
        // The parent is the parameter list and the grandparent the function; any other grandparent
        // leaves isTypeRest false.
        PsiElement grandParent = psi.getParent().getParent();
        if (grandParent instanceof JSFunctionBaseImpl) {
          isTypeRest = ((JSFunctionBaseImpl)grandParent).isRest(psi);
        }
      }
    }
    JSParameterTypeDecorator decorator = new JSParameterTypeDecoratorImpl(
      psi.getName(),
      psi.getSimpleType(),
      psi.isOptional(),
      isTypeRest,
      psi.isTypeStrict()
    ) {
      // Calls back into the parameter on every request, so the inferred type is not frozen at the
      // time the decorator is built.
      @Override
      @Nullable
      public JSType getInferredType() {
        return psi.getInferredType();
      }
    };
    // The parameter itself is the cache dependency, so edits to it drop the cached decorator.
    return CachedValueProvider.Result.create(decorator, psi);
  };

  public JSParameterImpl(final ASTNode node) {
    super(node);
  }

  public JSParameterImpl(JSParameterStub stub) {
    super(stub, JSStubElementTypes.FORMAL_PARAMETER);
  }

  public JSParameterImpl(JSParameterStub stub, JSStubElementType<JSParameterStub, JSParameter> elementType) {
    super(stub, elementType);
  }

  @Override
  public JSFunction getDeclaringFunction() {
    // Returns null when the owner is a catch block or an index signature, or when there is no
    // owner.
    final JSElement owner = getOwner(this);
    return owner instanceof JSFunction ? (JSFunction) owner : null;
  }

  /**
   * Only the `...` token counts here; a rest flag coming from the function is visible only through
   * the decorator.
   */
  public boolean isRest() {
    final JSParameterStub stub = getGreenStub();
    if (stub != null) return stub.isRest();

    return getNode().findChildByType(JSTokenTypes.DOT_DOT_DOT) != null;
  }

  /**
   * Checks in order: the stub, then an initializer (`p = 1` is optional). ActionScript stops
   * there. Other dialects next check for `?` right after the name (`p?: T`). An inline type with
   * no `?` means required. Otherwise the enclosing function decides.
   */
  public boolean isOptional() {
    final JSParameterStub stub = getGreenStub();
    if (stub != null) return stub.isOptional();
    if (getInitializer() != null) return true;

    if (DialectDetector.isActionScript(this)) return false;

    PsiElement firstChild = getFirstChild();
    // the modifiers (an empty list where none are written) stand before the name
    if (firstChild instanceof com.intellij.lang.javascript.psi.ecmal4.JSAttributeList) firstChild = firstChild.getNextSibling();

    if (firstChild != null) {
      final PsiElement nextElement = firstChild.getNextSibling();

      if (nextElement != null &&
          nextElement instanceof LeafPsiElement &&
          ((LeafPsiElement)nextElement).getElementType() == JSTokenTypes.QUEST
        ) {
        return true;
      }
    }

    // Reached only without `?`; an explicitly typed parameter is then required and the function is
    // not consulted.
    if (PsiTreeUtil.getChildOfType(this, JSTypeDeclaration.class) != null) {
      return false;
    }

    final JSFunction function = getDeclaringFunction();
    if (!(function instanceof JSFunctionBaseImpl)) {
      return false;
    }

    return ((JSFunctionBaseImpl)function).isOptional(this);
  }

  /**
   * Uses the stub, then the source strictness of the resolved type, then whether the enclosing
   * function reports the type as explicitly declared.
   */
  protected boolean isTypeStrict() {
    final JSParameterStub stub = getGreenStub();
    if (stub != null) return stub.isTypeStrict();

    JSType type = getJSType();
    if (type != null) {
      return type.isSourceStrict();
    }

    PsiElement grandParent = getParent().getParent();

    if (!(grandParent instanceof JSFunctionBaseImpl)) return false;

    final JSFunctionBaseImpl parent = (JSFunctionBaseImpl)grandParent;

    return parent.isTypeExplicitlyDeclared(this);
  }

  @Override
  @NotNull
  public JSParameterTypeDecorator getTypeDecorator() {
    // Built lazily by TYPE_PROVIDER with this element as its argument, and reused until
    // invalidated.
    return CachedValuesManager.getManager(getProject()).getParameterizedCachedValue(this,
                                                                                    TYPE_KEY,
                                                                                    TYPE_PROVIDER,
                                                                                    false,
                                                                                    this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSParameter(this);
    } else {
      visitor.visitElement(this);
    }
  }

  public Icon getIcon(final int flags) {
    return PlatformIcons.PARAMETER_ICON;
  }

  public JSAttributeList getAttributeList() {
    return JSUtils.getAttributeList(this);
  }

  public ASTNode findNameIdentifier() {
    return findParameterNameIdentifier(getNode());
  }

  @Nullable
  public PsiElement getDeclarationElement() {
    return getNameIdentifier();
  }

  @Nullable
  public static ASTNode findParameterNameIdentifier(final ASTNode node) {
    return findVariableNameIdentifier(node);
  }

  /**
   * Inside a parameter list, the list removes the element and its separating comma; elsewhere the
   * default deletion runs.
   */
  public void delete() throws IncorrectOperationException {
    if (!JSParameterListImpl.handleChildDeletion(this)) super.delete();
  }

  public PsiElement getTypeElement() {
    // ActionScript and other dialects locate the type annotation through different helpers.
    return DialectDetector.isActionScript(this) ? ActionScriptPsiImplUtil.getTypeElementFromDeclaration(this)
                                                : JSPsiImplUtils.getTypeElementFromDeclaration(this);
  }

  @Nullable
  @Override
  public JSType calculateType() {
    return doGetExplicitlyDeclaredType();
  }

  @Nullable
  @Override
  public JSType doGetExplicitlyDeclaredType() {
    // Destructuring wrappers are skipped to reach the parameter list. When its parent is a
    // function, that lookup's result is returned even if null, and the later paths are not tried.
    PsiElement parentWithoutDestructuring = JSDestructuringUtil.getParentSkippingDestructuring(this);
    if (parentWithoutDestructuring != null) {
      PsiElement grandParent = parentWithoutDestructuring.getParent();

      if (grandParent instanceof JSFunctionBaseImpl) {
        return doGetTypeFromFunction((JSFunctionBaseImpl)grandParent);
      }
    }

    // Reached for owners that are not functions, such as catch blocks.
    JSType explicitType = super.doGetExplicitlyDeclaredType();

    if (explicitType == null) {
      ASTNode astNode = getNode();
      // With no other type, the first identifier after `instanceof` names the type, so `e
      // instanceof Error` yields a type named Error.
      ASTNode anchor = astNode.findChildByType(JSTokenTypes.INSTANCEOF_KEYWORD);
      if (anchor != null) {
        astNode = astNode.findChildByType(JSKeywordSets.IDENTIFIER_TOKENS_SET, anchor);

        if (astNode != null) {
          explicitType = JSTypeUtils.createType(JSPsiImplUtils.getNameFromIdentifier(astNode), JSTypeSourceFactory.createTypeSource(this, true));
        }
      }
    }

    return explicitType;
  }

  @Nullable
  private JSType doGetTypeFromFunction(JSFunctionBaseImpl grandParent) {
    // function foo (p : Type)
    JSType typeFromDeclaration = JSPsiImplUtils.getTypeFromDeclaration(this);
    if (typeFromDeclaration != null) return typeFromDeclaration;

    // type from the function's doc comment
    JSType typeFromComments = grandParent.getTypeFromComments(this);
    if (typeFromComments == null) return null;
    // Parts of a doc-comment type that carry no source get this parameter as their source.
    typeFromComments = JSTypeBaseImpl.replaceEmptySourceRecursive(typeFromComments, JSTypeSourceFactory.createTypeSource(this, true));
    return typeFromComments;
  }

  @Override
  @Nullable
  public JSType getInferredType() {
    // A parameter with no type of its own in an overriding function takes the type of the matched
    // super-method parameter; otherwise the result may be null.
    JSType type = super.getJSType();
    if (type == null) {
      final JSFunction function = getDeclaringFunction();
      if (function != null && function.isOverride()) {
        final JSParameter superParameter = JSInheritanceUtil.findMatchedSuperParameter(this, function);
        if (superParameter != null) {
          return superParameter.getJSType();
        }
      }
    }
    return type;
  }

  @Override
  @NotNull
  public SearchScope getUseScope() {
    // The search scope covers the owner plus the function's doc comment, so uses inside that
    // comment, such as a parameter tag naming it, are found. The owner must exist, as asserted.
    PsiElement fun = getOwner(this);

    assert fun != null;
    if (fun instanceof JSFunction) {
      PsiElement elt = JSDocumentationUtils.findFunctionComment((JSFunction)fun);
      if (elt != null) {
        return new LocalSearchScope(new PsiElement[] {elt, fun});
      }
    }
    return new LocalSearchScope(fun);
  }

  @Nullable
  public static JSElement getOwner(@NotNull JSParameterListElement parameter) {
    // Picks the nearest enclosing function, catch block or index signature.
    return PsiTreeUtil.getParentOfType(parameter, JSFunction.class, JSCatchBlock.class, TypeScriptIndexSignature.class);
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    // Invalid elements report no references instead of querying the providers.
    return isValid() ? ReferenceProvidersRegistry.getReferencesFromProviders(this) : PsiReference.EMPTY_ARRAY;
  }

  @Nullable
  @Override
  public String getLiteralOrReferenceInitializerText() {
    // Uses the stub text, then the initializer text, then a default value that the doc comment
    // gives for this parameter's name; null if none applies.
    JSParameterStub stub = getGreenStub();
    if (stub != null) {
      return stub.getLiteralOrReferenceInitializerText();
    }

    String result = super.getLiteralOrReferenceInitializerText();
    if (result != null) return result;

    PsiComment docComment = JSDocumentationUtils.findDocComment(this);
    String name;

    if ((docComment instanceof JSDocComment) && (name = getName()) != null) {
      return ((JSDocComment)docComment).getDefaultValue(JSQualifiedNameImpl.create(name, null));
    }
    else {
      return null;
    }
  }

  /** The declared type; a rest parameter's is that of its elements. */
  @Override
  public @Nullable JSType getSimpleType() {
    JSType type = getJSType();
    // For a rest parameter typed as an array, for example `...xs: number[]`, this yields number;
    // non-rest or non-array types pass through unchanged.
    return type instanceof com.intellij.lang.javascript.psi.types.JSArrayType && isRest()
           ? ((com.intellij.lang.javascript.psi.types.JSArrayType)type).getType() : type;
  }

  @Override
  public boolean isDecoratorRest() {
    // Unlike isRest, this also counts parameters that the enclosing function marks as rest.
    return getTypeDecorator().isRest();
  }

  @Override
  public boolean isLocal() {
    // Parameters are always local and function-scoped, never block-scoped.
    return true;
  }

  @Override
  public boolean hasBlockScope() {
    return false;
  }
}
