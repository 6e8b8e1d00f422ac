// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

/** An inspection of the DOM model of one class: the host runs it on each XML file that has that model. */
public class DomElementsInspection<T extends DomElement> extends LocalInspectionTool {
  private final Class<? extends T> myDomClass;
  private final java.util.List<Class<? extends T>> myDomClasses = new java.util.ArrayList<>();

  public DomElementsInspection(Class<? extends T> domClass) {
    myDomClass = domClass;
    myDomClasses.add(domClass);
  }

  /** An inspection of the models of several classes (a file is checked in the first that it has). */
  @SafeVarargs
  public DomElementsInspection(Class<? extends T> domClass, Class<? extends T>... additionalClasses) {
    this(domClass);
    myDomClasses.addAll(java.util.Arrays.asList(additionalClasses));
  }

  public Class<? extends T> getDomClass() {
    return myDomClass;
  }

  /** Checks the file's model, reporting to the holder. */
  public void checkFileElement(DomFileElement<T> domFileElement, DomElementAnnotationHolder holder) {
  }

  /** The problems that {@link #checkFileElement} reports on the file's model, each on its element's XML (else the file). */
  @Override
  @SuppressWarnings("unchecked")
  public java.util.List<ProblemDescriptor> processFile(PsiFile file, InspectionManager manager) {
    ProblemsHolder problems = new ProblemsHolder(manager, file, false);
    if (file instanceof XmlFile xmlFile) {
      DomFileElement<T> element = null;
      for (Class<? extends T> domClass : myDomClasses) {
        if (element == null) element = (DomFileElement<T>)DomManager.getDomManager(file.getProject()).getFileElement(xmlFile, domClass);
      }
      if (element != null) {
        checkFileElement(element, new DomElementAnnotationHolder() {
          @Override
          public Object createProblem(DomElement domElement, String message) {
            return createProblem(domElement, (com.intellij.lang.annotation.HighlightSeverity)null, message);
          }

          @Override
          public Object createProblem(DomElement domElement, com.intellij.lang.annotation.HighlightSeverity severity, String message,
                                      com.intellij.codeInspection.LocalQuickFix... fixes) {
            com.intellij.psi.PsiElement xml = domElement == null ? null : domElement.getXmlElement();
            problems.registerProblem(xml != null ? xml : file, message, fixes);
            return null;
          }

          @Override
          public int getSize() {
            return problems.getResults().size();
          }
        });
      }
    }
    return problems.getResults();
  }
}
