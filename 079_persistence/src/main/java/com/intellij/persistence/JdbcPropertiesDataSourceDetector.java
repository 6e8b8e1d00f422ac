/*
 * Turns each properties file in the project into a data source. For every file it fills one shared
 * builder with the file's name and with any driver, URL, user and password values found under the
 * localized alias lists, then commits it with the file as origin. collect splits an alias list on
 * commas and passes the value of each property that is present to the setter.
 */
package com.intellij.persistence;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.PropertiesReferenceManager;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Setter;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JdbcPropertiesDataSourceDetector extends DataSourceDetector {
  @Override
  public void collectDataSources(@NotNull final Project project, @NotNull final Builder builder) {
    PropertiesReferenceManager.getInstance(project).processAllPropertiesFiles((baseName, propertiesFile) -> {
      // The same builder is used for all files, so each iteration names and commits it before the
      // next file.
      builder.withName(propertiesFile.getVirtualFile().getNameWithoutExtension());
      collect(value-> builder.withDriverClass(value), propertiesFile, PersistenceBundle.message("import.aliases.jdbc.driver"));
      collect(value-> builder.withUrl(value), propertiesFile, PersistenceBundle.message("import.aliases.jdbc.url"));
      collect(value-> builder.withUser(value), propertiesFile, PersistenceBundle.message("import.aliases.jdbc.user"));
      collect(value-> builder.withPassword(value), propertiesFile, PersistenceBundle.message("import.aliases.jdbc.password"));

      builder
        .withComment("jdbc.properties")
        .withOrigin(propertiesFile.getContainingFile())
        .commit();
      // Returning true keeps the traversal going through every properties file.
      return true;
    });
  }

  private static void collect(@NotNull final Setter<String> setter, @NotNull final PropertiesFile propertiesFile, @NonNls final String keys) {
    for (final String key : StringUtil.split(keys, ",", true, true)) {
      final IProperty property = propertiesFile.findPropertyByKey(key);
      if (property == null) continue;
      // Called once for each alias key that is found, in list order, so several matching keys mean
      // several setter calls.
      setter.set(property.getValue());
    }
  }

}
