/*
 * Offers a quick fix for a qualified member access such as `a.b` whose member resolves to nothing,
 * where a module augmentation in another file declares a member of that name.
 * getImportedModuleName finds the name of the module to import. The fix is built with that name
 * and an element, and inserts `import "name";` at the top of that element's file.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ecmascript6.psi.impl.ES6CreateImportUtil;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.typescript.resolve.TypeScriptAugmentationUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;

/** The fix that adds {@code import "m";} for the module "m" whose augmentation declares the member a qualified reference uses. */
public class TypeScriptAddAugmentationImportFix implements LocalQuickFix {
  /**
   * The element whose file gets the import; it is also the context the new statement is parsed in.
   */
  private final @NotNull PsiElement myContext;
  private final @NotNull String myModuleName;

  public TypeScriptAddAugmentationImportFix(@NotNull PsiElement context, @NotNull String moduleName) {
    myContext = context;
    myModuleName = moduleName;
  }

  /** The module to import for the unresolved member of {@code node}: an augmentation in another file of the qualifier's module declaring the member; null if none. */
  public static @Nullable String getImportedModuleName(@NotNull JSReferenceExpression node) {
    String name = node.getReferenceName();
    JSExpression qualifier = node.getQualifier();
    // Only a named member with a plain reference as qualifier, and with no resolve results at all,
    // goes on.
    if (name == null || !(qualifier instanceof JSReferenceExpression) || node.multiResolve(false).length > 0) return null;
    PsiElement declaration = ((JSReferenceExpression)qualifier).resolve();
    if (declaration == null) return null;
    // Augmentations are looked up for the external module that holds the qualifier's declaration;
    // with no such module there is nothing to import.
    PsiElement module = ES6PsiUtil.findExternalModule(declaration);
    if (module == null) return null;
    PsiFile file = node.getContainingFile();
    for (TypeScriptModule augmentation : TypeScriptAugmentationUtil.getAugmentations(node, Collections.singletonList(module))) {
      PsiFile augmentationFile = augmentation.getContainingFile().getOriginalFile();
      // Augmentations in the referencing file itself are skipped. Original files are compared, so
      // a non-physical copy of the file still matches.
      if (augmentationFile.equals(file.getOriginalFile())) continue;
      // findChildrenOfType searches all descendants, so a member nested at any depth matches on
      // its name alone.
      for (JSNamedElement member : PsiTreeUtil.findChildrenOfType(augmentation, JSNamedElement.class)) {
        if (!name.equals(member.getName())) continue;
        // The first matching member ends the search: its module name, relative to the reference,
        // is returned even when null, and later augmentations are not tried.
        JSModuleNameInfo info = ES6CreateImportUtil.getExternalFileModuleName(augmentation, augmentationFile.getVirtualFile(), node, true);
        return info == null ? null : info.getModuleName();
      }
    }
    return null;
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("typescript.add.augmentation.import.fix", myModuleName);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiFile file = myContext.getContainingFile();
    // The module name goes into double quotes as given. Adding the statement before the file's
    // first child makes it the file's first statement.
    PsiElement statement = JSPsiElementFactory.createJSSourceElement("import \"" + myModuleName + "\";", myContext);
    file.addBefore(statement, file.getFirstChild());
  }
}
