/*
 * Presents SQL elements to the rename refactoring by finding their references and adding a storage
 * checkbox to the rename dialog. The dialog's doAction saves the checkbox state as a project
 * setting through DbRenamePsiElementProcessor before it calls super.doAction. findReferences reads
 * that same setting, so the choice made in the dialog decides whether database source storage
 * files are searched. A global search scope is wrapped to filter those storage files, while any
 * other scope is used unchanged.
 */
package com.intellij.sql.psi;

import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.ui.NonFocusableCheckBox;
import com.intellij.util.ObjectUtils;

import java.awt.GridBagConstraints;
import java.util.Collection;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlRenamePsiElementProcessor extends RenamePsiElementProcessor {
  @Override
  public boolean canProcessElement(@NotNull final PsiElement element) {
    return element instanceof SqlElement;
  }

  @Override
  public @NotNull Collection<PsiReference> findReferences(@NotNull PsiElement element, @NotNull final SearchScope searchScope, final boolean searchInCommentsAndStrings) {
    // This is the project setting written by the dialog's doAction, not a value passed in by the
    // caller.
    boolean checkStorage = DbRenamePsiElementProcessor.getSearchReferencesInStorage(element.getProject());
    final PsiFile file = element.getContainingFile();
    // The cast yields null when the top-level file is not an SqlFile, and every value derived from
    // it below is then null too.
    final SqlFile topFile = file == null ? null : ObjectUtils.tryCast(SqlImplUtil.getTopLevelSqlFile(file), SqlFile.class);
    final VirtualFile vfile = topFile == null ? null : topFile.getViewProvider().getVirtualFile();
    // The import state is null when storage search is off or there is no top-level SQL file, and a
    // null state makes contains reject every database source file.
    final SqlImportState state = topFile != null && checkStorage ? SqlDialectImplUtil.getImportCheckerAt(topFile, element) : null;
    final SearchScope scope;

    if (searchScope instanceof GlobalSearchScope) {
      scope = new DelegatingGlobalSearchScope((GlobalSearchScope)searchScope) {
        @Override
        public boolean contains(@NotNull VirtualFile file) {
          // The element's own top-level file is accepted even when the wrapped scope would leave
          // it out.
          if (file.equals(vfile)) return true;

          if (DbSrcUtils.isDbSrcFile(file)) {
            // Original storage files are always excluded, whatever the import state says.
            if (state == null || DbSrcUtils.isOriginal(file)) return false;

            String dsName = DbSrcUtils.getDataSource(file);
            // A storage file is kept only if its data source name, quoted, is imported at the
            // element's position in the top-level file.
            if (!state.isImported(ObjectName.quoted(dsName), topFile, null)) return false;
          }

          // Non-storage files, and storage files that passed both checks, still have to be inside
          // the wrapped scope.
          return super.contains(file);
        }
      };
    } else {
      scope = searchScope;
    }
    return ReferencesSearch.search(element, scope).findAll();
  }

  @Override
  public @NotNull RenameDialog createRenameDialog(@NotNull final Project project, @NotNull PsiElement element, @Nullable PsiElement nameSuggestionContext, final @Nullable Editor editor) {
    return new RenameDialog(project, element, nameSuggestionContext, editor) {
      private NonFocusableCheckBox myRenameInStorage;

      @Override
      protected void createCheckboxes(JPanel panel, GridBagConstraints gbConstraints) {
        super.createCheckboxes(panel, gbConstraints);

        myRenameInStorage = DbRenamePsiElementProcessor.createDbSrcSearchBox(project);
        panel.add(myRenameInStorage, gbConstraints);
      }

      @Override
      protected void doAction() {
        // The setting is stored before super.doAction, so that the rename it starts, which calls
        // findReferences, already sees the new checkbox value.
        DbRenamePsiElementProcessor.setSearchReferencesInStorage(getProject(), myRenameInStorage.isSelected());
        super.doAction();
      }
    };
  }
}
