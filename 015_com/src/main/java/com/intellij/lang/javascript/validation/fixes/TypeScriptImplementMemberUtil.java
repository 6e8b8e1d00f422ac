package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Writes the members that a class implements of its interfaces and abstract classes. */
public final class TypeScriptImplementMemberUtil {
  private TypeScriptImplementMemberUtil() {
  }

  /**
   * Writes each member into the class before the anchor (its closing brace where none is given): a method with the
   * declared signature and a body that throws, a property or index signature with its declared type; as abstract members
   * where asked. Call signatures are no class members and are left out.
   */
  public static void implementMembersForMemberOwner(@NotNull PsiElement owner, @NotNull Collection<? extends JSElement> members,
                                                    @Nullable ASTNode anchor, boolean asAbstract) {
    StringBuilder text = new StringBuilder();
    for (JSElement member : members) {
      String memberText = memberText(member, asAbstract);
      if (memberText != null) text.append('\n').append(memberText);
    }
    if (text.length() == 0) return;
    ASTNode parsed = JSChangeUtil.createStatementFromTextWithContext(
      (asAbstract ? "abstract " : "") + "class A {" + text + "\n}", owner);
    if (parsed == null) return;
    ASTNode lbrace = parsed.findChildByType(JSTokenTypes.LBRACE);
    ASTNode rbrace = parsed.findChildByType(JSTokenTypes.RBRACE);
    if (lbrace == null || rbrace == null) return;
    ASTNode target = owner.getNode();
    if (anchor == null) anchor = target.findChildByType(JSTokenTypes.RBRACE);
    for (ASTNode node = lbrace.getTreeNext(); node != null && node != rbrace; node = node.getTreeNext()) {
      target.addChild(node.copyElement(), anchor);
    }
  }

  static @Nullable String memberText(@NotNull JSElement member, boolean asAbstract) {
    if (!(member instanceof JSFunction) && !(member instanceof TypeScriptPropertySignature) &&
        !(member instanceof JSVariable) && !(member instanceof TypeScriptIndexSignature)) {
      return null;
    }
    String declared = member.getText().trim();
    if (declared.endsWith(";")) declared = declared.substring(0, declared.length() - 1).trim();
    if (declared.startsWith("abstract ")) declared = declared.substring("abstract ".length()).trim();
    if (member instanceof JSFunction && ((JSFunction)member).getBlock() == null && !asAbstract) {
      return declared + " {\n throw new Error(\"Method not implemented.\");\n}";
    }
    return (asAbstract && !(member instanceof TypeScriptIndexSignature) ? "abstract " : "") + declared + ";";
  }

