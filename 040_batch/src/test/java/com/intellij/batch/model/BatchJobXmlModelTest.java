package com.intellij.batch.model;

import com.intellij.batch.model.job.Identified;
import com.intellij.batch.model.job.Job;
import com.intellij.batch.utils.BatchCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered batch model manager over a module with a job XML, a batch.xml and another XML file: the job XML
 * is the module's one job model, its execution elements are listed by kind (decisions, splits, steps, flows) as the
 * batch view shows them, a step's next and the refs of batchlets and decisions resolve (their values in the file refer to the
 * decision and to batch.xml's artifact; an unknown batchlet's does not resolve), and batch.xml's refs are the module's batch artifacts.
 */
class BatchJobXmlModelTest {
  @Test
  void jobXmlAndBatchXmlAreReadIntoTheirModels(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("batch-app", dir);
    try {
      Path jobs = Files.createDirectories(dir.resolve("src/META-INF/batch-jobs"));
      Files.writeString(jobs.resolve("import.xml"), """
        <job id="importJob" xmlns="http://xmlns.jcp.org/xml/ns/javaee" version="1.0">
          <step id="load" next="check"><batchlet ref="loader"/></step>
          <decision id="check" ref="checker"><end on="DONE"/></decision>
          <flow id="cleanup"><step id="purge"/></flow>
          <step id="report"><batchlet ref="mailer"/></step>
        </job>
        """);
      Files.writeString(dir.resolve("src/META-INF/batch.xml"), """
        <batch-artifacts xmlns="http://xmlns.jcp.org/xml/ns/javaee">
          <ref id="checker" class="app.Checker"/>
          <ref id="loader" class="app.Loader"/>
        </batch-artifacts>
        """);
      Files.writeString(dir.resolve("src/META-INF/other.xml"), "<beans/>");

      BatchXmlDomModelManager manager = BatchXmlDomModelManager.getInstance(project);
      List<BatchJobXmlModel> models = manager.getAllBatchJobModels(module);
      assertEquals(1, models.size());
      Job job = models.get(0).getJob();
      assertEquals("importJob", job.getId().getStringValue());
      XmlFile jobFile = models.get(0).getConfigFiles().iterator().next();
      assertEquals("import.xml", jobFile.getName());
      assertTrue(manager.isBatchJobXml(jobFile));
      assertEquals(List.of("check", "load", "report", "cleanup"),
                   BatchCommonUtils.getAllIdentified(job).stream().map(i -> i.getId().getStringValue()).toList());
      Identified flow = BatchCommonUtils.getAllIdentified(job).get(3);
      assertEquals(List.of("purge"), BatchCommonUtils.getAllIdentified((com.intellij.batch.model.job.Flow)flow).stream()
        .map(i -> i.getId().getStringValue()).toList());

      // the step's next names the decision; the batchlet's and the decision's refs name batch.xml's artifacts
      com.intellij.batch.model.job.Step load = job.getSteps().get(0);
      com.intellij.batch.model.job.Decision check = job.getDecisions().get(0);
      assertEquals(check.getXmlTag(), load.getNext().getValue().getXmlTag());
      assertEquals("loader", load.getBatchlet().getRef().getValue().getName());
      assertEquals("checker", check.getRef().getValue().getName());
      // in the job XML, the values' references: next goes to the decision, a ref to batch.xml's artifact; an unknown batchlet's is unresolved
      assertEquals(check.getXmlTag(), reference(load.getXmlTag(), "next").resolve());
      assertEquals("batch.xml", reference(load.getBatchlet().getXmlTag(), "ref").resolve().getContainingFile().getName());
      PsiReference unknown = reference(job.getSteps().get(1).getBatchlet().getXmlTag(), "ref");
      assertNull(unknown.resolve());
      assertFalse(unknown.isSoft());

      assertEquals(1, manager.getAllBatchXmlModels(module).size());
      assertEquals(Set.of("checker", "loader"),
                   Set.copyOf(BatchCommonUtils.getBatchArtifactRefs(module).stream().map(BatchArtifactRefBean::getName).toList()));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  private static PsiReference reference(XmlTag tag, String attribute) {
    PsiReference[] references = tag.getAttribute(attribute).getValueElement().getReferences();
    assertEquals(1, references.length);
    return references[0];
  }
}
