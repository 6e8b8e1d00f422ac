/*
 * Builds one data source for each properties file in the project. Each source is named after the
 * file and filled with driver, URL, user and password values. Those values are read from keys
 * listed in localized alias messages, and the source is committed with the file as its origin.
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
        // The processor returns true each time, so every properties file is visited. Each file
        // commits its own data source even when none of the alias keys are present in it.
        PropertiesReferenceManager.getInstance(project).processAllPropertiesFiles((baseName, propertiesFile) -> {
            builder.withName(propertiesFile.getVirtualFile().getNameWithoutExtension());

            collect(builder::withDriverClass, propertiesFile, PersistenceMessages.message("import.aliases.jdbc.driver"));
            collect(builder::withUrl, propertiesFile, PersistenceMessages.message("import.aliases.jdbc.url"));
            collect(builder::withUser, propertiesFile, PersistenceMessages.message("import.aliases.jdbc.user"));
            collect(builder::withPassword, propertiesFile, PersistenceMessages.message("import.aliases.jdbc.password"));

            builder.withComment("jdbc.properties").withOrigin(propertiesFile.getContainingFile()).commit();
            return true;
        });
    }

    /**
     * Each alias message holds a comma-separated list of keys; separators are excluded and empty
     * entries are dropped. Every key found in the file calls the setter in list order, so when
     * several exist the last one wins; with none found, the setter is never called.
     */
    private static void collect(@NotNull final Setter<String> setter, @NotNull final PropertiesFile propertiesFile, @NonNls final String keys)
    {
        for (String key : StringUtil.split(keys, ",", true, true)) {
            final IProperty property = propertiesFile.findPropertyByKey(key);
            if (property == null) {
                continue;
            }
            setter.set(property.getValue());
        }
    }
}