  /**
   * Adds a chooser node for each member the class is to implement and lacks: those of its interfaces and the abstract ones of
   * its abstract classes that the filter takes and that the class declares no member of the name of.
   */
  public static void addUnimplementedMemberCandidates(@NotNull PsiElement memberContainer,
                                                      @NotNull Collection<? super com.intellij.lang.javascript.generation.JSChooserElementNode> candidates,
                                                      @NotNull java.util.function.Predicate<? super JSElement> filter) {
    if (!(memberContainer instanceof com.intellij.lang.javascript.psi.ecmal4.JSClass)) return;
    com.intellij.lang.javascript.psi.ecmal4.JSClass jsClass = (com.intellij.lang.javascript.psi.ecmal4.JSClass)memberContainer;
    java.util.Set<String> declared = new java.util.HashSet<>();
    for (JSElement member : jsClass.getMembers()) {
      if (member instanceof com.intellij.psi.PsiNamedElement) declared.add(((com.intellij.psi.PsiNamedElement)member).getName());
    }
    for (com.intellij.lang.javascript.psi.ecmal4.JSClass superClass : jsClass.getSupers()) {
      boolean isInterface = superClass.isInterface();
      if (!isInterface && !com.intellij.lang.typescript.psi.TypeScriptPsiUtil.isAbstractElement(superClass)) continue;
      for (JSElement member : superClass.getMembers()) {
        if (!filter.test(member) || !isInterface && !com.intellij.lang.typescript.psi.TypeScriptPsiUtil.isAbstractElement(member)) continue;
        String name = member instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)member).getName() : null;
        if (name == null || declared.add(name)) candidates.add(new com.intellij.lang.javascript.generation.JSNamedElementNode(member));
      }
    }
  }

  /** The expected type whose members an object literal may implement: without its {@code null} and {@code undefined}. */
  public static @Nullable com.intellij.lang.javascript.psi.JSType filterExpectedTypeForImplement(@Nullable com.intellij.lang.javascript.psi.JSType type) {
    return type == null ? null : com.intellij.lang.javascript.psi.JSTypeUtils.removeNullableComponents(type);
  }

  /** A created method's body: it throws, as an implemented member's does. */
  public static void appendDefaultMethodBody(@Nullable com.intellij.lang.javascript.psi.JSReferenceExpression reference,
                                             @Nullable com.intellij.lang.javascript.psi.JSType expectedType,
                                             @NotNull StringBuilder body, @NotNull String methodName) {
    body.append("throw new Error(\"Method not implemented.\");");
  }

  /** The template's text with the properties put in (its Velocity directives applied). */
  public static @NotNull String getBodyTextFromTemplate(@NotNull com.intellij.ide.fileTemplates.FileTemplate template, @NotNull java.util.Properties properties) {
    java.util.Map<String, Object> attributes = new java.util.HashMap<>();
    for (String name : properties.stringPropertyNames()) attributes.put(name, properties.getProperty(name));
    try {
      return template.getText(attributes);
    }
    catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A parameter of a signature to write. */
  public static final class ParameterInfo {
    public String name;
    public @Nullable String type;
    public boolean isOptional;
    public boolean isRest;
  }

  /** The parameters and return type that a member's overloads share. */
  public static final class Signature {
    public java.util.List<ParameterInfo> params = new java.util.ArrayList<>();
    public @Nullable String returnType;
  }

  /**
   * The signature that takes the calls of all the functions (in source order): at each place the name that the first function
   * having a parameter there gives it (made unique), the union of their types ("any" where one has none), optional where one
   * lacks it or has it optional, rest where all that have it have it rest; the union of their declared return types.
   */
  public static @NotNull Signature getParametersAndReturnType(@NotNull java.util.Set<com.intellij.lang.javascript.ecmascript6.TypeScriptMemberInfo> infos,
                                                              @NotNull PsiElement context,
                                                              @NotNull java.util.Map<com.intellij.lang.javascript.ecmascript6.TypeScriptMemberInfo, com.intellij.lang.javascript.psi.ecmal4.JSClass> declaringClasses) {
    java.util.List<JSFunction> functions = new java.util.ArrayList<>();
    for (com.intellij.lang.javascript.ecmascript6.TypeScriptMemberInfo info : infos) {
      if (info.getElement() instanceof JSFunction) functions.add((JSFunction)info.getElement());
    }
    functions.sort(java.util.Comparator.comparingInt(PsiElement::getTextOffset));
    Signature signature = new Signature();
    java.util.Set<String> names = new java.util.HashSet<>();
    java.util.Set<String> returnTypes = new java.util.LinkedHashSet<>();
    for (JSFunction function : functions) {
      if (function.getReturnTypeElement() != null) returnTypes.add(function.getReturnTypeElement().getText());
    }
    signature.returnType = returnTypes.isEmpty() ? null : String.join(" | ", returnTypes);
    for (int i = 0; ; i++) {
      ParameterInfo param = null;
      java.util.Set<String> types = new java.util.LinkedHashSet<>();
      boolean optional = false;
      boolean rest = true;
      for (JSFunction function : functions) {
        com.intellij.lang.javascript.psi.JSParameterListElement[] parameters = function.getParameters();
        if (i >= parameters.length) {
          optional = true;
          continue;
        }
        com.intellij.lang.javascript.psi.JSParameterListElement parameter = parameters[i];
        if (param == null) {
          param = new ParameterInfo();
          param.name = parameter.getName() != null ? parameter.getName() : "p" + i;
          while (!names.add(param.name)) param.name += "1";
        }
        String type = parameterType(parameter, context);
        types.add(type == null ? "any" : type);
        optional |= parameter.isOptional();
        rest &= parameter.isRest();
      }
      if (param == null) return signature;
      param.type = types.contains("any") ? "any" : String.join(" | ", types);
      param.isRest = rest;
      param.isOptional = optional && !rest;
      signature.params.add(param);
    }
  }

  /** The signature of the function under the given name: its parameters and, where asked, its declared return type. */
  public static @NotNull com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator.JSFunctionSignatureInfo buildFunctionInfo(
    @NotNull com.intellij.lang.javascript.ecmascript6.TypeScriptMemberInfo info, @NotNull PsiElement context, @NotNull String name,
    @NotNull java.util.Map<com.intellij.lang.javascript.ecmascript6.TypeScriptMemberInfo, com.intellij.lang.javascript.psi.ecmal4.JSClass> declaringClasses,
    boolean withReturnType) {
    JSFunction function = (JSFunction)info.getElement();
    PsiElement returnType = withReturnType ? function.getReturnTypeElement() : null;
    com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator.JSFunctionSignatureInfo result =
      new com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator.JSFunctionSignatureInfo(name, returnType == null ? null : returnType.getText());
    com.intellij.lang.javascript.psi.JSParameterListElement[] parameters = function.getParameters();
    for (int i = 0; i < parameters.length; i++) {
      String parameterName = parameters[i].getName();
      result.addParameter(parameterName != null ? parameterName : "p" + i, parameterType(parameters[i], context), parameters[i].isOptional(),
                          parameters[i].isRest());
    }
    return result;
  }

  /** The signature's text: {@code name(a: T, b?: U, ...c: V[]): R}. */
  public static @NotNull StringBuilder buildSignatureText(@NotNull PsiElement context,
                                                          @NotNull com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator.JSFunctionSignatureInfo info) {
    StringBuilder text = new StringBuilder(info.getName()).append('(');
    for (com.intellij.openapi.util.Pair<String, String> parameter : info.getParameters()) {
      appendParameter(text, parameter.first, parameter.second, info.isOptional(parameter.first), info.isRest(parameter.first));
    }
    return appendEnd(text, info.getReturnType());
  }

  /** The text of the shared signature under the given name, as {@link #buildSignatureText}'s. */
  public static @NotNull StringBuilder buildCommonSignature(@NotNull String name, @NotNull PsiElement context, @NotNull Signature signature) {
    StringBuilder text = new StringBuilder(name).append('(');
    for (ParameterInfo parameter : signature.params) appendParameter(text, parameter.name, parameter.type, parameter.isOptional, parameter.isRest);
    return appendEnd(text, signature.returnType);
  }

  private static void appendParameter(@NotNull StringBuilder text, @NotNull String name, @Nullable String type, boolean optional, boolean rest) {
    if (text.charAt(text.length() - 1) != '(') text.append(", ");
    text.append(rest ? "..." : "").append(name).append(optional ? "?" : "").append(type != null ? ": " + type : "");
  }

  private static @NotNull StringBuilder appendEnd(@NotNull StringBuilder text, @Nullable String returnType) {
    return text.append(')').append(returnType != null ? ": " + returnType : "");
  }

  private static @Nullable String parameterType(@NotNull com.intellij.lang.javascript.psi.JSParameterListElement parameter, @NotNull PsiElement context) {
    PsiElement typeElement = parameter.getTypeElement();
    if (typeElement != null) return typeElement.getText();
    com.intellij.lang.javascript.psi.JSType type = parameter.getJSType();
    return type == null ? null : BaseCreateFix.getTypeText(type, context);
  }
}
