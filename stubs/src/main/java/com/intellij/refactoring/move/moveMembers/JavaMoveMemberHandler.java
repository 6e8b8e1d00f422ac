// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.move.moveMembers;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Set;

/**
 * The host's move of a member into a Java class: the member is written last in the class as the class's own (its text without
 * what stands between its type and its name, such as an inter-type member's "Box."), in the class's file on disk, and taken from
 * where it was.
 */
public class JavaMoveMemberHandler implements MoveMemberHandler {
  /** None: the move puts the member last in the class. */
  @Override
  public PsiElement getAnchor(PsiMember member, PsiClass targetClass, Set<PsiMember> membersToMove) {
    return null;
  }

  /** Writes the member into the class as its file now reads (a move before may have written it anew), and gives it there. */
  @Override
  public PsiMember doMove(MoveMembersOptions options, PsiMember member, PsiElement anchor, PsiClass targetClass) {
    String text = member.getText();
    ASTNode type = member.getNode() == null ? null : member.getNode().findChildByType(JavaElementType.TYPE);
    ASTNode name = member.getNode() == null ? null : member.getNode().findChildByType(JavaTokenType.IDENTIFIER);
    int start = member.getTextRange().getStartOffset();
    if (type != null && name != null && type.getTextRange().getEndOffset() < name.getTextRange().getStartOffset()) {
      text = text.substring(0, type.getTextRange().getEndOffset() - start) + " " + text.substring(name.getTextRange().getStartOffset() - start);
    }
    String before = member.getContainingFile().getText().substring(0, start);
    String line = before.substring(before.lastIndexOf('\n') + 1);
    String indent = line.isBlank() ? line : "";
    member.delete();

    PsiFile file = targetClass.getContainingFile();
    PsiManager manager = PsiManager.getInstance(file.getProject());
    PsiFile now = manager.findFile(file.getVirtualFile());
    PsiClass target = PsiTreeUtil.findChildrenOfType(now, PsiClass.class).stream()
      .filter(c -> c.getQualifiedName() != null && c.getQualifiedName().equals(targetClass.getQualifiedName())).findFirst().orElse(targetClass);
    String fileText = target.getContainingFile().getText();
    int brace = target.getTextRange().getEndOffset() - 1;
    int at = brace;
    while (at > 0 && Character.isWhitespace(fileText.charAt(at - 1))) at--;
    String inserted = "\n" + indent + text + (fileText.substring(at, brace).contains("\n") ? "" : "\n");
    try {
      VfsUtil.saveText(file.getVirtualFile(), fileText.substring(0, at) + inserted + fileText.substring(at));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    PsiFile after = manager.findFile(file.getVirtualFile());
    return PsiTreeUtil.getParentOfType(after.findElementAt(at + 1 + indent.length()), PsiMember.class, false);
  }
}
