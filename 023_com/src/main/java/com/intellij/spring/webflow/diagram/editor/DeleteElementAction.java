/*
 * Deletes the webflow DOM element behind the single selected diagram node or edge, after the user
 * confirms. prepare looks up the element, asks for confirmation and returns the element with a
 * readable description, or null on cancel. execute then removes the element inside an undoable
 * command and refreshes the diagram model. Node selection is checked before edge selection, and
 * note nodes are ignored.
 */
package com.intellij.spring.webflow.diagram.editor;

import com.intellij.CommonBundle;
import com.intellij.diagram.DiagramAction;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.actions.DiagramActionWithPreparation;
import com.intellij.diagram.util.DiagramUtils;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.spring.webflow.diagram.WebflowDiagramDataModel;
import com.intellij.spring.webflow.diagram.beans.WebflowDiagramEdge;
import com.intellij.spring.webflow.diagram.beans.wrappers.WebflowDomElementWrapper;
import com.intellij.spring.webflow.resources.WebflowBundle;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ElementPresentation;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeleteElementAction extends DiagramActionWithPreparation<Pair<DomElement, String>> {

  public DeleteElementAction() {
    super("Delete Element", "Delete Selected Element", null);
  }

  public boolean isEnabled(@NotNull final AnActionEvent e, final DiagramBuilder builder) {
    // Enabled only outside popup mode and only when exactly one non-note node or exactly one edge
    // resolves to a DOM element.
    return !builder.isPopupMode() && getSelectedDomElement(e) != null;
  }

  public PsiFile[] getAffectedFiles(@NotNull final AnActionEvent e) {
    final WebflowDiagramDataModel model = (WebflowDiagramDataModel)DiagramAction.getDataModel(e);
    assert model != null;
    return model.getAffectedFiles();
  }

  @Nullable
  @Override
  public Pair<DomElement, String> prepare(@NotNull final AnActionEvent e) {
    final DomElement element = getSelectedDomElement(e);
    assert element != null;
    final ElementPresentation presentation = element.getPresentation();
    String elementName = presentation.getElementName();
    final String typeName = presentation.getTypeName();
    // For example, type "State" with name "start" gives "State 'start'", and a null name gives
    // just "State".
    String elementDescription = typeName + (elementName != null ? " '" + elementName + "'" : "");

    final int result = Messages.showOkCancelDialog(
      WebflowBundle.message("DeleteWebflowAction.do.you.really.want.to.delete", elementDescription),
      WebflowBundle.message("delete.element.title", typeName), CommonBundle.message("button.delete"),
      Messages.getCancelButton(), Messages.getWarningIcon()
    );
    // 0 is the first (Delete) button; cancelling or closing the dialog returns null, which execute
    // treats as nothing to do.
    if (result != 0) {
      return null;
    }
    return Pair.create(element, elementDescription);
  }

  @Override
  public void execute(final DiagramBuilder builder, Pair<DomElement, String> info, AnActionEvent e) {
    if (info == null) {
      return;
    }
    final DomElement element = info.first;
    final String elementDescription = info.second;

    // undefine removes the element from its XML, and the refresh makes the diagram drop it; the
    // element's file is passed as the file the command touches, and the description goes into the
    // command title.
    DiagramAction.performCommand(builder, () -> {
      element.undefine();
      builder.getDataModel().refreshDataModel();
    }, WebflowBundle.message("delete.element.title", elementDescription), null, new PsiElement[]{DomUtil.getFile(element)});
  }

  public String getActionName() {
    return getTemplatePresentation().getText();
  }

  @Nullable
  private static DomElement getSelectedDomElement(@NotNull AnActionEvent e) {
    final DomElement nodeElement = getSelectedNodeDomElement(e);
    // A selected node wins over a selected edge.
    if (nodeElement != null) return nodeElement;

    return getSelectedEdgeDomElement(e);
  }

  @Nullable
  private static DomElement getSelectedNodeDomElement(@NotNull AnActionEvent e) {
    final List<DiagramNode> nodes = getSelectedNodesExceptNotes(e);
    // No selection or a multi-node selection yields null, so the caller falls through to the edge
    // lookup.
    if (nodes.size() != 1) return null;

    // The cast assumes every non-note node is identified by a WebflowDomElementWrapper.
    final WebflowDomElementWrapper elementWrapper = (WebflowDomElementWrapper)nodes.get(0).getIdentifyingElement();
    return elementWrapper.getElement();
  }

  @Nullable
  private static DomElement getSelectedEdgeDomElement(@NotNull AnActionEvent e) {
    List<DiagramEdge> edges = DiagramUtils.getSelectedEdges(getBuilder(e));
    // Only a single selected edge counts, and only a WebflowDiagramEdge supplies a defining
    // element.
    if (edges.size() != 1) return null;

    DiagramEdge edge = edges.get(0);
    if (edge instanceof WebflowDiagramEdge) {
      return ((WebflowDiagramEdge)edge).getDefiningElement();
    }
    return null;
  }
}
