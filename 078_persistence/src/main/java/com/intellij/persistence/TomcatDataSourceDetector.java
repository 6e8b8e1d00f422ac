/*
 * Finds Resource tags in the project's XML files and turns each into a data source. The name,
 * driver class, URL, user and password are read from the tag's attributes.
 */
package com.intellij.persistence;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;

public class TomcatDataSourceDetector extends DataSourceDetector {
    @Override
    public void collectDataSources(@NotNull final Project project, @NotNull final Builder builder) {
        // The word search depends on indexes, so nothing is collected while the project is in dumb
        // mode.
        if (DumbService.isDumb(project)) return;

        // Searches all XML files in the project for the word Resource, case-sensitively; the short
        // value is passed through unchanged as the search context.
        PsiSearchHelper.getInstance(project).processElementsWithWord(
          (final PsiElement element, final int offsetInElement) -> {
              // Every hit that is a tag with local name Resource commits one data source, and any
              // missing attribute yields null for its field. Returning true keeps the search going
              // over all occurrences.
              if (element instanceof XmlTag && "Resource".equals(((XmlTag)element).getLocalName())) {
                  final XmlTag xmlTag = (XmlTag)element;

                  builder.withName(xmlTag.getAttributeValue("name")).
                    withDriverClass(xmlTag.getAttributeValue("driverClassName")).
                    withUrl(xmlTag.getAttributeValue("url")).
                    withUser(xmlTag.getAttributeValue("username")).
                    withPassword(xmlTag.getAttributeValue("password")).
                    withComment("Tomcat.Resource").withOrigin(xmlTag).commit();

              }
              return true;
          },

          GlobalSearchScope.getScopeRestrictedByFileTypes(GlobalSearchScope.allScope(project), StdFileTypes.XML), "Resource",
          (short)8, true);
    }
}
