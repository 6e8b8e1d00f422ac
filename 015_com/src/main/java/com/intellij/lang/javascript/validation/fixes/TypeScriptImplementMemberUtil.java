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
}
