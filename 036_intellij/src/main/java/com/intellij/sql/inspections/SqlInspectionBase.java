package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlVisitor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the SQL inspections: an inspection gives a visitor for the SQL file's dialect (none where it does not
 * apply), which walks the whole file and adds what it finds.
 */
public abstract class SqlInspectionBase extends LocalInspectionTool {
  /** The visitor for the dialect, or null where the inspection does not apply to it. */
  protected abstract @Nullable SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                                            @NotNull InspectionManager manager,
                                                                            @NotNull List<ProblemDescriptor> result,
                                                                            boolean onTheFly);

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
    SqlAnnotationVisitor visitor = createAnnotationVisitor(dialect, manager, result, isOnTheFly);
    if (visitor == null) return null;
    ((SqlFile)file).accept(visitor);
    return result.toArray(ProblemDescriptor.EMPTY_ARRAY);
  }

  /** Visits an element and then, through the general visits, its children; adds its problems to the result. */
  public static class SqlAnnotationVisitor extends SqlVisitor {
    protected final InspectionManager myManager;
    protected final SqlLanguageDialectEx myDialect;
    private final List<ProblemDescriptor> myResult;

    public SqlAnnotationVisitor(@NotNull InspectionManager manager, @NotNull SqlLanguageDialectEx dialect,
                                @NotNull List<ProblemDescriptor> result) {
      myManager = manager;
      myDialect = dialect;
      myResult = result;
    }

    @Override
    public void visitElement(@NotNull PsiElement element) {
      // an SQL element goes to its own visit (the code model's elements take SQL visitors in their own accept)
      for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof SqlElement) ((SqlElement)child).accept(this);
        else child.accept(this);
      }
    }

    protected void addDescriptor(@NotNull ProblemDescriptor descriptor) {
      myResult.add(descriptor);
    }
  }
}
