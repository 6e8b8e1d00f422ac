/*
 * Supplies the structure view tree for FreeMarker files. The root node wraps the file and is
 * labelled with the root tag's presentable name. Each level lists the direct sub-tags of the tag
 * above it as tag nodes. Both the root node and the tag nodes build their children on request
 * through getFtlChildren, so deeper levels are created only when a node is expanded. Tag nodes for
 * variables of callable type show the callable icon.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlCallableLookupElement;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TextEditorBasedStructureViewModel;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class FtlStructureViewModel extends TextEditorBasedStructureViewModel {

	public FtlStructureViewModel(PsiFile file, Editor editor) {
		super(editor, file);
	}

	@NotNull
	@Override
	public StructureViewTreeElement getRoot() {
		// The cast requires the model to have been created for an FtlFile.
		return new PsiTreeElementBase<FtlFile>((FtlFile) getPsiFile()) {
			@NotNull
			@Override
			public Collection<StructureViewTreeElement> getChildrenBase() {
				FtlFile file = getElement();
				// A null file or a file without a root tag yields an empty child list.
				return getFtlChildren(file == null ? null : file.getRootTag());
			}

			@Override
			public String getPresentableText() {
				FtlFile file = getElement();
				FtlXmlRootTag tag = file == null ? null : file.getRootTag();
				// With no root tag the root node shows empty text.
				return tag == null ? "" : tag.getPresentableName();
			}
		};
	}

	/**
	 * Wraps only the direct sub-tags of the given tag, one node each, in sub-tag order. A null tag
	 * gives an empty list.
	 */
	private static Collection<StructureViewTreeElement> getFtlChildren(FtlXmlTag element) {
		if (element == null) {
			return Collections.emptyList();
		}
		List<StructureViewTreeElement> result = new ArrayList<StructureViewTreeElement>();
		for (FtlXmlTag tag : element.getSubTags()) {
			result.add(new FtlXmlTagTreeElement(tag));
		}
		return result;
	}

	/**
	 * Tree node for one tag, whose children come from that tag's own sub-tags.
	 */
	private static class FtlXmlTagTreeElement extends PsiTreeElementBase<FtlXmlTag> {
		FtlXmlTagTreeElement(FtlXmlTag tag) {
			super(tag);
		}

		@Override
		public Icon getIcon(boolean open) {
			FtlXmlTag element = getElement();
			if (element instanceof FtlVariable) {
				// Only a variable whose type FtlPsiUtil.asInstanceOf resolves to an
				// FtlCallableType gets the callable icon. Every other tag keeps the default icon.
				FtlCallableType ct = FtlPsiUtil.asInstanceOf(((FtlVariable) element).getType(), FtlCallableType.class);
				if (ct != null) {
					return FtlCallableLookupElement.getCallableIcon(ct, false);
				}
			}
			return super.getIcon(open);
		}

		@NotNull
		@Override
		public Collection<StructureViewTreeElement> getChildrenBase() {
			FtlXmlTag element = getElement();
			return getFtlChildren(element);
		}

		@Override
		public String getPresentableText() {
			FtlXmlTag element = getElement();
			// A null element is shown with empty text.
			return element == null ? "" : element.getPresentableName();
		}
	}
}
