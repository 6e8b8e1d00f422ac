package com.intellij.database.view;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlDefinition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/**
 * Where navigation to a database object goes: the source file of the object (or of the object that holds it, for a
 * column, key, index or check), and in that file the definition that names it.
 */
public class DatabaseTargetElementEvaluator {
  /** Kinds that have no source of their own: they are defined in their table's source. */
  private static final Set<ObjectKind> PART_OF_PARENT =
    Set.of(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.INDEX, ObjectKind.CHECK);

  /** The object to open for the element: its nearest holder that has a source of its own. */
  public static @NotNull DbElement adjustForNavigation(@NotNull DbElement element) {
    DbElement cur = element;
    while (PART_OF_PARENT.contains(cur.getKind()) && cur.getParent() != null) {
      cur = cur.getParent();
    }
    return cur;
  }

  /** The file that holds the element's source; made when {@code create} is set and none is open yet. */
  public static @Nullable VirtualFile getContainingFile(@NotNull DbElement element, boolean create) {
    return DatabaseElementVirtualFileImpl.findFile(adjustForNavigation(element), create);
  }

  /** The definition of the element in the file's text, or null where the file names it nowhere. */
  public static @Nullable DasObject calcTarget(@NotNull Project project, @NotNull VirtualFile file, @NotNull DbElement element) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) return null;
    String name = element.getName();
    for (SqlDefinition definition : SyntaxTraverser.psiTraverser(psiFile).traverse().filter(SqlDefinition.class)) {
      if (definition instanceof DasObject && name.equalsIgnoreCase(definition.getName()) &&
          ((DasObject)definition).getKind() == element.getKind()) {
        return (DasObject)definition;
      }
    }
    return null;
  }

  /** Opens the element's source file at its definition, or at the start of the file where it has none. */
  public static void navigateToSource(@NotNull DbElement element, boolean requestFocus) {
    Project project = element.getProject();
    VirtualFile file = getContainingFile(element, true);
    if (file == null) return;
    DasObject target = calcTarget(project, file, element);
    if (target instanceof Navigatable && ((Navigatable)target).canNavigate()) {
      ((Navigatable)target).navigate(requestFocus);
    }
    else {
      new OpenFileDescriptor(project, file).navigate(requestFocus);
    }
  }

  /** Where "go to declaration" on the element leads: its definition in its source file, else the element. */
  public @Nullable PsiElement getGotoDeclarationTarget(@NotNull DbElement element, @Nullable PsiElement navElement) {
    VirtualFile file = getContainingFile(element, true);
    DasObject target = file == null ? null : calcTarget(element.getProject(), file, element);
    return target instanceof PsiElement ? (PsiElement)target : element;
  }
}
