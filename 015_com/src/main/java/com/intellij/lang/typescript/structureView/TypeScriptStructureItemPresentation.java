/*
 * Builds the one-line label shown for a TypeScript element in the structure view. It handles call
 * signatures, property signatures, index signatures and classes, and hands any other element to
 * the JavaScript presentation in the superclass. Each handled kind fills its own StringBuilder,
 * and a builder left null means fallback. Type text is formatted by getTypePresentation and joined
 * with the separator from getTypeSeparator.
 */
package com.intellij.lang.typescript.structureView;

import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.settings.JSSymbolPresentationProvider;
import com.intellij.lang.javascript.structureView.JSStructureItemPresentation;
import com.intellij.lang.javascript.structureView.JSStructureViewElementBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

class TypeScriptStructureItemPresentation extends JSStructureItemPresentation {

  TypeScriptStructureItemPresentation(@NotNull JSStructureViewElementBase element) {
    super(element);
  }

  @Override
  protected String buildPresentationForElement(@NotNull PsiElement element) {
    StringBuilder builder = null;

    if (element instanceof TypeScriptCallSignature) {
      builder = new StringBuilder();
      // Constructor signatures get the "new" prefix appended directly, with no space, before the
      // formatted signature; other call signatures get no prefix.
      builder.append(((TypeScriptCallSignature)element).isConstructor() ? "new" : "");
      builder.append(JSFormatUtil.buildFunctionSignaturePresentation((JSFunction)element));
    }
    else if (element instanceof TypeScriptPropertySignature) {
      builder = new StringBuilder();
      builder.append(JSPsiImplUtils.getNameOrComputedPropertyName((TypeScriptPropertySignature)element, true));

      final JSTypeDeclaration type = ((TypeScriptPropertySignature)element).getTypeDeclaration();

      // Inline object-literal types are left out, so such a property shows only its name. Any
      // other type is appended after the separator, for example "x", then the separator, then the
      // formatted "number".
      if (type != null && !(type instanceof TypeScriptObjectType)) {
        builder.append(getTypeSeparator()).append(getTypePresentation(type));
      }
    }
    else if (element instanceof TypeScriptIndexSignature) {
      // The brackets are always written and any missing part is skipped, giving for example
      // "[key", separator, "string]", separator, "number"; with no name and no types the label is
      // just "[]".
      builder = new StringBuilder("[");
      TypeScriptIndexSignature signature = (TypeScriptIndexSignature)element;

      final PsiElement nameElement = signature.getParameterNameElement();
      if (nameElement != null) {
        builder.append(nameElement.getText());
      }

      final JSTypeDeclaration parameterType = signature.getParameterType();
      if (parameterType != null) {
        builder.append(getTypeSeparator()).append(getTypePresentation(parameterType));
      }

      builder.append("]");

      final JSTypeDeclaration type = signature.getType();
      if (type != null) {
        builder.append(getTypeSeparator()).append(getTypePresentation(type));
      }
    }
    else if (element instanceof TypeScriptClass) {
      String name = ((TypeScriptClass)element).getName();
      if (name == null) {
        // Classes without a name get a generated anonymous name, so the StringBuilder is never
        // built from null.
        name = JSFormatUtil.getAnonymousName(element);
      }

      builder = new StringBuilder(name);

      TypeScriptClass clazz = (TypeScriptClass)element;
      TypeScriptTypeParameterList typeParameterList = clazz.getTypeParameterList();

      if (typeParameterList != null) {
        // Type parameter names are joined with ", " inside angle brackets, as in "Foo<T, U>". A
        // parameter with no name adds an empty string rather than "null".
        builder.append("<")
               .append(StringUtil.join(typeParameterList.getTypeParameters(), typeParameter -> {
                 return StringUtil.notNullize(((TypeScriptTypeParameter)typeParameter).getName());
               }, ", "))
               .append(">");
      }
    }

    // A null builder means none of the four kinds matched.
    return builder != null ?  builder.toString() : super.buildPresentationForElement(element);
  }

  @NotNull
  private static String getTypePresentation(@NotNull JSTypeDeclaration type) {
    return JSFormatUtil.formatType(type.getJSType(), type, 8193);
  }

  @NotNull
  @Override
  protected String getTypeSeparator() {
    // The separator comes from the PSI element of the view element this presentation was built
    // for, not from the argument passed to buildPresentationForElement.
    return JSSymbolPresentationProvider.getDefaultTypeSeparator(element.getElement());
  }
}
