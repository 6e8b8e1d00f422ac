package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The generic parameters that JSDoc gives JavaScript declarations ({@code @template T, U}), by the declaration's qualified name. */
public final class JSGenericsIndex {
  private static final Pattern TEMPLATE = Pattern.compile("@template\\s+(?:\\{[^}]*\\}\\s*)?([\\p{L}_$][\\p{L}\\p{N}_$]*(?:\\s*,\\s*[\\p{L}_$][\\p{L}\\p{N}_$]*)*)");

  private JSGenericsIndex() {
  }

  /** The generic parameters of the declaration of the name seen from the file; null where it declares none. */
  public static @Nullable List<String> findGenericParameters(@NotNull String qualifiedName, @Nullable PsiFile file) {
    return file == null ? null : findGenericParameters(qualifiedName, JSResolveUtil.getResolveScope(file));
  }

  /** The generic parameters of the declaration of the name in the scope; null where it declares none. */
  public static @Nullable List<String> findGenericParameters(@NotNull String qualifiedName, @NotNull GlobalSearchScope scope) {
    if (scope.getProject() == null) return null;
    for (JSQualifiedNamedElement element : JSClassResolver.getInstance().findElementsByQName(qualifiedName, scope, scope.getProject())) {
      PsiComment comment = JSDocumentationUtils.findDocComment(element);
      List<String> parameters = comment == null ? null : parseTemplates(comment.getText());
      if (parameters != null) return parameters;
    }
    return null;
  }

  /** The documentation comment of the declaration of the name in the scope that declares generic parameters; null where none does. */
  public static @Nullable com.intellij.lang.javascript.psi.jsdoc.JSDocComment findGenericParametersComment(@NotNull String qualifiedName,
                                                                                                          @NotNull GlobalSearchScope scope) {
    if (scope.getProject() == null) return null;
    for (JSQualifiedNamedElement element : JSClassResolver.getInstance().findElementsByQName(qualifiedName, scope, scope.getProject())) {
      com.intellij.lang.javascript.psi.jsdoc.JSDocComment comment = JSDocumentationUtils.findOwnDocComment(element);
      if (comment != null && !comment.getGenericParameters().isEmpty()) return comment;
    }
    return null;
  }

  private static @Nullable List<String> parseTemplates(@NotNull String commentText) {
    List<String> result = new ArrayList<>();
    Matcher matcher = TEMPLATE.matcher(commentText);
    while (matcher.find()) {
      for (String name : matcher.group(1).split(",")) result.add(name.trim());
    }
    return result.isEmpty() ? null : result;
  }
}
