/*
 * Models a single named TypeScript type reference, such as `string`, `Foo<T>`, `a.b.C` or `typeof
 * import("./m")`, and computes the type it denotes. The element can be backed by either an AST
 * node or a stub. getJSType recomputes the type on each call. It first derives a qualified name,
 * reading it from the stub when one exists and otherwise from the AST. When no name can be
 * derived, the result is the any type. An undotted name is tried as a generic parameter of each
 * enclosing type-parameter provider in turn, from the innermost outward; otherwise a named type is
 * built, and any type arguments wrap the result in a generic type.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptConditionalType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGenericOrMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterProvider;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptSingleTypeStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptConditionalTypeGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptMappedTypeGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericParameterImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptSingleTypeImpl extends JSStubElementImpl<TypeScriptSingleTypeStub> implements TypeScriptSingleType {
  /**
   * Turns each type-argument declaration into its JSType; getSingleOrGenericType uses it to build
   * the argument list of a generic type.
   */
  private static final Function<JSTypeDeclaration, JSType> MAP_DECLARATION_TO_TYPE =
    (declaration) -> declaration.getJSType();
  /**
   * getAccurateName puts this before the import call's literal text, so `import("./m")` gets the
   * name `import("./m")`, quotes included.
   */
  public static final String IMPORT_PREFIX = "import(";
  /**
   * Start of the name built for `typeof import(...)`, because getQualifiedTypeName puts "typeof "
   * before an import-derived name.
   */
  public static final String TYPEOF_IMPORT = "typeof " + IMPORT_PREFIX;

  public TypeScriptSingleTypeImpl(final ASTNode node) {
    super(node);
  }

  /**
   * Stub-backed constructor; while the green stub is alive, getQualifiedTypeName answers from the
   * stub without parsing.
   */
  public TypeScriptSingleTypeImpl(final TypeScriptSingleTypeStub stub, IStubElementType elementType) {
    super(stub, elementType);
  }

  @Override
  public @NotNull JSType getJSType() {
    // Nothing is cached here, so each call walks the name and the enclosing providers again.
    return calculateType();
  }


  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptSingleType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public String getQualifiedTypeName() {
    // The stub's stored name wins, so the AST rules below run only for AST-backed elements.
    final TypeScriptSingleTypeStub stub = getGreenStub();
    if (stub != null) return stub.getQualifiedTypeName();

    final ASTNode node = getNode();

    // The whole node text is compared with whitespace ignored, so `unique   symbol` also yields
    // the canonical "unique symbol".
    if (StringUtil.equalsIgnoreWhitespaces("unique symbol", node.getText())) return "unique symbol";

    // A primitive keyword child gives its own text, for example "number", and no typeof prefix is
    // applied to it.
    final ASTNode primitive = node.findChildByType(JSDocumentationUtils.ourPrimitiveTypeFilter);
    if (primitive != null) {
      return primitive.getText();
    }

    // The prefix is found first but is only put before reference and import-call names, for
    // example `typeof x` gives "typeof x".
    final String prefix = node.findChildByType(JSTokenTypes.TYPEOF_KEYWORD) == null ? "" : "typeof ";
    ASTNode reference = node.findChildByType(JSElementTypes.REFERENCE_EXPRESSION);
    // A reference expression is preferred; an import call is only looked for when there is no
    // reference.
    if (reference == null) reference = node.findChildByType(ES6ElementTypes.IMPORT_CALL);
    if (reference == null) return null;
    PsiElement element = reference.getPsi();
    if (element == null) {
      return null;
    }
    // A null from getAccurateName makes the whole name null, which calculateType turns into the
    // any type.
    JSQualifiedNameImpl qName = getAccurateName(element);
    return qName == null ? null : prefix + qName.getQualifiedName();
  }

  @Nullable
  private JSQualifiedNameImpl getAccurateName(@NotNull PsiElement element) {
    // Builds the name by recursing down the qualifier chain. For `a.b.C`: C has qualifier `a.b`, b
    // has qualifier `a`, and `a` has none, giving "a", then "a.b", then "a.b.C". A missing name or
    // a non-reference qualifier anywhere makes the whole result null.
    if (element instanceof JSReferenceExpression) {
      JSReferenceExpression ref = (JSReferenceExpression)element;
      final String name = ref.getReferenceName();
      if (name == null) return null;

      final PsiElement qualifier = ref.getQualifier();
      if (qualifier == null) return JSQualifiedNameImpl.create(name, null);
      JSQualifiedNameImpl parentName = getAccurateName(qualifier);
      return parentName != null ? JSQualifiedNameImpl.create(name, parentName) : null;
    }
    else if (element instanceof ES6ImportCall) {
      JSLiteralExpression expression = ((ES6ImportCall)element).getStringArgument();
      // An import call without a string argument has no name, so the type falls back to any.
      if (expression == null) return null;
      return JSQualifiedNameImpl.create(IMPORT_PREFIX + expression.getText() + ")", null);
    } else {
      // Any other element kind is logged as an error and gives null instead of throwing.
      Logger.getInstance(TypeScriptSingleTypeImpl.class).error("Unexpected element: " + element.getText() + " in " + getText());
      return null;
    }
  }

  @Override
  @Nullable
  public TypeScriptTypeArgumentList getTypeArgumentList() {
    return getStubOrPsiChild(TypeScriptElementTypes.TYPE_ARGUMENT_LIST);
  }

  @Override
  public JSTypeDeclaration @NotNull [] getTypeArguments() {
    final TypeScriptTypeArgumentList list = getTypeArgumentList();
    // No `<...>` list gives the shared empty array, so callers can test the length without a null
    // check.
    final JSTypeDeclaration[] result = list == null ? JSTypeDeclaration.EMPTY_ARRAY : list.getTypeArguments();
    if (result == null) {
      throw new IllegalStateException("@NotNull method " +
                                      "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptSingleTypeImpl" +
                                      ".getTypeArguments must not return null");
    }
    return result;
  }

  @Override
  @Nullable
  public JSReferenceExpression getReferenceExpression() {
    // Always read from the AST, not the stub, so calling this on a stub-backed element loads the
    // tree.
    ASTNode node = getNode().findChildByType(JSElementTypes.REFERENCE_EXPRESSION);
    return node != null ? (JSReferenceExpression)node.getPsi() : null;
  }

  public @NotNull JSType calculateType() {
    String qualifiedTypeName = getQualifiedTypeName();
    if (qualifiedTypeName == null) {
      // The any type is the result whenever getQualifiedTypeName returns null.
      JSAnyType type = JSAnyType.get(this, true);
      if (type == null) {
        throw new IllegalStateException("@NotNull method " +
                                        "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptSingleTypeImpl" +
                                        ".calculateType must not return null");
      }
      return type;
    }
    // One source is shared by every type built below, tying them all to this element.
    JSTypeSource source = JSTypeSourceFactory.createTypeSource(this, true);

    // Only an undotted name such as `T` can be a type parameter; a name like `NS.T` goes straight
    // to the named-type path.
    if (!qualifiedTypeName.contains(".")) {
      TypeScriptTypeParameterProvider ownerCandidate =
        PsiTreeUtil.getContextOfType(this, TypeScriptTypeParameterProvider.class);
      // Providers are checked from the innermost outward, so an inner `T` shadows an outer `T`
      // with the same name.
      while (ownerCandidate != null) {
        JSType genericParameter = getAsGenericParameterIfOwner(this, source, qualifiedTypeName, ownerCandidate);
        if (genericParameter != null) {
          if (genericParameter == null) {
            throw new IllegalStateException("@NotNull method " +
                                            "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptSingleTypeImpl" +
                                            ".calculateType must not return null");
          }
          return genericParameter;
        }
        ownerCandidate = PsiTreeUtil.getContextOfType(ownerCandidate, TypeScriptTypeParameterProvider.class);
      }
    }
    // Used when no enclosing provider claims the name: a named type, wrapped with any type
    // arguments.
    return getSingleOrGenericType(this, getSimpleType(source, qualifiedTypeName), source);
  }

  @Nullable
  private static JSType getAsGenericParameterIfOwner(@NotNull TypeScriptSingleType type,
                                                     @NotNull JSTypeSource source,
                                                     @NotNull String qualifiedTypeName,
                                                     @NotNull TypeScriptTypeParameterProvider ownerCandidate) {
    // A null result means this owner does not declare the name, and the caller moves on to the
    // next enclosing owner. A conditional type's infer variables are seen only in its test type and
    // true branch.
    if (ownerCandidate instanceof TypeScriptConditionalTypeImpl &&
        !PsiTreeUtil.isContextAncestor(((TypeScriptConditionalTypeImpl)ownerCandidate).getTestType(), type, false) &&
        !PsiTreeUtil.isContextAncestor(((TypeScriptConditionalTypeImpl)ownerCandidate).getTypeIfTrue(), type, false)) {
      return null;
    }
    // Providers that do not declare a parameter with this exact name give null, and the walk
    // continues outward.
    final TypeScriptGenericOrMappedTypeParameter param = ownerCandidate.getTypeParameter(qualifiedTypeName);
    if (param == null) {
      return null;
    }
    if (ownerCandidate instanceof TypeScriptMappedType) {
      // Parameters of mapped types and conditional types carry only the generic id and source; no
      // constraint or type arguments are attached.
      return new TypeScriptMappedTypeGenericParameterImpl(param.getGenericId(),source);
    }
    else if (ownerCandidate instanceof TypeScriptConditionalType) {
      return new TypeScriptConditionalTypeGenericParameterImpl(param.getGenericId(),source);
    }
    else if (ownerCandidate instanceof TypeScriptTypeParameterListOwner) {
      TypeScriptTypeParameterList parameterList = ((TypeScriptTypeParameterListOwner)ownerCandidate).getTypeParameterList();
      // Strict check: true only when this reference sits inside the owner's own parameter list,
      // for example the `T` in `<T, U extends T>`. In that case the constraint is left off.
      boolean fromDeclaration = PsiTreeUtil.isContextAncestor(parameterList, type, true);
      // The cast relies on a parameter of a list owner being a TypeScriptTypeParameter.
      TypeScriptType constraint =
        ((TypeScriptTypeParameter)param).getTypeConstraint();
      JSType jsConstraint = !fromDeclaration && constraint != null ? constraint.getJSType() : null;
      TypeScriptGenericParameterImpl genericParameter = new TypeScriptGenericParameterImpl(param.getGenericId(), source, jsConstraint);
      // Type arguments are applied here too, so a reference like `T<X>` becomes a generic type
      // over the parameter.
      return getSingleOrGenericType(type, genericParameter, source);
    }
    else {
      // Other provider kinds never supply a parameter, so the search goes on to the next owner.
      return null;
    }
  }

  @NotNull
  private static JSType getSingleOrGenericType(@NotNull TypeScriptSingleType type,
                                               @NotNull JSType baseType,
                                               @NotNull JSTypeSource source) {
    final JSTypeDeclaration[] parameters = type.getTypeArguments();
    // For example, `Map<string, number>` gives a generic type with base `Map` and arguments
    // [string, number]; with no arguments the base is returned unchanged.
    if (parameters.length > 0) {
      return new JSGenericTypeImpl(source, baseType, ContainerUtil.map(parameters, MAP_DECLARATION_TO_TYPE));
    }
    if (baseType == null) {
      throw new IllegalStateException("@NotNull method " +
                                      "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptSingleTypeImpl" +
                                      ".getSingleOrGenericType must not return null");
    }
    return baseType;
  }

  @NotNull
  private static JSType getSimpleType(@NotNull JSTypeSource source, @NotNull String qualifiedTypeName) {
    // Builds the type purely from the name text, without checking whether the name exists.
    JSType baseJSType = JSNamedTypeFactory.createType(qualifiedTypeName, source, JSTypeContext.INSTANCE, false);
    if (baseJSType == null) {
      throw new IllegalStateException("@NotNull method " +
                                      "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptSingleTypeImpl" +
                                      ".getSimpleType must not return null");
    }
    return baseJSType;
  }
}
