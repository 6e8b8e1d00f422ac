package com.intellij.lang.javascript.refactoring.changeSignature;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.changeSignature.ParameterInfo;
import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parameter of a changed JavaScript signature: its declaration (a name or a destructuring pattern), type, initializer
 * written in the declaration, the value that calls pass for it when it is new, and its index in the old signature
 * (negative for a new one).
 */
public class JSParameterInfo implements ParameterInfo {
  public static final JSParameterInfo[] EMPTY_ARRAY = new JSParameterInfo[0];
  public static final ArrayFactory<JSParameterInfo> ARRAY_FACTORY = JSParameterInfo[]::new;

  private final String myName;
  private String myTypeText;
  private final String myInitializer;
  private final String myDefaultValue;
  private final int myOldIndex;
  private boolean myRest;
  private boolean myOptional;
  private String myOldModifiers;

  public JSParameterInfo(@NotNull String name, @Nullable String typeText, @Nullable String initializer, @Nullable String defaultValue,
                         int oldIndex) {
    myName = name;
    myTypeText = StringUtil.notNullize(typeText);
    myInitializer = StringUtil.notNullize(initializer);
    myDefaultValue = StringUtil.notNullize(defaultValue);
    myOldIndex = oldIndex;
  }

  /** The parameter as it is declared at the index of its function's parameter list. */
  @NotNull
  public static JSParameterInfo build(@NotNull JSParameterListElement parameter, int index) {
    PsiElement declaration = parameter.getDeclarationElement();
    PsiElement type = parameter.getTypeElement();
    JSExpression initializer = parameter.getInitializer();
    String name = declaration != null ? declaration.getText() : StringUtil.notNullize(parameter.getName());
    JSParameterInfo info = new JSParameterInfo(name, type != null ? type.getText() : null,
                                               initializer != null ? initializer.getText() : null, null, index);
    info.myRest = parameter.isRest();
    info.myOptional = initializer == null && parameter.isOptional();
    return info;
  }

  @Override
  public String getName() {
    return myName;
  }

  /** The text that declares it: its name, or its destructuring pattern. */
  public String getDeclarationText() {
    return myName;
  }

  public boolean isDestructuringParameter() {
    return myName.startsWith("{") || myName.startsWith("[");
  }

  @Override
  public int getOldIndex() {
    return myOldIndex;
  }

  @Override
  public boolean isNew() {
    return myOldIndex < 0;
  }

  public String getTypeText() {
    return myTypeText;
  }

  public void setTypeText(String typeText) {
    myTypeText = StringUtil.notNullize(typeText);
  }

  public String getInitializer() {
    return myInitializer;
  }

  public String getDefaultValue() {
    return myDefaultValue;
  }

  public boolean isRest() {
    return myRest;
  }

  public boolean isOptional() {
    return myOptional;
  }

  public String getOldModifiers() {
    return myOldModifiers;
  }

  public void setOldModifiers(String modifiers) {
    myOldModifiers = modifiers;
  }

  /** The access and readonly modifiers of a TypeScript parameter property; they stay as they were. */
  public String getModifiersText() {
    return myOldModifiers;
  }
}
