/*
 * Presents a database model object as a PSI element, so code that expects PSI can work with it.
 * Name, kind, dialect, quoting and icon are all read from the wrapped object. The element has no
 * parent, no containing file and no PSI declarations, and it always reports itself valid.
 */
package com.intellij.sql.symbols;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.symbols.DasPsiSymbol;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.containers.JBIterable;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DasPsiWrappingSymbol extends FakePsiElement implements DasPsiSymbol {
  private final Project myProject;
  private final DasObject myObject;


  public DasPsiWrappingSymbol(DasObject o, Project project) {
    myObject = o;
    myProject = project;
  }

  @NotNull
  @Override
  public Dbms getDbms() {
    return SqlImplUtil.getDbms(myObject);
  }

  @Override
  public boolean isValid() {
    // Always true because the wrapper holds no PSI whose validity could lapse, and whether the
    // wrapped object is stale is not checked here.
    return true;
  }

  @Override
  public @NotNull DasObject getDasObject() {
    return myObject;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return myObject.getKind();
  }

  @NotNull
  @Override
  public String getName() {
    return myObject.getName();
  }

  @Override
  public boolean isQuoted() {
    return DbSqlUtil.isQuoted(myObject);
  }

  @Override
  public PsiElement getParent() {
    // With a null parent and a null containing file, this element sits outside any PSI tree.
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @Nullable
  @Override
  public Icon getIcon(boolean open) {
    return DbPresentation.getIcon(myObject);
  }

  @Override
  public @NotNull JBIterable<PsiElement> getPsiDeclarations() {
    return JBIterable.empty();
  }
}
