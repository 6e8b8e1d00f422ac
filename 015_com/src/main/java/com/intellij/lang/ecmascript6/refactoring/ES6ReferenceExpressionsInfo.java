package com.intellij.lang.ecmascript6.refactoring;

import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.ecmascript6.resolve.ES6ImportHandler;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.MultiMap;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What a piece of code refers to that a module must import to hold it: imported elements and exported locals. */
public class ES6ReferenceExpressionsInfo {
  private final Map<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement> myReferencedImports;
  private final List<PsiElement> myExportedLocalReferencedElements;

  public ES6ReferenceExpressionsInfo(@NotNull Map<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement> referencedImports,
                                     @NotNull List<PsiElement> exportedLocalReferencedElements) {
    myReferencedImports = referencedImports;
    myExportedLocalReferencedElements = exportedLocalReferencedElements;
  }

  /** The imports the code uses: how each is imported, and the element it imports. */
  public @NotNull Map<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement> getReferencedImports() {
    return myReferencedImports;
  }

  /** The elements of the code's own module, exported there, that the code refers to. */
  public @NotNull Collection<PsiElement> getExportedLocalReferencedElements() {
    return myExportedLocalReferencedElements;
  }

  public static final ES6ReferenceExpressionsInfo EMPTY = new ES6ReferenceExpressionsInfo(Collections.emptyMap(), Collections.emptyList());

  /** The module-level elements of the code's own module, not exported, that the code refers to. */
  private final List<PsiElement> myLocalNotExportedElements = new ArrayList<>();

  /**
   * What the code of the element refers to outside itself: imported elements (each with how a module imports it, by
   * the name the code uses) and the elements of its own module, exported or not.
   */
  public static @NotNull ES6ReferenceExpressionsInfo getInfo(@NotNull PsiElement element) {
    return getInfo(element, null);
  }

  /**
   * The same for the code of the element within the range (all of it where none is given); what is declared within the
   * range (within the element where none is given) is left out.
   */
  public static @NotNull ES6ReferenceExpressionsInfo getInfo(@NotNull PsiElement element, @Nullable TextRange range) {
    PsiElement module = ES6PsiUtil.findExternalModule(element, false);
    Map<ES6ImportPsiUtil.CreateImportExportInfo, PsiElement> imports = new LinkedHashMap<>();
    List<PsiElement> exported = new ArrayList<>();
    ES6ReferenceExpressionsInfo info = new ES6ReferenceExpressionsInfo(imports, exported);
    if (module == null) return info;
    List<JSReferenceExpression> references = new ArrayList<>(PsiTreeUtil.findChildrenOfType(element, JSReferenceExpression.class));
    if (element instanceof JSReferenceExpression) references.add((JSReferenceExpression)element);
    for (JSReferenceExpression reference : references) {
      if (range != null && !range.contains(reference.getTextRange())) continue;
      String name = reference.getReferenceName();
      PsiElement resolved = reference.getQualifier() == null && name != null ? reference.resolve() : null;
      // a declaration within the copied range: in the same file only (a declaration elsewhere has offsets of its own file)
      if (resolved == null || (range == null ? PsiTreeUtil.isAncestor(element, resolved, false)
                                             : resolved.getContainingFile() == element.getContainingFile() &&
                                               range.contains(resolved.getTextRange()))) continue;
      if (resolved instanceof ES6ImportExportSpecifierAlias) resolved = resolved.getParent();
      PsiElement target = resolved instanceof ES6ImportExportSpecifier
                          ? JSResolveResult.resolveAny(ES6PsiUtil.resolveSymbolForSpecifier((ES6ImportExportSpecifier)resolved))
                          : resolved instanceof ES6ImportedBinding && !((ES6ImportedBinding)resolved).isNamespaceImport()
                            ? JSResolveResult.resolveAny(((ES6ImportedBinding)resolved).multiResolve(false)) : resolved;
      PsiElement targetModule = target == null ? null : ES6PsiUtil.findExternalModule(target);
      if (target == null || targetModule == null) continue;
      if (!targetModule.isEquivalentTo(module)) {
        if (ES6ImportHandler.isExportedWithDefault(target)) {
          imports.put(new ES6ImportPsiUtil.CreateImportExportInfo(name, ES6ImportPsiUtil.ImportExportType.DEFAULT), target);
        }
        else if (ES6ImportHandler.isExported(target) && target instanceof PsiNamedElement) {
          imports.put(new ES6ImportPsiUtil.CreateImportExportInfo(((PsiNamedElement)target).getName(), name,
                                                                  ES6ImportPsiUtil.ImportExportType.SPECIFIER), target);
        }
      }
      else if (ES6PsiUtil.findExternalModule(target.getParent(), false) == module && isModuleLevel(target, module)) {
        List<PsiElement> list = ES6ImportHandler.isExportedWithNameOrDefault(target) ? exported : info.myLocalNotExportedElements;
        if (!list.contains(target)) list.add(target);
      }
    }
    return info;
  }

  /** The element, or null where it is in a library. */
  public static @Nullable PsiElement toNullForLibraries(@Nullable PsiElement element) {
    VirtualFile file = element == null ? null : PsiUtilCore.getVirtualFile(element);
    return file != null && ProjectFileIndex.getInstance(element.getProject()).isInLibrary(file) ? null : element;
  }

  private static boolean isModuleLevel(@NotNull PsiElement element, @NotNull PsiElement module) {
    PsiElement scope = PsiTreeUtil.getParentOfType(element, com.intellij.lang.javascript.psi.JSFunction.class,
                                                   com.intellij.lang.javascript.psi.ecmal4.JSClass.class, com.intellij.psi.PsiFile.class);
    return scope == null || scope == module || scope instanceof com.intellij.psi.PsiFile;
  }

  /**
   * Conflicts of moving the code (of the member) to another module: the module-level elements it uses that its module
   * does not export, those the filter accepts left out.
   */
  public static void addValidations(@NotNull ES6ReferenceExpressionsInfo info,
                                    @NotNull PsiElement member,
                                    @NotNull Condition<? super PsiElement> excluded,
                                    @NotNull MultiMap<PsiElement, String> conflicts) {
    for (PsiElement element : info.myLocalNotExportedElements) {
      if (excluded.value(element) || element == member) continue;
      conflicts.putValue(element, JavaScriptBundle.message("javascript.refactoring.not.exported.local",
                                                           element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : element.getText()));
    }
  }
}
