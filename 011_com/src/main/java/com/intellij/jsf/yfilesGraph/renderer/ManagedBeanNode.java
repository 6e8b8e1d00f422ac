/*
 * Builds a tree node for one managed-bean XML tag: it labels itself from the managed-bean-name
 * subtag, has no children, and offers two navigation targets. gotoDeclaration opens the XML file
 * at the tag's offset, and double-click or Enter runs the same action. gotoSource resolves the
 * managed-bean-class text to a Java class in all scopes and opens that class's file. canGotoSource
 * runs the same class lookup, so the source action is offered only when the class resolves.
 */
package com.intellij.jsf.yfilesGraph.renderer;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.ui.treeStructure.SimpleTree;

import java.awt.event.InputEvent;

import org.jetbrains.annotations.NotNull;

public class ManagedBeanNode extends BasicPageTreeNode {

	private final XmlTag myTag;

	public ManagedBeanNode(final XmlTag tag) {
		// The node accepts only a managed-bean element, because every lookup below reads that
		// element's direct subtags.
		assert tag.getName().equals("managed-bean");
		this.myTag = tag;
	}

	protected void doUpdate() {
		XmlTag nameTag = myTag.findFirstSubTag("managed-bean-name");
		String text = nameTag != null ? nameTag.getValue().getTrimmedText() : "";
		// A missing name tag and a name that is blank after trimming both display as "no name".
		setPlainText(text.length() == 0 ? "no name" : text);
		setUniformIcon(AllIcons.Nodes.Jsf.ManagedBean);
	}

	@NotNull
	public SimpleNode[] getChildren() {
		return NO_CHILDREN;
	}

	@NotNull
	public Object[] getEqualityObjects() {
		return NONE;
	}

	@Override
    public boolean canGotoSource() {
		// Repeats the full class lookup on each call rather than caching it, so the result follows
		// the current tag text.
		return getPsiClass() != null;
	}

	@Override
    public boolean canGotoDeclaration() {
		return true;
	}

	@Override
    public void gotoSource() {
		PsiClass psiClass = getPsiClass();
		if (psiClass != null) {
			// The descriptor carries no offset, so the class's file opens at its default position
			// rather than at the class itself.
			FileEditorManager.getInstance(myTag.getProject()).openTextEditor(
				new OpenFileDescriptor(myTag.getProject(), psiClass.getContainingFile().getVirtualFile()),
				true
			);
		}
	}

	@Override
    public void gotoDeclaration() {
		VirtualFile file = myTag.getContainingFile().getVirtualFile();
		int offset = myTag.getTextOffset();
		FileEditorManagerImpl editorManager = (FileEditorManagerImpl) FileEditorManager.getInstance(myTag.getProject());
		editorManager.openTextEditor(new OpenFileDescriptor(getProject(), file, offset), true);
	}

	/**
	 * Returns null when the class subtag is missing, when its trimmed text is empty, or when no
	 * class with that qualified name is found.
	 */
	private PsiClass getPsiClass() {
		XmlTag classTag = myTag.findFirstSubTag("managed-bean-class");
		if (classTag != null) {
			String claz = classTag.getValue().getTrimmedText();
			if (claz.length() != 0) {
				return JavaPsiFacade
						.getInstance(myTag.getProject())
						.findClass(claz, GlobalSearchScope.allScope(myTag.getProject()));
			}
		}
		return null;
	}

    public void handleDoubleClickOrEnter(SimpleTree tree, InputEvent inputEvent) {
		gotoDeclaration();
	}
}
