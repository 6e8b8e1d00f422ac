package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlVisitor;

import com.intellij.sql.dialects.SqlLanguageDialect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the SQL inspections: an inspection gives a visitor for the SQL file's dialect (none where it does not
 * apply), which walks the whole file and adds what it finds.
 */
public abstract class SqlInspectionBase extends LocalInspectionTool {
  /** The visitor for the dialect, or null where the inspection does not apply to it (none unless overridden). */
  protected @Nullable SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                                   @NotNull InspectionManager manager,
                                                                   @NotNull List<ProblemDescriptor> result,
                                                                   boolean onTheFly) {
    return null;
  }

  /** The visitor for the file of the dialect (an inspection that reads the file's data sources overrides this form). */
  @SuppressWarnings("unchecked")
  protected @Nullable SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlFile file,
                                                                   @NotNull SqlLanguageDialectEx dialect,
                                                                   @NotNull InspectionManager manager,
                                                                   @NotNull List<? super ProblemDescriptor> result,
                                                                   boolean onTheFly) {
    return createAnnotationVisitor(dialect, manager, (List<ProblemDescriptor>)result, onTheFly);
  }

  /** Whether the inspection skips files of the dialect; none is skipped here. */
  protected boolean isDialectIgnored(@NotNull SqlLanguageDialectEx dialect) {
    return false;
  }

  /** The problems of an SQL file: its dialect's visitor walks the file. */
  @Override
  public ProblemDescriptor @Nullable [] checkFile(@NotNull PsiFile file, @NotNull InspectionManager manager, boolean isOnTheFly) {
    if (!(file instanceof SqlFile)) return null;
    if (!(((SqlFile)file).getSqlLanguage() instanceof SqlLanguageDialectEx dialect) || isDialectIgnored(dialect)) return null;
    List<ProblemDescriptor> result = new ArrayList<>();
    SqlAnnotationVisitor visitor = createAnnotationVisitor((SqlFile)file, dialect, manager, result, isOnTheFly);
    if (visitor == null) return null;
    visitor.walk(file);
    return result.toArray(ProblemDescriptor.EMPTY_ARRAY);
  }

  /**
   * Walks the tree: each element gets its visit; where the visit reaches {@link #visitElement} (the general visits
   * go on to it), its children are walked after the visit returns, and then {@link #elementFinished} hears of it.
   */
  public static class SqlAnnotationVisitor extends SqlVisitor {
    protected final InspectionManager myManager;
    protected final SqlLanguageDialectEx myDialect;
    private final Collection<ProblemDescriptor> myResult;
    private boolean myWalkChildren;

    @SuppressWarnings("unchecked")
    public SqlAnnotationVisitor(@NotNull InspectionManager manager, @NotNull SqlLanguageDialect dialect,
                                @NotNull Collection<?> result) {
      myManager = manager;
      myDialect = (SqlLanguageDialectEx)dialect;
      myResult = (Collection<ProblemDescriptor>)result;
    }

    @Override
    public void visitElement(@NotNull PsiElement element) {
      myWalkChildren = true;
    }

    /** Called once the element and its children are walked. */
    public void elementFinished(PsiElement element) {
    }

    public void walk(@NotNull PsiElement element) {
      myWalkChildren = false;
      element.accept(this);
      if (myWalkChildren) {
        for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) walk(child);
      }
      elementFinished(element);
    }

    /** An element whose text does not parse is not checked. */
    protected boolean shouldNotCheckElement(@NotNull PsiElement element) {
      return PsiTreeUtil.hasErrorElements(element);
    }

    protected void addDescriptor(@NotNull ProblemDescriptor descriptor) {
      myResult.add(descriptor);
    }
  }
}
