package com.intellij.batch.inspections;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The batch API types that the artifact named by a job XML element's ref must have. */
public class RequiredArtifactTypeInspection {
  /** By the element's tag: the interfaces its artifact implements (one of them). */
  private static final Map<String, List<String>> REQUIRED_TYPES = Map.of(
    "batchlet", List.of("javax.batch.api.Batchlet"),
    "reader", List.of("javax.batch.api.chunk.ItemReader"),
    "processor", List.of("javax.batch.api.chunk.ItemProcessor"),
    "writer", List.of("javax.batch.api.chunk.ItemWriter"),
    "checkpoint-algorithm", List.of("javax.batch.api.chunk.CheckpointAlgorithm"),
    "decision", List.of("javax.batch.api.Decider"),
    "mapper", List.of("javax.batch.api.partition.PartitionMapper"),
    "reducer", List.of("javax.batch.api.partition.PartitionReducer"),
    "collector", List.of("javax.batch.api.partition.PartitionCollector"),
    "analyzer", List.of("javax.batch.api.partition.PartitionAnalyzer"));

  /** The classes of the required types that the element's module sees; none for an element whose artifact may be of any type. */
  public static List<PsiClass> getRequiredArtifactTypeClasses(DomElement element) {
    List<PsiClass> classes = new ArrayList<>();
    XmlTag tag = element == null ? null : element.getXmlTag();
    Module module = element == null ? null : element.getModule();
    if (tag == null || module == null) return classes;
    for (String name : REQUIRED_TYPES.getOrDefault(tag.getLocalName(), List.of())) {
      PsiClass psiClass = JavaPsiFacade.getInstance(module.getProject()).findClass(name, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      if (psiClass != null) classes.add(psiClass);
    }
    return classes;
  }
}
