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

  private static @Nullable String memberText(@NotNull JSElement member, boolean asAbstract) {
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
}
