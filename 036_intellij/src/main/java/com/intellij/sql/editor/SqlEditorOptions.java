package com.intellij.sql.editor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;
import org.jetbrains.annotations.NotNull;

/** The SQL editor's options: when completion qualifies the names it inserts. */
@State(name = "SqlEditorOptions", storages = @Storage("editor.xml"))
public class SqlEditorOptions implements PersistentStateComponent<SqlEditorOptions> {
  /** When a name gets its qualifier: always, only where another object of that name is in reach, or never. */
  public enum QualificationType {
    ALWAYS, ON_COLLISION, NEVER;

    /** Whether to qualify, given how many objects the unqualified name reaches. */
    public boolean shouldQualify(int count) {
      return this == ALWAYS || this == ON_COLLISION && count > 1;
    }
  }

  public QualificationType TABLE_QUALIFICATION = QualificationType.ON_COLLISION;
  public QualificationType ALIAS_QUALIFICATION = QualificationType.ON_COLLISION;
  public QualificationType NAMESPACE_QUALIFICATION = QualificationType.ON_COLLISION;
  public QualificationType JOIN_CONDITION_QUALIFICATION = QualificationType.ALWAYS;

  public static SqlEditorOptions getInstance() {
    return ApplicationManager.getApplication().getService(SqlEditorOptions.class);
  }

  public @NotNull QualificationType getTableQualification() {
    return TABLE_QUALIFICATION;
  }

  public @NotNull QualificationType getAliasQualification() {
    return ALIAS_QUALIFICATION;
  }

  public @NotNull QualificationType getNamespaceQualification() {
    return NAMESPACE_QUALIFICATION;
  }

  public @NotNull QualificationType getJoinConditionQualification() {
    return JOIN_CONDITION_QUALIFICATION;
  }

  @Override
  public SqlEditorOptions getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull SqlEditorOptions state) {
    XmlSerializerUtil.copyBean(state, this);
  }
}
