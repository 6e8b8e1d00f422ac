/*
 * Finds the spring.binders properties files under META-INF in a module and resolves each
 * property's value to the Java classes it names. processClassesListValues walks every property of
 * every found file and hands each (property, class) pair to the caller's processor, stopping the
 * whole walk once the processor returns false. getBinders uses that walk to group the resolved
 * classes by property key. Only the last reference of each Java class reference set is resolved,
 * so a dotted name yields its class, not its packages.
 */
package com.intellij.spring.boot.cloud.stream.spi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.psi.impl.PropertiesFileImpl;
import com.intellij.lang.properties.psi.impl.PropertyImpl;
import com.intellij.lang.properties.psi.impl.PropertyValueImpl;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceSet;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PairProcessor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.SmartHashSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringCloudStreamSpiManager {

  public static SpringCloudStreamSpiManager getInstance() {
    return ServiceManager.getService(SpringCloudStreamSpiManager.class);
  }

  @NotNull
  public List<PropertiesFileImpl> getSpringBindersFiles(@NotNull final Module module, final boolean includeTests) {
    // The shared lookup is given the binders file name and the properties PSI class to return.
    return SpringCommonUtils.findConfigFilesInMetaInf(module, includeTests,
                                                                                            SpringBindersFileType.SPRING_BINDERS_FILE_NAME,
                                                                                            PropertiesFileImpl.class);
  }

  @NotNull
  public Map<String, List<PsiClass>> getBinders(@NotNull final Module module, final boolean includeTests) {
    Map<String, List<PsiClass>> result = new HashMap<>();
    // Always returns true, so getBinders never stops the walk early; for example, a key "rabbit"
    // whose value names two resolvable classes maps to a list of both.
    PairProcessor<IProperty, PsiClass> collectProcessor = (property, psiClass) -> {
      String key = property.getKey();
      // A key that appears in two files appends to the same list instead of replacing it.
      List<PsiClass> clazzes = result.computeIfAbsent(key, k -> new SmartList<>());
      clazzes.add(psiClass);
      return true;
    };
    processClassesListValues(module, includeTests, collectProcessor);
    return result;
  }

  public void processClassesListValues(@NotNull final Module module,
                                       final boolean includeTests,
                                       @NotNull final PairProcessor<IProperty, PsiClass> processor) {
    List<PropertiesFileImpl> configFiles = getSpringBindersFiles(module, includeTests);

    for (PropertiesFileImpl configFile : configFiles) {
      for (IProperty property : configFile.getProperties()) {
        // A false result from any property ends the loops over all remaining properties and files.
        if (!processClassReference(property, processor)) {
          return;
        }
      }
    }
  }

  private static boolean processClassReference(IProperty property, PairProcessor<IProperty, PsiClass> processor) {
    String key = property.getKey();
    // A blank key is skipped but still returns true, so the walk continues.
    if (StringUtil.isEmptyOrSpaces(key)) {
      return true;
    }
    // Properties that are not PropertyImpl or that have no value node give null and are skipped.
    PropertyValueImpl element = getPropertyValuePsiElement(property);
    if (element == null) {
      return true;
    }
    // All segment references of one dotted name share a single reference set, so each class name
    // is handled only once.
    Set<JavaClassReferenceSet> processedClassReferenceSets = new SmartHashSet<>();
    for (PsiReference reference : element.getReferences()) {
      if (reference instanceof JavaClassReference) {
        JavaClassReference javaClassReference = (JavaClassReference)reference;
        JavaClassReferenceSet classReferenceSet = javaClassReference.getJavaClassReferenceSet();
        if (!processedClassReferenceSets.add(classReferenceSet)) {
          continue;
        }
        // For com.x.Foo the last reference is the Foo segment; the earlier ones point to packages.
        JavaClassReference lastReference = ArrayUtil.getLastElement(classReferenceSet.getAllReferences());
        if (lastReference == null) {
          continue;
        }
        // Unresolved names and results that are not classes are skipped without stopping.
        PsiElement resolvedElement = lastReference.resolve();
        if (resolvedElement instanceof PsiClass) {
          if (!processor.process(property, (PsiClass)resolvedElement)) {
            return false;
          }
        }
      }
    }
    return true;
  }


  @Nullable
  private static PropertyValueImpl getPropertyValuePsiElement(@Nullable final IProperty property) {
    // A null property also fails this check and returns null.
    if (!(property instanceof PropertyImpl)) return null;
    ASTNode valueNode = ((PropertyImpl)property).getValueNode();
    if (valueNode == null) return null;
    PsiElement valuePsiElement = valueNode.getPsi();
    if (!(valuePsiElement instanceof PropertyValueImpl)) return null;
    return (PropertyValueImpl)valuePsiElement;
  }
}
