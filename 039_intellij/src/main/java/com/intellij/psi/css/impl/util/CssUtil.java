package com.intellij.psi.css.impl.util;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Small helpers of the CSS code model: hack property names, enclosing elements, line numbers,
 * class names of an attribute and the scope that completion and resolving search.
 */
public class CssUtil {

  /**
   * After a declaration that no semicolon follows, adds one and returns it; else returns the
   * semicolon that follows, or the anchor itself when it is no declaration.
   */
  public static PsiElement appendStatementWithSemicolonIfNeeded(@NotNull Project project, @NotNull PsiElement anchor) {
    if (!(anchor instanceof CssDeclaration)) return anchor;
    PsiElement next = PsiTreeUtil.nextVisibleLeaf(anchor);
    if (isSemicolon(next)) return next;

    CssDeclaration property = CssElementFactory.getInstance(project).createProperty("a", "b", CssPsiUtil.getStylesheetLanguage(anchor));
    PsiElement semicolon = property == null ? null : property.getNextSibling();
    if (!isSemicolon(semicolon) || anchor.getParent() == null) return anchor;
    PsiElement added = anchor.getParent().addAfter(semicolon, anchor);
    return added != null ? added : anchor;
  }

  private static boolean isSemicolon(@Nullable PsiElement element) {
    ASTNode node = element == null ? null : element.getNode();
    return node != null && node.getElementType() == CssElementTypes.CSS_SEMICOLON;
  }

  /** A name that starts with the star or underscore hack of old browsers, such as {@code *color}. */
  public static boolean isHackPropertyName(@Nullable String name) {
    return name != null && name.length() > 1 && (name.charAt(0) == '*' || name.charAt(0) == '_');
  }

  /** The 1-based line of the selector in its file, or -1 where it stands in no file. */
  public static int getLineNumber(@NotNull CssSelector selector) {
    PsiFile file = selector.getContainingFile();
    String text = file == null ? null : file.getText();
    if (text == null) return -1;
    return (int)text.substring(0, Math.min(selector.getTextOffset(), text.length())).chars().filter(c -> c == '\n').count() + 1;
  }

  /** The term that holds the element, the element itself where it is one. */
  @Nullable
  public static CssTerm getEnclosingTerm(@Nullable PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, CssTerm.class, false);
  }

  /** Whether the element stands directly in a declaration, such as its property name. */
  public static boolean isCssDeclaration(@Nullable PsiElement element) {
    return element != null && element.getParent() instanceof CssDeclaration;
  }

  @Nullable
  public static CssDeclaration getDeclaration(@Nullable PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, CssDeclaration.class);
  }

  /** The module with its dependencies and libraries; without a module, the whole project of the file. */
  public static GlobalSearchScope getCompletionAndResolvingScopeForModule(@Nullable Module module, @Nullable PsiFile file) {
    if (module != null) return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    return file != null ? GlobalSearchScope.allScope(file.getProject()) : GlobalSearchScope.EMPTY_SCOPE;
  }

  public static GlobalSearchScope getCompletionAndResolvingScopeForElement(@NotNull PsiElement element) {
    return getCompletionAndResolvingScopeForModule(ModuleUtilCore.findModuleForPsiElement(element), element.getContainingFile());
  }

  /** The class names of a class attribute's value: its words, split at white space. */
  public static List<String> getClassNames(@Nullable String value, @Nullable XmlAttributeValue valueElement, @Nullable Object context) {
    List<String> names = new ArrayList<>();
    if (value == null) return names;
    for (String name : value.trim().split("\\s+")) {
      if (!name.isEmpty()) names.add(name);
    }
    return names;
  }
}
