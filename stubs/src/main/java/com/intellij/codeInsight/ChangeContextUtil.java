// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what the class names of an element's code stand for while it is moved. The host keeps them with the copy a move makes;
 * the stand-in's moves copy text, so the names of the element encoded last are kept until they are decoded where it landed,
 * and there a name that stands for another class, or for none, is written qualified.
 */
public final class ChangeContextUtil {
  private static final Map<String, String> ENCODED = new HashMap<>();

  public static void encodeContextInfo(PsiElement scope, boolean includeRefClasses, boolean canChangeQualifier) {
    synchronized (ENCODED) {
      ENCODED.clear();
      if (scope == null || !(scope.getContainingFile() instanceof PsiJavaFile file)) return;
      for (ASTNode name : names(file, range(scope))) {
        String qualifiedName = classNamed(file, name.getText());
        if (qualifiedName != null) ENCODED.put(name.getText(), qualifiedName);
      }
    }
  }

  public static PsiElement decodeContextInfo(PsiElement scope, PsiClass thisClass, PsiElement thisAccessExpr) {
    synchronized (ENCODED) {
      Map<String, String> encoded = new HashMap<>(ENCODED);
      ENCODED.clear();
      if (scope == null || !(scope.getContainingFile() instanceof PsiJavaFile file) || file.getVirtualFile() == null) return scope;
      StringBuilder text = new StringBuilder(file.getText());
      List<ASTNode> names = names(file, range(scope));
      boolean changed = false;
      for (int i = names.size() - 1; i >= 0; i--) {
        ASTNode name = names.get(i);
        String qualifiedName = encoded.get(name.getText());
        if (qualifiedName == null || qualifiedName.equals(classNamed(file, name.getText()))) continue;
        text.replace(name.getTextRange().getStartOffset(), name.getTextRange().getEndOffset(), qualifiedName);
        changed = true;
      }
      if (!changed) return scope;
      try {
        VfsUtil.saveText(file.getVirtualFile(), text.toString());
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      PsiFile after = PsiManager.getInstance(file.getProject()).findFile(file.getVirtualFile());
      PsiElement at = after == null ? null : after.findElementAt(range(scope).getStartOffset());
      PsiElement moved = PsiTreeUtil.getParentOfType(at, scope.getClass(), false);
      return moved != null ? moved : at;
    }
  }

  /** The element's range; a field's, as the host's field holds its modifier list and type, from its modifier list on. */
  private static TextRange range(PsiElement scope) {
    return scope instanceof com.intellij.psi.PsiField field && field.getModifierList() != null
           ? scope.getTextRange().union(field.getModifierList().getTextRange()) : scope.getTextRange();
  }

  /** The names in the range of the file's tree that are not qualified (no dot before them). */
  private static List<ASTNode> names(PsiJavaFile file, TextRange range) {
    List<ASTNode> names = new ArrayList<>();
    collect(file.getNode(), range, names);
    return names;
  }

  private static void collect(ASTNode node, TextRange range, List<ASTNode> names) {
    for (ASTNode child = node == null ? null : node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (!range.intersects(child.getTextRange())) continue;
      if (child.getElementType() == JavaTokenType.IDENTIFIER && range.contains(child.getTextRange())) {
        PsiElement before = PsiTreeUtil.skipWhitespacesAndCommentsBackward(child.getPsi());
        if (before == null || !".".equals(before.getText())) names.add(child);
      }
      else {
        collect(child, range, names);
      }
    }
  }

  /** The class a simple name stands for in a Java file, as Java finds it: the file's own, a single import's, the package's, an on-demand import's, java.lang's. */
  private static String classNamed(PsiJavaFile file, String name) {
    List<String> names = new ArrayList<>();
    for (PsiClass psiClass : PsiTreeUtil.findChildrenOfType(file, PsiClass.class)) {
      if (name.equals(psiClass.getName()) && psiClass.getQualifiedName() != null) return psiClass.getQualifiedName();
    }
    PsiImportStatement[] imports = file.getImportList() == null ? new PsiImportStatement[0] : file.getImportList().getImportStatements();
    for (PsiImportStatement statement : imports) {
      String imported = statement.getQualifiedName();
      if (imported != null && !statement.isOnDemand() && (imported.equals(name) || imported.endsWith("." + name))) return imported;
    }
    names.add(StringUtil.getQualifiedName(file.getPackageName(), name));
    for (PsiImportStatement statement : imports) {
      if (statement.getQualifiedName() != null && statement.isOnDemand()) names.add(statement.getQualifiedName() + "." + name);
    }
    names.add("java.lang." + name);
    JavaPsiFacade facade = JavaPsiFacade.getInstance(file.getProject());
    for (String qualifiedName : names) {
      if (facade.findClass(qualifiedName, GlobalSearchScope.allScope(file.getProject())) != null) return qualifiedName;
    }
    return null;
  }
}
