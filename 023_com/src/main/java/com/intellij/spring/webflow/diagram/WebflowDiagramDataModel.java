package com.intellij.spring.webflow.diagram;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowDomElementWrapper;

/**
 * The diagram of one flow definition file; edits made on the diagram change that file.
 */
public class WebflowDiagramDataModel extends DiagramDataModel<WebflowDomElementWrapper> {
  private final XmlFile myFlowFile;

  public WebflowDiagramDataModel(Project project, DiagramProvider<WebflowDomElementWrapper> provider, XmlFile flowFile) {
    super(project, provider);
    myFlowFile = flowFile;
  }

  public PsiFile[] getAffectedFiles() {
    return new PsiFile[]{myFlowFile};
  }
}
