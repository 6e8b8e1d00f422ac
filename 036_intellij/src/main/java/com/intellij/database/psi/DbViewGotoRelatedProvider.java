/*
 * Gathers "go to related" targets for database objects, dispatching on the element's model type. A
 * foreign-key column leads to what its table's foreign keys resolve for that column. Keys and
 * indexes lead to their columns, a synonym leads to its target, and a data source leads to the SQL
 * files in its console scratch folder. Other DbElements lead to what their model's predecessors
 * resolve to. Every candidate passes through addItem, which builds a navigable entry from
 * DbElements or PsiElements and drops anything else. Cases that find no match return an empty
 * list.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ModelRelationManager;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseTargetElementEvaluator;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.navigation.GotoRelatedProvider;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.sql.psi.SqlFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbViewGotoRelatedProvider extends GotoRelatedProvider {
  @Override
  public @NotNull List<? extends GotoRelatedItem> getItems(@NotNull PsiElement psiElement) {
    // Only model objects have related items; any other PSI element gets an empty list at once.
    if (!(psiElement instanceof DasObject)) return Collections.emptyList();
    List<GotoRelatedItem> result = new ArrayList<>();
    if (psiElement instanceof DasColumn) {
      DasColumn columnInfo = (DasColumn)psiElement;
      if (DasUtil.isForeign(columnInfo)) {
        for (DasForeignKey keyInfo : ModelRelationManager.getForeignKeys(psiElement.getProject(), columnInfo.getTable())) {
          MultiRef.It<? extends DasTypedObject> it = keyInfo.getColumnsRef().iterate();
          while (it.hasNext()) {
            String next = it.next();
            // Only entries whose name equals this column's name are resolved, so each foreign key
            // contributes at most its entries naming this column.
            if (!Objects.equals(next, columnInfo.getName())) continue;
            addItem(result, it.resolve());
          }
        }
        // Columns that are not foreign skip this return and end with the empty list at the bottom.
        return result;
      }
    }
    else if (psiElement instanceof DasTableChild) {
      if (psiElement instanceof DasForeignKey) {
        // A foreign key also lists its referenced columns, grouped under "referenced", before its
        // own columns.
        addItems(result, ((DasForeignKey)psiElement).getRefColumns(), DatabaseBundle.message("separator.referenced"));
      }
      if (psiElement instanceof DasConstraint) {
        // A DasForeignKey is also a DasConstraint, so its own columns go under a "referring"
        // separator. Other constraints list their columns with no separator title.
        String group = psiElement instanceof DasForeignKey ? DatabaseBundle.message("separator.referring") : "";
        addItems(result, ((DasConstraint)psiElement).getColumnsRef(), group);
      }
      else if (psiElement instanceof DasIndex) {
        addItems(result, ((DasIndex)psiElement).getColumnsRef(), "");
      }
      return result;
    }
    else if (psiElement instanceof DasSynonym) {
      addItem(result, ((DasSynonym)psiElement).resolveTarget());
      return result;
    }
    else if (psiElement instanceof DasDataSource) {
      String uniqueId = ((DasDataSource)psiElement).getUniqueId();
      DbConsoleRootType rootType = DbConsoleRootType.getInstance();
      // The scratch root for database consoles is looked up on the local file system. If it is
      // missing or not a directory, no data-source folder is searched.
      VirtualFile root = LocalFileSystem.getInstance().findFileByPath(ScratchFileService.getInstance().getRootPath(rootType));
      // Each data source's consoles sit in a child folder named after its unique id.
      VirtualFile dsRoot = root == null || !root.isDirectory() ? null : root.findChild(uniqueId);
      if (dsRoot != null && dsRoot.isDirectory()) {
        PsiManager psiManager = psiElement.getManager();
        VfsUtilCore.visitChildrenRecursively(dsRoot, new VirtualFileVisitor<Void>() {
          @Override
          public boolean visitFile(@NotNull VirtualFile file) {
            // Returning true keeps the visitor descending into subfolders, and files of other
            // types are passed over.
            if (file.isDirectory()) return true;
            PsiFile psiFile = psiManager.findFile(file);
            if (psiFile instanceof SqlFile) {
              result.add(new GotoRelatedItem(psiFile) {
                @Override
                public @NlsSafe @Nullable String getCustomName() {
                  // The display name, container name and icon come from the console root type
                  // rather than the raw file.
                  return rootType.substituteName(psiManager.getProject(), file);
                }

                @Override
                public String getCustomContainerName() {
                  return "(" + rootType.getDisplayName() + ")";
                }

                @Override
                public @Nullable Icon getCustomIcon() {
                  return rootType.substituteIcon(psiManager.getProject(), file);
                }
              });
            }
            return true;
          }
        });
        return result;
      }
    }
    else if (psiElement instanceof DbElement) {
      // Only elements backed by a BasicElement model object can report predecessors; for others
      // this branch adds nothing.
      BasicElement element = DbImplUtil.getMaybeBasicElement((DbElement)psiElement);
      if (element != null) {
        DbDataSource ds = ((DbElement)psiElement).getDataSource();
        for (final BasicElement predecessor : element.getPredecessors()) {
          // A predecessor is added only when it maps to an element in this data source.
          DbElement tgt = DbImplUtil.findElement(ds, predecessor);
          if (tgt != null) {
            addItem(result, tgt);
          }
          return result;
        }
      }
    }
    return Collections.emptyList();
  }

  /**
   * Each column that the reference resolves to is added under the same separator title.
   */
  protected void addItems(List<GotoRelatedItem> result, MultiRef<? extends DasTypedObject> columns, @NlsContexts.Separator String title) {
    for (DasTypedObject column : columns.resolveObjects()) {
      addItem(result, column, title);
    }
  }

  private static void addItem(List<GotoRelatedItem> result, DasObject target) {
    addItem(result, target, "");
  }

  private static void addItem(List<GotoRelatedItem> result, DasObject target, @NlsContexts.Separator String title) {
    // For DbElements the declaration target is computed once here, when the item is built, and
    // navigate() goes there instead of to the element itself.
    if (target instanceof DbElement) {
      PsiElement navElement = new DatabaseTargetElementEvaluator().getGotoDeclarationTarget((DbElement)target, null);
      result.add(new GotoRelatedItem((DbElement)target, title) {
        @Override
        public void navigate() {
          // requireNonNull fails fast with an exception if no declaration target was found.
          Objects.requireNonNull((Navigatable)navElement).navigate(true);
        }
      });
    }
    else if (target instanceof PsiElement) {
      // Targets that are neither DbElements nor PsiElements are silently dropped.
      result.add(new GotoRelatedItem((PsiElement)target, title));
    }
  }
}
