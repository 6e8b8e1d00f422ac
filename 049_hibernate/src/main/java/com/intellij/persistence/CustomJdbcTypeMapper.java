package com.intellij.persistence;

import com.intellij.database.model.DasColumn;
import com.intellij.openapi.project.Project;

import java.util.Collection;

/** Java types that a project's own mapping files give a database column. */
public interface CustomJdbcTypeMapper {
  Collection<String> getMappedJavaTypeFor(DasColumn column, Project project);
}
