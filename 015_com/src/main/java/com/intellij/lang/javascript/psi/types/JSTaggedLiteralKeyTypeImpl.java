/*
 * Ties a string-literal key to the type it was written in, so the key can later be resolved back
 * to the literal's declaration. That owning type can be a type alias, a mapped type parameter, a
 * variable, or a property of an aliased object type. tryCreate inspects the PSI around the literal
 * and builds this referenced type. resolveKey goes from the referenced type's source element into
 * its declared type, descending through parentheses, unions and intersections. It stops at the
 * first string literal type whose text equals the key, or at an enum field with that string value.
 * Equivalence and hashing include the referenced type, so equal texts from different owners stay
 * distinct.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptMappedTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptStringLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptLiteralBasedPropertyElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTaggedLiteralKeyTypeImpl extends JSLiteralKeyTypeBaseImpl {
  /**
   * The owner of the literal; its source element is the starting point for resolveKey.
   */
  @NotNull
  private final JSType myReferencedType;

  public JSTaggedLiteralKeyTypeImpl(@NotNull String literal, @NotNull JSType referencedType, @NotNull JSTypeSource source) {
    super(literal, source);
    myReferencedType = referencedType;
  }

  @NotNull
  @Override
  protected JSLiteralKeyTypeBaseImpl createInstance(@NotNull String literal, @NotNull JSTypeSource source) {
    // Copies keep the same referenced type; only the literal and source change.
    return new JSTaggedLiteralKeyTypeImpl(literal, myReferencedType, source);
  }

  @Override
  @NotNull
  public String getTypeParserPrefix() {
    return "#taggedliteralkey";
  }

  @Override
  public ResolveResult @Nullable [] resolveKey() {
    final JSType refType = getReferencedType();

    // For a union, each member's source element is tried in order and the first non-null result
    // wins. The result is null when nothing matches.
    if (refType instanceof JSUnionType) {
      for (JSType typ : ((JSUnionType)refType).getTypes()) {
        final PsiElement alias = typ.getSource().getSourceElement();
        ResolveResult[] result = processAliasItem(this, alias);
        if (result != null) return result;
      }
    } else {
      final PsiElement alias = refType.getSource().getSourceElement();
      ResolveResult[] result = processAliasItem(this, alias);
      if (result != null) return result;
    }

    return null;
  }

  @Nullable
  private ResolveResult[] processAliasItem(JSTaggedLiteralKeyTypeImpl type, PsiElement alias) {
    // The alias and mapped-parameter branches return whatever processTypeDeclaration yields, even
    // null. The variable branch falls through to the checks below when its type element is not a
    // type declaration.
    if (alias instanceof TypeScriptTypeAlias) {
      final JSTypeDeclaration typeDeclaration = ((TypeScriptTypeAlias)alias).getTypeDeclaration();
      return processTypeDeclaration(type, typeDeclaration);
    }
    else if (alias instanceof TypeScriptMappedTypeParameter) {
      final TypeScriptMappedTypeParameter typeParameter = (TypeScriptMappedTypeParameter)alias;
      final JSTypeDeclaration typeDeclaration = typeParameter.getTypeElement();
      return processTypeDeclaration(type, typeDeclaration);
    }
    else if (alias instanceof JSVariable) {
      final PsiElement typeElement = ((JSVariable)alias).getTypeElement();
      if (typeElement instanceof JSTypeDeclaration) {
        return processTypeDeclaration(type, (JSTypeDeclaration)typeElement);
      }
    }
    // An enum field matches when its constant string equals the key. The result wraps a property
    // element built from the key text and the field.
    if (alias instanceof TypeScriptEnumField &&
        getLiteral().equals(((TypeScriptEnumField)alias).getConstantValue().getStringValue())) {
      return new ResolveResult[]{new JSResolveResult(new TypeScriptLiteralBasedPropertyElementImpl(getLiteral(), alias))};
    }
    if (alias instanceof TypeScriptPropertySignature) {
      final JSTypeDeclaration typeDeclaration = ((TypeScriptPropertySignature)alias).getTypeDeclaration();
      return processTypeDeclaration(type, typeDeclaration);
    }
    return null;
  }

  @Nullable
  public static JSLiteralKeyType tryCreate(@NotNull PsiElement sourceElement, @NotNull TypeScriptType parent, String literal) {
    // parentParent is the parent of the outermost type reached by climbing out of unions and
    // intersections, and its kind picks the referenced type. For example, in type Dir = 'left' |
    // 'right', the literal 'left' climbs to the union, whose parent is alias Dir, giving a named
    // type Dir.
    final PsiElement parentParent = TypeScriptPsiUtil.getParentTypeViaUnionsAndIntersections(parent, true).getParent();

    if (parentParent instanceof TypeScriptTypeAlias) {
      final String name = ((TypeScriptTypeAlias)parentParent).getName();
      if (name == null) return null;
      // The referenced type's source is the alias, which resolveKey later reads back. The key's
      // own source is the literal element.
      return new JSTaggedLiteralKeyTypeImpl(
        literal,
        JSNamedTypeFactory.createType(name, JSTypeSourceFactory.createTypeSource(parentParent, true), JSTypeContext.INSTANCE),
        JSTypeSourceFactory.createTypeSource(sourceElement, true)
      );
    }
    else if (parentParent instanceof TypeScriptMappedTypeParameter) {
      // The parameter must sit directly in a mapped type. Its generic id identifies the referenced
      // parameter, and a missing mapped type, parameter or name aborts creation.
      final PsiElement mappedType = parentParent.getParent();
      if (!(mappedType instanceof TypeScriptMappedType)) return null;

      final TypeScriptMappedTypeParameter parameter = ((TypeScriptMappedType)mappedType).getTypeParameter();
      if (parameter == null) return null;

      final String name = parameter.getName();
      if (name == null) return null;

      final JSTypeSubstitutor.JSTypeGenericId id = parameter.getGenericId();

      return new JSTaggedLiteralKeyTypeImpl(
        literal,
        new TypeScriptMappedTypeGenericParameterImpl(id, JSTypeSourceFactory.createTypeSource(parentParent, true)),
        JSTypeSourceFactory.createTypeSource(sourceElement, true)
      );
    }
    else if (parentParent instanceof JSVariable) {
      // For a variable, the referenced type is a type-of type built from the variable's name.
      final String name = ((JSVariable)parentParent).getName();
      if (name == null) return null;
      return new JSTaggedLiteralKeyTypeImpl(
        literal,
        new TypeScriptTypeOfJSTypeImpl(name, JSTypeSourceFactory.createTypeSource(parentParent, true)),
        JSTypeSourceFactory.createTypeSource(sourceElement, true)
      );
    }
    else if (
      parentParent instanceof TypeScriptPropertySignature
    ) {
      final String propertyName = ((TypeScriptPropertySignature)parentParent).getName();
      if (propertyName == null) return null;

      // A property only qualifies when its object type literal, possibly through unions or
      // intersections, is the body of a named alias. The dotted name then joins alias and
      // property, e.g. alias Opts with property mode gives "Opts.mode". Any other shape returns
      // null.
      final PsiElement superGrand = parentParent.getParent();
      if (superGrand instanceof TypeScriptObjectType) {
        final TypeScriptType aliased = TypeScriptPsiUtil.getParentTypeViaUnionsAndIntersections((
          TypeScriptObjectType)superGrand, false
        );
        if (aliased == null) return null;
        final TypeScriptTypeAlias alias = (TypeScriptTypeAlias)ObjectUtils.tryCast(aliased.getParent(), TypeScriptTypeAlias.class);
        if (alias == null) return null;
        final String name = alias.getName();
        if (name == null) return null;

        return new JSTaggedLiteralKeyTypeImpl(
          literal,
          JSNamedTypeFactory.createType(
            name + "." + propertyName, JSTypeSourceFactory.createTypeSource(parentParent, true), JSTypeContext.INSTANCE
          ),
          JSTypeSourceFactory.createTypeSource(sourceElement, true)
        );
      }
    }

    return null;
  }

  @Nullable
  private static ResolveResult[] processTypeDeclaration(JSTaggedLiteralKeyTypeImpl type, @Nullable JSTypeDeclaration typeDeclaration) {
    // Parentheses are removed first, so ('a' | 'b') is handled like 'a' | 'b'. Nested unions and
    // intersections are searched depth first, and any other type kind yields null.
    typeDeclaration = TypeScriptPsiUtil.unparenthesizeType(typeDeclaration);
    if (typeDeclaration instanceof TypeScriptStringLiteralType) {
      final ResolveResult[] result = getResultFromSingleLiteralType(type, (TypeScriptStringLiteralType)typeDeclaration);
      if (result != null) return result;
    }
    else if (typeDeclaration instanceof TypeScriptUnionOrIntersectionType) {
      for (TypeScriptType typeUsage : ((TypeScriptUnionOrIntersectionType)typeDeclaration).getTypes()) {
        final ResolveResult[] result = processTypeDeclaration(type, typeUsage);
        if (result != null) return result;
      }
    }
    return null;
  }

  @Nullable
  private static ResolveResult[] getResultFromSingleLiteralType(@NotNull JSTaggedLiteralKeyTypeImpl type,
                                                                @NotNull TypeScriptStringLiteralType owner) {
    final String literal = type.getLiteral();
    // Matches when the literal type's inner text equals the key. Objects.equals keeps a null inner
    // text from throwing.
    if (Objects.equals(owner.getInnerText(), literal)) {
      return new ResolveResult[]{
        new JSResolveResult(new TypeScriptLiteralBasedPropertyElementImpl(literal, owner))
      };
    }

    return null;
  }

  @NotNull
  public final JSType getReferencedType() {
    return myReferencedType;
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext processingContext, boolean allowResolve) {
    // Both the base equivalence and equivalent referenced types are required, so 'a' keyed to
    // alias A differs from 'a' keyed to alias B.
    return super.isEquivalentToWithSameClass(type, processingContext, allowResolve) &&
           myReferencedType.isEquivalentTo(((JSTaggedLiteralKeyTypeImpl)type).myReferencedType, processingContext, allowResolve);
  }

  @Override
  protected int hashCodeImpl() {
    // The referenced type joins the hash, matching the extra condition in equivalence.
    return Objects.hash(super.hashCodeImpl(), myReferencedType);
  }
}
