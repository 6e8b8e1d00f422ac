/*
 * Walks a Spring Batch XML model and reports problems through the annotation holder. Jobs, job
 * repositories and tasklets must name certain beans explicitly, a flow step that has nested next
 * elements is checked with oneOfRequired against its next attribute, and a tasklet whose
 * referenced bean is not a Tasklet needs a method attribute. Only jobs and steps descend into
 * their children, so elements are checked only when reached through them or visited directly.
 */
package com.intellij.spring.batch.inspections;

import com.intellij.psi.PsiClass;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.spring.batch.SpringBatchBundle;
import com.intellij.spring.batch.SpringBatchClassesConstants;
import com.intellij.spring.batch.model.xml.dom.Job;
import com.intellij.spring.batch.model.xml.dom.JobRepository;
import com.intellij.spring.batch.model.xml.dom.Step;
import com.intellij.spring.batch.model.xml.dom.flowgroup.FlowGroupStep;
import com.intellij.spring.batch.model.xml.dom.tasklet.Tasklet;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.highlighting.dom.SpringDomInspectionUtils;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import java.util.List;

class SpringBatchModelVisitor implements DomElementVisitor {

  private final DomElementAnnotationHolder myHolder;
  private final SpringDomInspectionUtils mySpringDomInspectionUtils;

  SpringBatchModelVisitor(DomElementAnnotationHolder holder) {
    myHolder = holder;
    mySpringDomInspectionUtils = new SpringDomInspectionUtils(holder);
  }

  /**
   * Element types with no matching visit method fall through to this empty handler and are
   * ignored.
   */
  @Override
  public void visitDomElement(DomElement element) { }

  private void visitSubElements(DomElement domElement) {
    // Collects only child tags that exist in the XML, not attributes.
    final List<DomElement> children = DomUtil.getDefinedChildren(domElement, true, false);

    for (int i = 0, size = children.size(); i < size; i++) {
      final DomElement child = children.get(i);

      // accept sends each child to the most specific visit method for its type, so nested steps,
      // flow steps and tasklets get checked here.
      child.accept(this);
    }
  }

  public void visitJob(Job job) {
    // Visits nested elements after checking the repository reference, so steps inside the job are
    // inspected too.
    mySpringDomInspectionUtils.explicitBeanRequired(job, job.getJobRepository(), "jobRepository");
    visitSubElements(job);
  }

  /**
   * Checks both required references but does not descend into children.
   */
  public void visitJobRepository(JobRepository jobRepository) {
    mySpringDomInspectionUtils.explicitBeanRequired(jobRepository, jobRepository.getTransactionManager(), "transactionManager");
    mySpringDomInspectionUtils.explicitBeanRequired(jobRepository, jobRepository.getDataSource(), "dataSource");
  }

  public void visitStep(Step step) {
    visitSubElements(step);
  }

  public void visitFlowGroupStep(FlowGroupStep flowGroupStep) {
    // get(0) is reached only after the emptiness test, and only the first nested next element goes
    // into the check.
    if (!flowGroupStep.getNexts().isEmpty()) {
      mySpringDomInspectionUtils.oneOfRequired(flowGroupStep, flowGroupStep.getNext(), flowGroupStep.getNexts().get(0));
    }
  }

  public void visitTasklet(Tasklet tasklet) {
    mySpringDomInspectionUtils.explicitBeanRequired(tasklet, tasklet.getTransactionManager(), "transactionManager");

    SpringBeanPointer springBean = null;

    // A nested ref element wins over the ref attribute; with neither present springBean stays null
    // and the method check is skipped.
    if (DomUtil.hasXml(tasklet.getRef())) {
      springBean = tasklet.getRef().getBean().getValue();
    }
    else if (DomUtil.hasXml(tasklet.getRefAttribute())) {
      springBean = tasklet.getRefAttribute().getValue();
    }

    if (springBean == null) return;

    PsiClass beanClass = springBean.getBeanClass();
    // No problem is reported when the bean class cannot be resolved. A bean of a plain class with
    // no method value is reported; the same bean is not reported if its class implements Tasklet
    // or any method value is given.
    if (beanClass != null && !InheritanceUtil.isInheritor(beanClass, SpringBatchClassesConstants.TASKLET)
        && !SpringDomInspectionUtils.hasAny(tasklet.getMethod())) {
      myHolder.createProblem(tasklet, SpringBatchBundle.message("SpringBatchModelInspection.tasklet.method.required.for.pojo"));
    }
  }
}
