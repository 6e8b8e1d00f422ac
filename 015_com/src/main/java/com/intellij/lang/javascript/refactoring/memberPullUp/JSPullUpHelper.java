package com.intellij.lang.javascript.refactoring.memberPullUp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Moves the chosen members of the sub class into its super class: a member made abstract, or pulled into an interface,
 * leaves its declaration (signature) there and stays; any other member moves with its leading comment.
 */
public class JSPullUpHelper {
  private final JSPullUpParameters myParameters;

  public JSPullUpHelper(@NotNull JSPullUpParameters parameters) {
    myParameters = parameters;
  }

  public void moveMembersToBase() {
    JSClass target = myParameters.superClass;
    for (JSMemberInfo info : myParameters.members) {
      JSElement member = info.getMember();
      // an implemented interface offered in the list is no member to move
      if (member instanceof JSClass) continue;
      if (target.isInterface() || info.isToAbstract()) {
        String fn = member instanceof JSFunction ? ((JSFunction)member).getName() : null;
        JSFunction existing = fn != null ? target.findFunctionByName(fn) : null;
        if (existing != null && existing.getBlock() == null) continue;
        String declaration = declarationText(member, !target.isInterface());
        Class<? extends PsiElement> type = member instanceof JSFunction ? JSFunction.class : JSVarStatement.class;
        if (declaration != null) {
          addMember(target, Collections.singletonList(JSChangeUtil.createClassMemberPsiFromTextWithContext(declaration, target, type)), indentOf(member));
        }
        continue;
      }
      String name = member instanceof JSFunction ? ((JSFunction)member).getName() : null;
      JSFunction declared = name != null ? target.findFunctionByName(name) : null;
      // a declaration without a body (an abstract one) gives way to the pulled up function
      if (declared != null && declared.getBlock() == null) removeWithIndent(declared);
      List<PsiElement> range = memberRange(member);
      addMember(target, range, indentOf(range.get(0)));
      deleteRange(range);
    }
  }

  /** The member's statement (a field's, where it declares that field alone) with the comments right before it. */
  public static @NotNull List<PsiElement> memberRange(@NotNull JSElement member) {
    PsiElement statement = member instanceof JSField && member.getParent() instanceof JSVarStatement &&
                           ((JSVarStatement)member.getParent()).getVariables().length == 1 ? member.getParent() : member;
    List<PsiElement> range = new ArrayList<>();
    for (PsiElement e = JSPsiImplUtils.findLeadingCommentOrSelf(statement); e != null; e = e.getNextSibling()) {
      range.add(e);
      if (e == statement) break;
    }
    return range;
  }

  /** Deletes the elements, and the white space before the first. */
  public static void deleteRange(@NotNull List<PsiElement> range) {
    removeWithIndent(range.get(0));
    for (PsiElement e : range.subList(1, range.size())) e.delete();
  }

  /**
   * The member's signature (a field without its initializer): marked abstract where asked, else (for an interface)
   * without its modifiers; null for other members.
   */
  public static String declarationText(@NotNull JSElement member, boolean makeAbstract) {
    String text;
    if (member instanceof JSFunction) {
      JSBlockStatement block = ((JSFunction)member).getBlock();
      text = block == null ? member.getText() : member.getText().substring(0, block.getStartOffsetInParent()).trim();
    }
    else if (member instanceof JSField) {
      JSExpression initializer = ((JSField)member).getInitializer();
      text = member.getText();
      if (initializer != null) text = text.substring(0, initializer.getTextRange().getStartOffset() - member.getTextRange().getStartOffset());
      text = text.replaceAll("\\s*=\\s*$", "").trim();
    }
    else {
      return null;
    }
    if (!text.endsWith(";")) text += ";";
    JSAttributeListOwner owner = (JSAttributeListOwner)member;
    JSAttributeList list = owner.getAttributeList();
    // the modifiers (and decorators) written first: an interface takes none, "abstract" goes after them
    String modifiers = list != null && list.getParent() == member && list.getStartOffsetInParent() == 0 ? list.getText() : "";
    String rest = text.substring(modifiers.length()).trim();
    if (!makeAbstract) return rest;
    return owner.hasModifier(JSAttributeList.ModifierType.ABSTRACT) ? text : (modifiers + " abstract " + rest).trim();
  }

  /** Adds the elements before the class's closing brace, each member on a line of its own with the indent. */
  public static void addMember(@NotNull JSClass target, @NotNull List<PsiElement> elements, @NotNull String indent) {
    // the brace closes the class, or the body that ends it (an interface's object type)
    ASTNode body = target.getNode();
    ASTNode rBrace = body.findChildByType(JSTokenTypes.RBRACE);
    while (rBrace == null && body.getLastChildNode() != null && body.getLastChildNode().getFirstChildNode() != null) {
      body = body.getLastChildNode();
      rBrace = body.findChildByType(JSTokenTypes.RBRACE);
    }
    PsiElement before = rBrace != null ? rBrace.getPsi().getPrevSibling() : null;
    if (before instanceof PsiWhiteSpace) before.delete();
    JSChangeUtil.addWs(body, rBrace, "\n" + indent);
    for (PsiElement element : elements) {
      if (element != null) body.addChild(element.getNode().copyElement(), rBrace);
    }
    JSChangeUtil.addWs(body, rBrace, "\n");
  }

  public static String indentOf(@NotNull PsiElement element) {
    PsiElement ws = element.getPrevSibling();
    String text = ws instanceof PsiWhiteSpace ? ws.getText() : "";
    return text.substring(text.lastIndexOf('\n') + 1);
  }

  /** Deletes the element (none for null) with the white space before it. */
  public static void removeWithIndent(PsiElement element) {
    if (element == null) return;
    PsiElement ws = element.getPrevSibling();
    if (ws instanceof PsiWhiteSpace) ws.delete();
    element.delete();
  }
}
