// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.persistence;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

/** A persistence-unit of a persistence.xml file. */
public interface PersistenceUnit extends JavaeeDomModelElement, PersistencePackage {
  @Override
  @NameValue
  com.intellij.util.xml.GenericAttributeValue<String> getName();

  @Override
  default boolean isValid() {
    return JavaeeDomModelElement.super.isValid();
  }

  @Override
  default com.intellij.psi.PsiManager getPsiManager() {
    return JavaeeDomModelElement.super.getPsiManager();
  }

  @Override
  default com.intellij.openapi.module.Module getModule() {
    return JavaeeDomModelElement.super.getModule();
  }

  /** The persistence.xml that declares the unit. */
  @Override
  default com.intellij.psi.PsiFile getContainingFile() {
    return com.intellij.util.xml.DomUtil.getFile(this);
  }

  /** The unit's persistence provider class name. */
  GenericDomValue<String> getProvider();

  /** The unit's model as its descriptor declares it: its properties (name to value) and provider class. */
  @Override
  default com.intellij.persistence.model.helpers.PersistencePackageModelHelper getModelHelper() {
    PersistenceUnit unit = this;
    return new com.intellij.persistence.model.helpers.PersistencePackageModelHelper() {
      @Override
      public java.util.Properties getPersistenceUnitProperties() {
        java.util.Properties result = new java.util.Properties();
        Properties properties = unit.getProperties();
        if (properties == null) return result;
        for (Property property : properties.getProperties()) {
          String name = property.getName().getStringValue();
          String value = property.getValue().getStringValue();
          if (name != null && value != null) result.setProperty(name, value);
        }
        return result;
      }

      @Override
      public String getPersistenceProviderName() {
        GenericDomValue<String> provider = unit.getProvider();
        return provider == null ? null : provider.getStringValue();
      }

      @Override
      public java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass>> getClasses() {
        return unit.getClasses();
      }

      @Override
      public java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiFile>> getJarFiles() {
        return unit.getJarFiles();
      }

      @Override
      public com.intellij.util.xml.GenericValue<Boolean> getExcludeUnlistedClasses() {
        return unit.getExcludeUnlistedClasses();
      }

      /**
       * The unit's mapping files (paths from the unit's root, the folder that holds persistence.xml's folder) whose DOM root,
       * of a registered file kind, is of the class: each value the root, its string the path.
       */
      @Override
      @SuppressWarnings({"unchecked", "rawtypes"})
      public <T extends com.intellij.persistence.model.PersistenceMappings> java.util.List<? extends com.intellij.util.xml.GenericValue<T>> getMappingFiles(Class<T> mappingsClass) {
        java.util.List<com.intellij.util.xml.GenericValue<T>> result = new java.util.ArrayList<>();
        com.intellij.psi.PsiFile unitFile = com.intellij.util.xml.DomUtil.getFile(unit);
        com.intellij.openapi.vfs.VirtualFile xml = unitFile == null ? null : unitFile.getVirtualFile();
        com.intellij.openapi.vfs.VirtualFile root = xml == null || xml.getParent() == null ? null : xml.getParent().getParent();
        if (root == null) return result;
        for (GenericDomValue<com.intellij.psi.PsiFile> value : unit.getMappingFiles()) {
          String path = value.getStringValue();
          com.intellij.openapi.vfs.VirtualFile file = path == null ? null : root.findFileByRelativePath(path);
          com.intellij.psi.PsiFile psiFile = file == null ? null : com.intellij.psi.PsiManager.getInstance(unitFile.getProject()).findFile(file);
          if (!(psiFile instanceof com.intellij.psi.xml.XmlFile xmlFile)) continue;
          for (Object o : host.Registry.<Object>extensions("com.intellij.util.xml.DomFileDescription")) {
            if (o instanceof com.intellij.util.xml.DomFileDescription<?> description && mappingsClass.isAssignableFrom(description.getRootElementClass())) {
              com.intellij.util.xml.DomFileElement<?> element =
                com.intellij.util.xml.DomManager.getDomManager(unitFile.getProject()).getFileElement(xmlFile, (Class)description.getRootElementClass());
              if (element == null) continue;
              T mappings = (T)element.getRootElement();
              result.add(new com.intellij.util.xml.GenericValue<T>() {
                @Override
                public T getValue() {
                  return mappings;
                }

                @Override
                public String getStringValue() {
                  return path; // as persistence.xml writes it
                }
              });
            }
          }
        }
        return result;
      }
    };
  }

  /** The unit's properties element. */
  Properties getProperties();

  /** The unit's listed classes. */
  java.util.List<GenericDomValue<com.intellij.psi.PsiClass>> getClasses();

  GenericDomValue<com.intellij.psi.PsiClass> addClass();

  /** The unit's mapping files. */
  java.util.List<GenericDomValue<com.intellij.psi.PsiFile>> getMappingFiles();

  GenericDomValue<com.intellij.psi.PsiFile> addMappingFile();

  /** The unit's jar files. */
  java.util.List<GenericDomValue<com.intellij.psi.PsiFile>> getJarFiles();

  GenericDomValue<com.intellij.psi.PsiFile> addJarFile();

  com.intellij.util.xml.GenericAttributeValue<PersistenceUnitTransactionType> getTransactionType();

  /** Whether the unit leaves out the classes it does not list. */
  GenericDomValue<Boolean> getExcludeUnlistedClasses();

  /** The unit's shared-cache-mode and validation-mode, of the values that persistence.xml allows. */
  GenericDomValue<SharedCacheMode> getSharedCacheMode();

  GenericDomValue<ValidationMode> getValidationMode();

  enum SharedCacheMode { ALL, NONE, ENABLE_SELECTIVE, DISABLE_SELECTIVE, UNSPECIFIED }

  enum ValidationMode { AUTO, CALLBACK, NONE }
}
