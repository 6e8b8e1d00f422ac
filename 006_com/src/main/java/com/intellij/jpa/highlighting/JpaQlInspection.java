/*
 * Inspection for query language files that runs only on files whose model is an AbstractQlModel or
 * a JpaScopeModel.
 */
package com.intellij.jpa.highlighting;

import com.intellij.jpa.AbstractQlModel;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.JpaScopeModel;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaQlInspection extends AbstractQlInspection {

  @Override
  protected boolean isFileAccepted(QlFile file) {
    final QlModel model = file.getQlModel();
    return model instanceof AbstractQlModel || model instanceof JpaScopeModel;
  }

  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.ql.display.name");
  }

  @Override
  @NonNls
  @NotNull
  public String getShortName() {
    return "JpaQlInspection";
  }
}
