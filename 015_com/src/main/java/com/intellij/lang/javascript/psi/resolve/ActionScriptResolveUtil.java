package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;
import com.intellij.lang.javascript.psi.ecmal4.JSIncludeDirective;
import com.intellij.lang.javascript.psi.ecmal4.impl.ActionScriptClassImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/** Resolving rules of ActionScript. */
public final class ActionScriptResolveUtil {
  private ActionScriptResolveUtil() {
  }

  /**
   * A declaration of an ActionScript file outside its package block: only that file sees it.
   */
  public static boolean isFileLocalSymbol(@NotNull PsiElement element) {
    if (!DialectDetector.isActionScript(element)) return false;
    PsiElement parent = element.getParent();
    if (parent instanceof JSVarStatement) parent = parent.getParent();
    return parent instanceof JSFile;
  }

  /** {@code Foo(x)} with {@code Foo} a class is a cast in ActionScript: the type of a Foo instance. */
  public static @Nullable JSType getTypeFromClass(@NotNull JSReferenceExpression reference, @NotNull ActionScriptClassImpl clazz) {
    String qualifiedName = clazz.getQualifiedName();
    if (qualifiedName == null) return null;
    return JSNamedTypeFactory.createType(qualifiedName, JSTypeSourceFactory.createTypeSource(reference, true), JSContext.INSTANCE);
  }

  /** {@code [Bindable]} without an event of its own: the compiler makes the class an event dispatcher. */
  public static boolean isImplicitlyDeclaringEventDispatcher(@Nullable JSAttributeList attributeList) {
    JSAttribute[] attributes = attributeList == null ? null : PsiTreeUtil.getChildrenOfType(attributeList, JSAttribute.class);
    if (attributes == null) return false;
    for (JSAttribute attribute : attributes) {
      if ("Bindable".equals(attribute.getName()) &&
          PsiTreeUtil.getChildrenOfType(attribute, JSAttributeNameValuePair.class) == null) {
        return true;
      }
    }
    return false;
  }

  /** Adds the top-level elements of an included file whose types are in the set, following its own includes;
   * each file is walked once. */
  @SuppressWarnings("unchecked")
  public static <E extends PsiElement> void processIncludedFiles(@NotNull TokenSet types, @NotNull JSFile file, @NotNull List<E> result,
                                                                 @NotNull Collection<JSFile> processed) {
    if (!processed.add(file)) return;
    for (PsiElement child : file.getChildren()) {
      if (child instanceof JSIncludeDirective) {
        PsiFile included = ((JSIncludeDirective)child).resolveFile();
        if (included instanceof JSFile) processIncludedFiles(types, (JSFile)included, result, processed);
        continue;
      }
      ASTNode node = child.getNode();
      if (node != null && types.contains(node.getElementType())) result.add((E)child);
    }
  }

  /** A name written with its namespace ({@code mx_internal::name}) without it; other names as they are. */
  public static @Nullable String replaceInternalName(@Nullable String name) {
    if (name == null) return null;
    int separator = name.lastIndexOf("::");
    return separator < 0 ? name : name.substring(separator + 2);
  }

  /**
   * For code in an MXML file, the package of the class the file declares: its folder's path from its source root, with
   * dots ("" in the root itself); null elsewhere or outside source roots.
   */
  public static @Nullable String findPackageForMxml(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    if (file == null) return null;
    file = file.getOriginalFile();
    com.intellij.openapi.vfs.VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null || !"mxml".equalsIgnoreCase(virtualFile.getExtension())) return null;
    com.intellij.openapi.vfs.VirtualFile root =
      com.intellij.openapi.roots.ProjectFileIndex.getInstance(file.getProject()).getSourceRootForFile(virtualFile);
    com.intellij.openapi.vfs.VirtualFile folder = virtualFile.getParent();
    return root == null || folder == null ? null : com.intellij.openapi.vfs.VfsUtilCore.getRelativePath(folder, root, '.');
  }

  /**
   * The function's result for the anonymous event handler (the function an MXML event attribute's code makes) that the
   * element lies in, or null outside one. The MXML support that makes such handlers is not in this build, so no element
   * lies in one.
   */
  public static <T> @Nullable T computeIfInsideAnonymousEventHandler(@NotNull PsiElement element,
                                                                      @NotNull java.util.function.Function<? super PsiElement, T> function) {
    return null;
  }

  public static boolean isInsideAnonymousEventHandler(@NotNull PsiElement element) {
    return computeIfInsideAnonymousEventHandler(element, handler -> Boolean.TRUE) != null;
  }

  public static boolean isAnonymousEventHandler(@NotNull JSFunctionExpression function) {
    return Boolean.TRUE.equals(computeIfInsideAnonymousEventHandler(function, handler -> handler == function));
  }

  /** The text of the evaluated type of the expression (a class's qualified name), or null where none is found. */
  public static @Nullable String getQualifiedExpressionType(@Nullable com.intellij.lang.javascript.psi.JSExpression expression,
                                                            @NotNull PsiFile file) {
    com.intellij.lang.javascript.psi.JSTypeEvaluationResult result = expression != null ? JSTypeEvaluator.getElementType(expression) : null;
    JSType type = result != null ? result.getType() : null;
    return type != null ? type.getTypeText(JSType.TypeTextFormat.CODE) : null;
  }
}
