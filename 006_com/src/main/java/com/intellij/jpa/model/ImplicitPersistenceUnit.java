/*
 * Presents a JPA facet as a persistence unit named "Entities" that has no XML behind it. Its one
 * field is the facet, and the module, PSI manager and provider name are all derived from it. The
 * unit acts as its own model helper. It reports no tag, identifying element, file, additional
 * mapping or data source, and empty lists of mapping files, listeners, jars, classes and packages.
 */
package com.intellij.jpa.model;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFrameworkSupportProvider;
import com.intellij.jpa.providers.HibernateProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(icon = "JavaUltimateIcons.Javaee.PersistenceUnit")
public class ImplicitPersistenceUnit extends UserDataHolderBase implements PersistencePackage, PersistenceUnitModelHelper {
  /**
   * One read-only name value is shared by every instance, so all implicit units share the same
   * name.
   */
  private static final GenericValue<String> NAME = ReadOnlyGenericValue.getInstance("Entities");
  private final JpaFacet myFacet;

  public ImplicitPersistenceUnit(final JpaFacet facet) {
    myFacet = facet;
  }

  public GenericValue<String> getName() {
    return NAME;
  }

  /**
   * Returning itself means callers of the helper get the empty lists and default values defined
   * below.
   */
  public PersistenceUnitModelHelper getModelHelper() {
    return this;
  }

  /**
   * Validity follows only the facet's module; once the module is disposed the unit is invalid.
   */
  public boolean isValid() {
    return !getModule().isDisposed();
  }

  @Nullable
  public XmlTag getXmlTag() {
    return null;
  }

  /**
   * The project, and so the PSI manager, is reached through the facet's module on each call.
   */
  public PsiManager getPsiManager() {
    return PsiManager.getInstance(getModule().getProject());
  }

  @NotNull
  public Module getModule() {
    return myFacet.getModule();
  }

  public PsiElement getIdentifyingPsiElement() {
    return null;
  }

  public PsiFile getContainingFile() {
    return null;
  }

  /**
   * Unlisted classes are never excluded, and the value is read-only.
   */
  public GenericValue<Boolean> getExcludeUnlistedClasses() {
    return ReadOnlyGenericValue.getInstance(false);
  }

  @Nullable
  public String getPersistenceProviderName() {
    // The facet configuration's default provider name is matched against known providers. A match
    // supplies that provider's class name for the module; when there is no match, the name comes
    // from HibernateProvider for the same module.
    final JpaImplementationProvider provider = JpaFrameworkSupportProvider.findProviderByName(myFacet.getConfiguration().getDefaultJPAProviderName());
    return provider != null? provider.getProviderClassName(getModule()) : HibernateProvider.getProvider(getModule());
  }

  @Nullable
  public PersistenceMappings getAdditionalMapping() {
    return null;
  }

  @NotNull
  public <V extends PersistenceMappings> List<? extends GenericValue<V>> getMappingFiles(final Class<V> aClass) {
    return Collections.emptyList();
  }

  @NotNull
  public List<? extends PersistenceListener> getPersistentListeners() {
    return Collections.emptyList();
  }

  @NotNull
  public List<? extends GenericValue<PsiFile>> getJarFiles() {
    return Collections.emptyList();
  }

  @NotNull
  public List<? extends GenericValue<PsiClass>> getClasses() {
    return Collections.emptyList();
  }

  @NotNull
  public List<? extends GenericValue<PsiPackage>> getPackages() {
    return Collections.emptyList();
  }

  public GenericValue<String> getDataSourceName() {
    return null;
  }

  /**
   * A new empty Properties object is built on every call, so changes a caller makes are not seen
   * by later callers.
   */
  @NotNull
  public Properties getPersistenceUnitProperties() {
    return new Properties();
  }

  /**
   * The unit reports no cache dependencies, as an empty list.
   */
  public Collection<Object> getCacheDependencies() {
    return Collections.emptyList();
  }
}
