package com.selradex.template;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPackage;
import com.selradex.sdk.GoPackageUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers of the Go template code. */
final class GoTemplateUtil {
  /** What a type hint comment starts with: "gotype: import/path.Type". */
  private static final String HINT_PREFIX = "gotype:";
  /** The package whose function "builtins" maps the names of the builtin template functions to their Go functions. */
  private static final String TEMPLATE_PACKAGE = "text/template";
  private static final String BUILTINS_FUNCTION = "builtins";

  private GoTemplateUtil() {
  }

  /**
   * The type of dot that a hint comment among the element's statements gives, a comment that reads
   * "gotype: example.com/shop.Order": the import path before the last dot, the type after it; null where no
   * statement holds a hint.
   */
  @Nullable
  static GoTemplateDotTypeHint getDotTypeHint(@Nullable PsiElement element) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      PsiComment comment = child instanceof PsiComment ? (PsiComment)child : PsiTreeUtil.findChildOfType(child, PsiComment.class);
      String text = comment != null ? StringUtil.trimEnd(StringUtil.trimStart(comment.getText().trim(), "/*"), "*/").trim() : "";
      if (text.startsWith(HINT_PREFIX)) {
        String hint = text.substring(HINT_PREFIX.length()).trim();
        int dot = hint.lastIndexOf('.');
        return dot > hint.lastIndexOf('/') ? new GoTemplateDotTypeHint(hint.substring(0, dot), hint.substring(dot + 1))
                                           : new GoTemplateDotTypeHint(null, hint);
      }
    }
    return null;
  }

  /**
   * Hands the processor each builtin template function: its name and its entry in the map literal of text/template's
   * builtins function, whose value is the Go function; stops when the processor returns false.
   */
  static void processBuiltinFunctions(@NotNull Project project, @NotNull PairProcessor<String, GoElement> processor) {
    for (GoPackage goPackage : GoPackageUtil.findByImportPath(TEMPLATE_PACKAGE, project, null, ResolveState.initial())) {
      boolean goOn = goPackage.processFiles(file -> {
        if (!(file instanceof GoFile)) return true;
        for (GoFunctionDeclaration function : ((GoFile)file).getFunctions(BUILTINS_FUNCTION)) {
          for (GoElement entry : PsiTreeUtil.findChildrenOfType(function, GoElement.class)) {
            GoKey key = entry.getKey();
            if (key != null && !processor.process(StringUtil.unquoteString(key.getText()), entry)) return false;
          }
        }
        return true;
      });
      if (!goOn) return;
    }
  }

  /** The Go type that a hint names: the type of that name declared in the package of the hint's import path. */
  @Nullable
  static GoType getTypeFromHint(@NotNull Project project, @NotNull GoTemplateDotTypeHint hint) {
    String importPath = hint.getImportPath();
    String typeName = hint.getType();
    if (importPath == null || typeName == null) return null;
    Ref<GoType> type = Ref.create();
    for (GoPackage goPackage : GoPackageUtil.findByImportPath(importPath, project, null, ResolveState.initial())) {
      goPackage.processFiles(file -> {
        GoTypeSpec spec = file instanceof GoFile ? ContainerUtil.getFirstItem(((GoFile)file).getTypes(typeName)) : null;
        if (spec != null) type.set(spec.getSpecType());
        return type.isNull();
      });
      if (!type.isNull()) break;
    }
    return type.get();
  }
}
