/*
 * Editing page for a SQL type injection, which only passes the injection and project to the
 * generic injection panel.
 */
package com.intellij.sql.injection;

import com.intellij.openapi.project.Project;

import org.intellij.plugins.intelliLang.inject.config.ui.AbstractInjectionPanel;

/** The page that edits a type injection. */
public class SqlTypePanel extends AbstractInjectionPanel<SqlTypeBasedInjection> {
  public SqlTypePanel(SqlTypeBasedInjection injection, Project project) {
    super(injection, project);
  }
}
