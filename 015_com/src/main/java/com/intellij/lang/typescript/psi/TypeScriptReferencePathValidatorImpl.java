/*
 * Flags reference path comments in TypeScript files when the referenced files pull in TypeScript
 * files lying outside the project's all-scope. For each JSFile, the out-of-scope TypeScript files
 * among those FileIncludeManager reports as included are cached under
 * OUT_OF_PROJECT_REFERENCES_KEY and recomputed when the file or any listed file changes.
 * checkReferences reads this cache for the comment's own file and for each resolved target.
 * createErrorAnnotationWithQuickFix then reports an error or weak warning carrying
 * TypeScriptReferencesLibraryFix.
 */
package com.intellij.lang.typescript.psi;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.validation.JSAnnotatorProblemReporter;
import com.intellij.lang.typescript.intentions.TypeScriptReferencesLibraryFix;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;

public class TypeScriptReferencePathValidatorImpl implements TypeScriptReferencePathValidator {
  /**
   * Shared instance; the class keeps no per-instance state.
   */
  public final static TypeScriptReferencePathValidator INSTANCE = new TypeScriptReferencePathValidatorImpl();

  private static final Key<ParameterizedCachedValue<List<VirtualFile>, JSFile>> OUT_OF_PROJECT_REFERENCES_KEY =
    Key.create("TS.FILES.OUT.OF.PROJECT.REFS");

  private static final ParameterizedCachedValueProvider<List<VirtualFile>, JSFile> OUT_OF_PROJECT_REFERENCES_PROVIDER = file -> {
    Project project = file.getProject();

    // With no included files, an empty list is cached with the file itself as the only dependency.
    VirtualFile[] includedFiles = FileIncludeManager.getManager(project).getIncludedFiles(file.getVirtualFile(), true, true);
    if (includedFiles.length == 0) {
      return CachedValueProvider.Result.create(ContainerUtil.emptyList(), file);
    }

    GlobalSearchScope scope = getAllScope(file);
    // Keeps only files outside the all-scope whose type is a TypeScript file type; e.g. of an
    // out-of-scope .ts, an out-of-scope .js and an in-scope .ts, only the first remains.
    List<VirtualFile> outOfProjectFiles = ContainerUtil.filter(
      includedFiles,
      file1 -> !scope.accept(file1) && TypeScriptUtil.TYPESCRIPT_FILE_TYPES.contains(file1.getFileType())
    );
    // Dependencies are the file plus every out-of-project file, so a change to any of them drops
    // the cached list.
    ArrayList<Object> depends = new ArrayList<>(outOfProjectFiles.size() + 1);
    depends.add(file);
    depends.addAll(outOfProjectFiles);
    return CachedValueProvider.Result.create(outOfProjectFiles, depends);
  };

  @Override
  public boolean hasOutOfProjectReferences(@NotNull JSFile file) {
    return !getOutOfProjectReferences(file).isEmpty();
  }

  @Override
  @NotNull
  public Collection<VirtualFile> getOutOfProjectReferences(@NotNull JSFile file) {
    // The file is both the holder of the cached value and the parameter passed to the provider;
    // false means the value is not tracked.
    List<VirtualFile> value = CachedValuesManager.getManager(file.getProject()).getParameterizedCachedValue(
      file,
      OUT_OF_PROJECT_REFERENCES_KEY,
      OUT_OF_PROJECT_REFERENCES_PROVIDER,
      false,
      file
    );
    // A null cache result becomes an empty list so callers can test emptiness safely.
    return value != null ? value : ContainerUtil.emptyList();
  }

  @Override
  public void checkReferences(@NotNull PsiComment comment, @NotNull final AnnotationHolder holder, boolean error) {

    final PsiElement parent = comment.getParent();
    // Only comments whose direct parent is the file itself are checked.
    if (!(parent instanceof JSFile)) return;

    final JSFile file = (JSFile)parent;
    if (!hasOutOfProjectReferences(file)) return;

    final GlobalSearchScope scope = getAllScope(file);
    // A file that is itself outside the all-scope gets no annotation.
    if (!scope.accept(((JSFile)parent).getVirtualFile())) {
      return;
    }

    Matcher matcher = TypeScriptPsiUtil.TYPESCRIPT_REFERENCE_PATH.matcher(comment.getText());
    // The whole comment text must match the reference path pattern, not just a part of it.
    if (!matcher.matches()) return;

    boolean isValid = true;
    for (PsiReference reference : comment.getReferences()) {
      // For file references only the last path segment resolves to the target file; earlier
      // segments are skipped, while any other reference kind is resolved directly.
      if (!(reference instanceof FileReference) || ((FileReference)reference).isLast()) {
        PsiElement resolve = reference.resolve();
        // Unresolved references and targets that are not TypeScript files leave the comment valid.
        if (resolve instanceof JSFile && DialectDetector.isTypeScript(resolve)) {
          JSFile resolvedFile = (JSFile)resolve;
          // A target outside the scope keeps the severity the caller asked for.
          if (!scope.accept(resolvedFile.getVirtualFile())) {
            isValid = false;
            break;
          }
          if (hasOutOfProjectReferences(resolvedFile)) {
            isValid = false;
            // A target that only reaches outside files through its own includes is reported as a
            // weak warning, whatever the caller passed.
            error = false;
            break;
          }
        }
      }
    }
    if (!isValid) {
      createErrorAnnotationWithQuickFix(file, comment, holder, error);
    }
  }

  @NotNull
  private static GlobalSearchScope getAllScope(final @NotNull JSFile file) {
    return GlobalSearchScope.allScope(file.getProject());
  }

  public void createErrorAnnotationWithQuickFix(@NotNull JSFile file,
                                                @NotNull PsiComment host,
                                                @NotNull AnnotationHolder holder,
                                                boolean error) {
    Collection<VirtualFile> files = getOutOfProjectReferences(file);
    // Holds because checkReferences calls this only after hasOutOfProjectReferences returned true
    // for the same file.
    assert !files.isEmpty();
    // Attaches no quick fixes, only the intention offered on the reference comment.
    new JSAnnotatorProblemReporter(holder).registerProblem(
      host,
      null,
      JavaScriptBundle.message("inspection.message.reference.includes.files.outside.project"),
      error ? ProblemHighlightType.GENERIC_ERROR : ProblemHighlightType.WEAK_WARNING,
      null,
      LocalQuickFix.EMPTY_ARRAY,
      new IntentionAction[]{new TypeScriptReferencesLibraryFix(host)}
    );
  }
}
