package com.intellij.lang.javascript.frameworks.react.tsx;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** React components as types. */
public final class TypeScriptReactComponentUtil {
  /** React's component classes, as a class component extends them. */
  public static final Set<String> REACT_COMPONENT_NAMES = Set.of("Component", "PureComponent");
  /** React's types of a function component, as a variable holding one is declared ({@code const A: FC<P> = ...}). */
  public static final Set<String> REACT_SINGLE_VARIANT_COMPONENT_NAMES =
    Set.of("FC", "FunctionComponent", "VFC", "VoidFunctionComponent", "SFC", "StatelessComponent");

  private TypeScriptReactComponentUtil() {
  }

  /**
   * The props the tag passes, as an object type: each attribute with the type of its embedded expression ({@code a={x}}),
   * a string for a quoted value, a boolean for one without a value.
   */
  public static @NotNull JSRecordTypeImpl createRecordTypeFromTag(@NotNull JSXmlLiteralExpression tag, @NotNull PsiElement context) {
    JSTypeSource source = JSTypeSourceFactory.createTypeSource(context, true);
    List<com.intellij.lang.javascript.psi.JSRecordType.TypeMember> members = new ArrayList<>();
    for (XmlAttribute attribute : tag.getAttributes()) {
      JSType type;
      if (attribute.getValueElement() == null) {
        type = new JSBooleanType(true, source, JSTypeContext.INSTANCE);
      }
      else {
        JSExpression expression = PsiTreeUtil.findChildOfType(attribute, JSExpression.class);
        type = expression == null ? new JSStringType(true, source, JSTypeContext.INSTANCE) : JSResolveUtil.getExpressionJSType(expression);
        if (type == null) type = JSAnyType.get(source);
      }
      members.add(new JSRecordTypeImpl.PropertySignatureImpl(attribute.getName(), type, false, attribute));
    }
    return new JSRecordTypeImpl(source, members);
  }
}
