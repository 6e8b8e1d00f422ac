/*
 * Runs the inherited query-language checks only on QL files whose model is the EJB QL model. The
 * display and short names identify the inspection.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.javaee.J2EEBundle;
import com.intellij.jpa.highlighting.AbstractQlInspection;
import com.intellij.jpa.ql.QlFile;
import com.intellij.openapi.module.EjbQlModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class EjbQlInspection extends AbstractQlInspection {
  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.ejb.ql.display.name");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return "EjbQlInspection";
  }

  /**
   * Files with any other QL model are skipped.
   */
  protected boolean isFileAccepted(final QlFile qlFile) {
    return qlFile.getQlModel() instanceof EjbQlModel;
  }

}
