/*
 * Holds the options for one generation run: the target pages directory, the managed bean package,
 * the faces-config file, naming and layout flags, and the persistence unit. It extends
 * EntityGenerateInfo so it can also act as the default entity settings, reporting an empty name,
 * no attributes and isDefaultSettings true. FacesGenerationUtil reads the directory, package and
 * config from it, and isReadyToGenerate checks that all three are set.
 */
package com.intellij.jsf.generation;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.xml.XmlFile;

import org.jetbrains.annotations.NotNull;

public class GenerateSettings extends EntityGenerateInfo {

  private String myManagedBeanSuffix;
  /**
   * When true, each entity's pages go into its own folder, and page names drop the entity name
   * unless myAutoCreateNames is also true.
   */
  private boolean myCreateSubdirectories;
  private boolean myAutoCreateNames;
  private boolean myGenerateIndexPage;

  private VirtualFile myPagesGenerateDirectory;
  private PsiPackage myManagedBeanPackage;
  private XmlFile myFacesConfig;

  private final PersistencePackage myPersistenceUnit;

  public GenerateSettings(final Module module, final PersistencePackage persistenceUnit, final PersistenceModelBrowser modelBrowser) {
    // The first superclass argument is null; only the module and model browser are passed on.
    super(null, module, modelBrowser);
    myPersistenceUnit = persistenceUnit;
  }

  public VirtualFile getPagesGenerateDirectory() {
    return myPagesGenerateDirectory;
  }

  public void setPagesGenerateDirectory(final VirtualFile pagesGenerateDirectory) {
    myPagesGenerateDirectory = pagesGenerateDirectory;
  }

  public PsiPackage getManagedBeanPackage() {
    return myManagedBeanPackage;
  }

  public void setManagedBeanPackage(final PsiPackage managedBeanPackage) {
    myManagedBeanPackage = managedBeanPackage;
  }

  public XmlFile getFacesConfig() {
    return myFacesConfig;
  }

  public void setFacesConfig(final XmlFile facesConfig) {
    myFacesConfig = facesConfig;
  }

  @NotNull
  @Override
  public String getName() {
    return "";
  }

  @Override
  public AttributeGenerateInfo[] getAttrs() {
    return new AttributeGenerateInfo[0];
  }

  @Override
  public boolean isDefaultSettings() {
    return true;
  }

  /**
   * All three targets must be non-null. Page generation calls findChild on the directory and class
   * generation calls getDirectories on the package, neither with a null check.
   */
  public boolean isReadyToGenerate() {
    return myManagedBeanPackage != null && myPagesGenerateDirectory != null && myFacesConfig != null;
  }

  public Project getProject() {
    // Needs a non-null module, which is passed in through the constructor.
    return getModule().getProject();
  }

  public String getManagedBeanSuffix() {
    return myManagedBeanSuffix;
  }

  public void setManagedBeanSuffix(final String managedBeanSuffix) {
    myManagedBeanSuffix = managedBeanSuffix;
  }

  public boolean isCreateSubdirectories() {
    return myCreateSubdirectories;
  }

  public void setCreateSubdirectories(boolean createSubdirectories) {
    myCreateSubdirectories = createSubdirectories;
  }

  public boolean isAutoCreateNames() {
    return myAutoCreateNames;
  }

  public void setAutoCreateNames(boolean autoCreateNames) {
    myAutoCreateNames = autoCreateNames;
  }

  public PersistencePackage getPersistenceUnit() {
    return myPersistenceUnit;
  }

  public String getPersistenceUnitName() {
    // Reads the name from the persistence unit's DOM value on every call, so it needs a non-null
    // persistence unit.
    return myPersistenceUnit.getName().getValue();
  }

  public boolean isGenerateIndexPage() {
    return myGenerateIndexPage;
  }

  public void setGenerateIndexPage(boolean generateIndexPage) {
    myGenerateIndexPage = generateIndexPage;
  }
}
