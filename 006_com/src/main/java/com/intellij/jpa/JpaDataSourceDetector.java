/*
 * Detects database data sources from persistence.xml files of JPA facets. It supplies the base
 * class with an ordered map from provider label to the property keys for Hibernate, EclipseLink,
 * glassfish, OpenJPA and TopLink. Each provider copies a URL, user, password and driver property
 * from the persistence unit into the data source builder.
 */
package com.intellij.jpa;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class JpaDataSourceDetector extends JpaDataSourceDetectorBase<JpaFacet> {
  /**
   * Insertion order is kept, so the base class commits one candidate per provider in the order the
   * constructor puts them.
   */
  private final Map<String, PairConsumer<DataSourceDetector.Builder, Properties>> myProviders = ContainerUtil.newLinkedHashMap();

  @NotNull
  public static PairConsumer<DataSourceDetector.Builder, Properties> providerHibernate() {
    // Each argument lists two keys. Both are read when present, and the hibernate-prefixed value
    // is passed to the builder after the unprefixed one.
    return provider("connection.url, hibernate.connection.url",
                    "connection.username, hibernate.connection.username",
                    "connection.password, hibernate.connection.password",
                    "connection.driver_class, hibernate.connection.driver_class");
  }

  public JpaDataSourceDetector() {
    // The facet type id makes the base class look only at JPA facets.
    super(JpaFacet.ID);

    // Each map key becomes the suffix of the data source name and its comment, e.g. element "pu"
    // gives "pu/Hibernate".
    myProviders.put("Hibernate", providerHibernate());
    myProviders.put("EclipseLink", provider("eclipselink.jdbc.url",
                                            "eclipselink.jdbc.user",
                                            "eclipselink.jdbc.password", "eclipselink.jdbc.driver"));
    myProviders.put("glassfish", provider("jdbc.connection.string",
                                          "jdbc.user",
                                          "jdbc.password",
                                          "jdbc.driver"));
    myProviders.put("OpenJPA", provider("openjpa.ConnectionURL",
                                        "openjpa.ConnectionUserName",
                                        "openjpa.ConnectionPassword",
                                        "openjpa.ConnectionDriverName"));
    myProviders.put("TopLink", provider("toplink.jdbc.url",
                                        "toplink.jdbc.user",
                                        "toplink.jdbc.password",
                                        "toplink.jdbc.driver"));
  }

  @Override
  protected Map<String, PairConsumer<DataSourceDetector.Builder, Properties>> getProviders() {
    return myProviders;
  }

  public boolean isRelevantFile(@NotNull PsiFile file) {
    VirtualFile vFile = file.getVirtualFile();
    ProjectFileIndex index = ProjectRootManager.getInstance(file.getProject()).getFileIndex();
    // True only for a file named like the persistence descriptor that is not in test sources. A
    // file without a virtual file is rejected before its name is checked.
    return vFile != null && JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName().equals(vFile.getName())
           && !index.isInTestSourceContent(vFile);
  }
}
