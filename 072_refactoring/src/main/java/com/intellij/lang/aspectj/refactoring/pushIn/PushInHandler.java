/*
 * Entry point for push-in: it resolves either the editor caret or the selected elements to
 * aspects, AspectJ files or source directories, then shows a dialog. The dialog asks whether
 * emptied aspects should be deleted and then runs a PushInProcessor with that choice. The checkbox
 * value is persisted in application properties, so the next dialog opens with the last choice.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PushInHandler implements RefactoringActionHandler {

	@NotNull
	public static String getRefactoringName() {
		return AspectJBundle.message("action.push.in.name");
	}
	
	/**
	 * Candidate kinds for the caret lookup. The nearest ancestor matching any of them wins, so a
	 * caret inside an inter-type declaration picks the declaration rather than its enclosing
	 * aspect.
	 */
	private final static Class<?>[] ELEMENT_TYPES = {
			PsiInterTypeDeclaration.class, PsiAspect.class, PsiAspectJFile.class
	};

	public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
		PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
		if (element != null) {
			element = PsiTreeUtil.getNonStrictParentOfType(element, (Class<? extends PsiElement>[])ELEMENT_TYPES);
		}
		// Falls back to the whole file when there is no element at the caret offset, for example
		// at the end of the file, or when no enclosing element has one of the types above. This
		// path skips the filter of the array-based invoke.
		if (element == null) {
			element = file;
		}
		invoke(project, Collections.singletonList(element));
	}

	public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, @Nullable DataContext dataContext) {
		// Keeps aspects, AspectJ files, and directories that are the project home, a content root,
		// a source root or inside sources. Other elements are dropped silently unless nothing is
		// left.
		List<PsiElement> selected = ContainerUtil.findAll(elements, elem -> {
			return elem instanceof PsiAspect || elem instanceof PsiAspectJFile
					|| elem instanceof PsiDirectory && isRootOrInSource((PsiDirectory) elem);
		});
		// An empty selection shows an error with the help topic instead of opening the dialog.
		if (selected.isEmpty()) {
			String message = AspectJBundle.message("action.push.in.wrong.position");
			CommonRefactoringUtil.showErrorMessage(getRefactoringName(), message, "Using_the_Push_ITDs_In_refactoring", project);
		} else {
			invoke(project, selected);
		}
	}

	private static boolean isRootOrInSource(final PsiDirectory dir) {
		return ProjectRootsUtil.isProjectHome(dir) || ProjectRootsUtil.isModuleContentRoot(dir)
				|| ProjectRootsUtil.isSourceRoot(dir) || ProjectRootsUtil.isInSource(dir);
	}

	private static void invoke(Project project, List<PsiElement> elements) {
		new MyRefactoringDialog(project, elements).show();
	}

	private static class MyRefactoringDialog extends RefactoringDialog {

		/**
		 * Serves both as the persisted property key and as the message key for the checkbox label.
		 */
		public static final String DELETE_ASPECTS_PROPERTY = "action.push.in.delete.aspects";

		private final Project myProject;
		private final List<PsiElement> myElements;
		private JBCheckBox myDeleteAspectCb;

		MyRefactoringDialog(Project project, List<PsiElement> elements) {
			super(project, true);
			myProject = project;
			myElements = elements;
			setTitle(AspectJBundle.message("action.push.in.title"));
			// init builds the center panel, which assigns myDeleteAspectCb; doAction depends on
			// that field being non-null.
			init();
		}

		@Override
		protected String getHelpId() {
			return "Using_the_Push_ITDs_In_refactoring";
		}

		@Override
		protected void doAction() {
			boolean deleteAspects = myDeleteAspectCb.isSelected();
			// Stored with "true" as the default, which matches the default read in
			// createCenterPanel, so a user who never unchecks the box keeps deletion enabled.
			PropertiesComponent.getInstance().setValue(DELETE_ASPECTS_PROPERTY, Boolean.toString(deleteAspects), "true");
			PushInProcessor processor = new PushInProcessor(myProject, myElements, deleteAspects);
			// The preview choice from the dialog is passed to the processor unchanged.
			processor.setPreviewUsages(isPreviewUsages());
			invokeRefactoring(processor);
		}

		@Override
		protected JComponent createCenterPanel() {
			JPanel panel = new JPanel(new BorderLayout());
			myDeleteAspectCb = new JBCheckBox(AspectJBundle.message("action.push.in.delete.aspects"));
			myDeleteAspectCb.setSelected(PropertiesComponent.getInstance().getBoolean(DELETE_ASPECTS_PROPERTY, true));
			panel.add(myDeleteAspectCb, BorderLayout.WEST);
			return panel;
		}

	}

}
