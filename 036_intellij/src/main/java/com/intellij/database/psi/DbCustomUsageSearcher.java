/*
 * Produces find-usages results for SQL files and database objects, and gives each DbElement usage
 * a schema usage type. For an SQL file, every data source whose SqlDataSource delegate contains
 * the file becomes a usage named after that data source. For a database element, the whole model
 * of its data source is walked, and each object that referencesTarget accepts is mapped back to
 * its DbElement and wrapped by DbElementUsage.create. Both paths stop as soon as the processor
 * returns false.
 */
package com.intellij.database.psi;

import com.google.common.collect.Iterables;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.find.findUsages.CustomUsageSearcher;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.psi.SqlFile;
import com.intellij.usages.Usage;
import com.intellij.usages.impl.rules.UsageType;
import com.intellij.usages.impl.rules.UsageTypeProvider;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBTreeTraverser;

import org.jetbrains.annotations.NotNull;

public class DbCustomUsageSearcher extends CustomUsageSearcher implements UsageTypeProvider {
  /**
   * The label comes from a message pointer, so it is resolved from the bundle when it is shown.
   */
  private static final UsageType SCHEMA_USAGE_TYPE = new UsageType(DatabaseBundle.messagePointer("usage.type.schema"));

  @Override
  public void processElementUsages(@NotNull PsiElement element, @NotNull Processor<? super Usage> processor, @NotNull FindUsagesOptions options) {
    if (element instanceof SqlFile) {
      VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);
      for (DbDataSource dataSource : DbPsiFacade.getInstance(element.getProject()).getDataSources()) {
        DasDataSource delegate = dataSource.getDelegate();
        if (delegate instanceof SqlDataSource && ((SqlDataSource)delegate).containsFile(virtualFile)) {
          // A false result from the processor ends the search at once.
          if (!processor.process(new DbElementUsage(dataSource.getName(), dataSource))) return;
        }
      }
      return;
    }

    // Elements with no DasObject, or that are not DbElements, yield no usages.
    DasObject target = DbUtil.getDasObject(element);
    if (target == null) return;
    if (!(element instanceof DbElement)) return;

    DbElement dbTarget = (DbElement)element;
    // Elements accepted by DbSqlUtil.isSqlElement produce nothing here.
    if (DbSqlUtil.isSqlElement(dbTarget)) return;
    DbDataSource dataSource = dbTarget.getDataSource();

    ObjectKind targetKind = target.getKind();
    if (targetKind == ObjectKind.NONE) return;

    // The traverser visits every object in the model, and referencesTarget decides which of them
    // count.
    JBTreeTraverser<DasObject> traverser = dataSource.getDelegate().getModel().traverser();
    for (DasObject o : traverser) {
      // Throws when the search is cancelled, so a long walk over a large model stops promptly.
      ProgressManager.checkCanceled();
      if (!referencesTarget(o, target, targetKind)) continue;
      DbElement oo = DbImplUtil.findElement(dataSource, o);
      if (!processor.process(createUsage(oo, dbTarget))) break;
    }
  }

  @Override
  public UsageType getUsageType(PsiElement element) {
    if (element instanceof DbElement) {
      return SCHEMA_USAGE_TYPE;
    }
    return null;
  }

  /**
   * The kind decides the rule. For a TABLE, a foreign key counts if its referenced table equals
   * the target. For a COLUMN, a constraint counts if its columns contain the target, a foreign key
   * also counts through its referenced columns, and an index counts through its columns. For any
   * other kind, a synonym counts if it resolves to the target. Example: the foreign key
   * orders(customer_id) to customers(id) is a usage of column customers.id through its referenced
   * columns and of orders.customer_id through its own columns.
   */
  public static boolean referencesTarget(@NotNull DasObject candidate, @NotNull DasObject target, @NotNull ObjectKind targetKind) {
    if (targetKind == ObjectKind.TABLE) {
      if (candidate instanceof DasForeignKey) {
        DasTable refTable = ((DasForeignKey)candidate).getRefTable();
        if (target.equals(refTable)) return true;
      }
    }
    else if (targetKind == ObjectKind.COLUMN) {
      if (candidate instanceof DasConstraint) {
        if (ContainerUtil.find(((DasConstraint)candidate).getColumnsRef().resolveObjects(), target) != null) return true;
        if (candidate instanceof DasForeignKey) {
          if (ContainerUtil.find(((DasForeignKey)candidate).getRefColumns().resolveObjects(), target) != null) return true;
        }
      }
      else if (candidate instanceof DasIndex) {
        if (ContainerUtil.find(((DasIndex)candidate).getColumnsRef().resolveObjects(), target) != null) return true;
      }
    }
    else {
      if (candidate instanceof DasSynonym) {
        // This check uses identity (==), whereas the other branches compare with equals.
        if (((DasSynonym)candidate).resolveTarget() == target) return true;
      }
    }

    // This check runs for every kind, even when the branch above did not match.
    if (candidate instanceof BasicElement && target instanceof BasicElement) {
      // derived usage
      BasicElement bCandidate = (BasicElement)candidate;
      if (Iterables.contains(bCandidate.getPredecessors(), target)) return true;
    }

    return false;
  }

  private static Usage createUsage(@NotNull DbElement o, @NotNull DbElement resolveTo) {
    return DbElementUsage.create(o, resolveTo);
  }
}
