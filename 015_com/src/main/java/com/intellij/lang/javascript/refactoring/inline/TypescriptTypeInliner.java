/*
 * Inlines a TypeScript type alias or interface at each type reference that names it.
 * tryCreateSettings refuses a type that has any extends or implements entries, and an interface
 * that contains a `this` type; in both cases it shows an error hint and returns null.
 * checkConflicts reports usages that sit inside another type's extends or implements list. For
 * each usage, doInlineUsage takes the alias's declared type or the interface body and puts the
 * usage's type arguments in place of the type parameters. It adds parentheses when precedence
 * needs them and replaces the usage's single-type node with the result.
 */
package com.intellij.lang.javascript.refactoring.inline;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptParenthesizedType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptThisType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class TypescriptTypeInliner extends JSInlineHandler.Inliner {

  /**
   * The alias or interface being inlined; doInlineUsage casts it to
   * TypeScriptTypeParameterListOwner whenever a declaration was found for it.
   */
  @NotNull
  private final JSClass myToInline;


  TypescriptTypeInliner(@NotNull JSClass toInline) {
    super(toInline);
    myToInline = toInline;
  }

  @Nullable
  public static JSInlineHandler.Settings tryCreateSettings(@NotNull JSClass element,
                                                           @Nullable Editor editor,
                                                           boolean invokedOnReference,
                                                           @NotNull NotNullLazyValue<Collection<PsiReference>> elementUsages) {
    // A null extends or implements list counts as empty, so only a list with at least one
    // expression blocks inlining.
    if ((element.getExtendsList() != null && element.getExtendsList().getExpressions().length > 0)
        || (element.getImplementsList() != null && element.getImplementsList().getExpressions().length > 0)) {
      JSInlineHandler.showErrorHint(element, editor,
                               JavaScriptBundle.message("inline.cannot.inline.has.supers",
                                                        new JSNamedElementPresenter(element).describeElementKind()));
      return null;
    }
    // processElements stops and returns false at the first TypeScriptThisType, so the negated call
    // is true when `this` appears anywhere in the interface; aliases skip this check.
    if (element.isInterface() && !PsiTreeUtil.processElements(element, t -> !(t instanceof TypeScriptThisType))) {
      JSInlineHandler.showErrorHint(element, editor,
                                    JavaScriptBundle.message("inline.cannot.inline.references.this.type"));
      return null;
    }
    // The usages stay lazy here and are only computed when the settings read them.
    return new JSInlineHandler.Settings(elementUsages, invokedOnReference);
  }

  @Override
  public void checkConflicts(@NotNull PsiReference reference, @NotNull MultiMap<PsiElement, String> conflicts) {
    super.checkConflicts(reference, conflicts);
    PsiElement referenceElement = reference.getElement();
    // A reference in a heritage clause cannot take an inlined type, so it is reported as a
    // conflict rather than silently skipped; any list other than IMPLEMENTS_LIST is worded as
    // "extends".
    if (referenceElement.getParent() instanceof JSReferenceListMember) {
      boolean isImplements = referenceElement.getParent().getParent().getNode().getElementType() == JSStubElementTypes.IMPLEMENTS_LIST;
      conflicts.putValue(referenceElement, JavaScriptBundle.message("inline.type.used.in.reference.list",
                                                                    isImplements ? "implements" : "extends"));
    }
  }

  @Nullable
  @Override
  PsiElement doInlineUsage(@NotNull JSReferenceExpression usageElement) {
    // Only references whose parent is a single type are rewritten; any other usage makes this
    // method return null and is left in place.
    TypeScriptSingleType typeUsageElement = ObjectUtils.tryCast(usageElement.getParent(), TypeScriptSingleType.class);
    final JSClass namedType = myToInline;
    final JSTypeDeclaration typeDeclaration = getTypeDeclarationFromReferenced(namedType);
    if (typeUsageElement != null && typeDeclaration != null) {
      String replacementText = getTypeTextWithAppliedGenerics(typeUsageElement, (TypeScriptTypeParameterListOwner)namedType, typeDeclaration);
      TypeScriptType usageParent = ObjectUtils.tryCast(typeUsageElement.getParent(), TypeScriptType.class);
      // Parentheses are skipped inside an existing parenthesized type and for single-type
      // replacements; otherwise they are added when the enclosing type's precedence value is below
      // the replacement's, e.g. a union inlined into `A[]` becomes `(string | number)[]` under
      // that ordering.
      boolean needParens = usageParent != null &&
                           !(usageParent instanceof TypeScriptParenthesizedType) &&
                           !(typeDeclaration instanceof TypeScriptSingleType) &&
                           TypeScriptUtil.getTypePrecedence(usageParent) < TypeScriptUtil.getTypePrecedence(typeDeclaration);
      String text = needParens ? "(" + replacementText + ")" : replacementText;
      // The new node is parsed from the text in the usage's context, and the node returned by
      // replace is the inliner's result.
      return typeUsageElement.replace(JSPsiElementFactory.createTypeScriptType(text, typeUsageElement));
    }
    return null;
  }

  private static String getTypeTextWithAppliedGenerics(@NotNull TypeScriptSingleType typeUsageElement,
                                                       @NotNull TypeScriptTypeParameterListOwner namedType,
                                                       @NotNull JSTypeDeclaration replacementTypeDeclaration) {
    final JSType usageJSType = typeUsageElement.getJSType();
    // For `type Box<T> = { v: T }` used as `Box<string>`, the substitutor maps T's generic id to
    // string.
    final JSTypeSubstitutor substitutor = TypeScriptGenericTypesEvaluator.getSubstitutorForTypeArguments(namedType, usageJSType);

    // With a null or empty substitutor, the declaration text is copied verbatim.
    if (substitutor != null && !substitutor.isEmpty()) {

      // rebuild the declaration text leaf by leaf, replacing type parameters with the usage's type arguments
      StringBuilder result = new StringBuilder();
      replacementTypeDeclaration.accept(new JSRecursiveWalkingElementVisitor() {
        @Override
        public void visitJSReferenceExpression(JSReferenceExpression node) {
          // Only references that resolve to a type parameter are rewritten; other references are
          // walked so that their leaves are copied unchanged.
          PsiElement resolve = node.resolve();
          if (resolve instanceof TypeScriptTypeParameter) {
            JSTypeSubstitutor.JSTypeGenericId id = ((TypeScriptTypeParameter)resolve).getGenericId();
            final JSType type = substitutor.get(id);
            if (type != null) {
              // Tracing the Box example, the leaves `{ v: ` are copied and T is written as
              // `string`, giving `{ v: string }`.
              result.append(type.getTypeText(JSType.TypeTextFormat.CODE));
            }
            else {
              // A parameter with no argument in the substitutor keeps its own name.
              result.append(node.getText());
            }
          }
          else {
            super.visitJSReferenceExpression(node);
          }
        }

        @Override
        public void visitElement(@NotNull PsiElement element) {
          // Leaves, including whitespace and punctuation, are appended as they are, so the rebuilt
          // text matches the declaration except at substituted parameters.
          if (element instanceof LeafPsiElement) {
            result.append(element.getText());
          }
          else {
            super.visitElement(element);
          }
        }
      });

      return result.toString();
    }

    return replacementTypeDeclaration.getText();
  }

  @Nullable
  private static TypeScriptType getTypeDeclarationFromReferenced(@Nullable JSClass referenced) {
    if (referenced instanceof TypeScriptTypeAlias) {
      // An alias whose declared type is not a TypeScriptType yields null, and doInlineUsage then
      // leaves the usage untouched.
      return ObjectUtils.tryCast(((TypeScriptTypeAlias)referenced).getTypeDeclaration(), TypeScriptType.class);
    }
    else if (referenced instanceof TypeScriptInterface) {
      // An interface is inlined as its body type, so its members become an inline object type at
      // each usage.
      return ((TypeScriptInterface)referenced).getBody();
    }
    // Any other class yields null, so none of its usages are rewritten.
    return null;
  }
}
