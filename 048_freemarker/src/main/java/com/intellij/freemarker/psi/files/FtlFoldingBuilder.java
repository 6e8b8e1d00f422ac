/*
 * Builds editor fold regions for FreeMarker template files. It starts from the sub-tags of the
 * file's root tag and walks nested tags recursively, adding one fold for each tag that spans
 * several lines. A fold runs from just after the tag's name to just before the tag's last
 * character. Folds show "..." and start expanded, and being DumbAware lets the builder run while
 * indexes are being built.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FtlFoldingBuilder implements FoldingBuilder, DumbAware {
	@NotNull
	@Override
	public FoldingDescriptor[] buildFoldRegions(@NotNull ASTNode node, @NotNull Document document) {
		PsiElement element = node.getPsi();
		if (element instanceof FtlFile) {
			FtlFile file = (FtlFile) element;
			FtlXmlRootTag tag = file.getRootTag();
			if (tag != null) {
				List<FoldingDescriptor> descriptors = new ArrayList<FoldingDescriptor>();
				for (FtlXmlTag subTag : tag.getSubTags()) {
					addFoldingDescriptors(descriptors, subTag);
				}
				return descriptors.toArray(FoldingDescriptor.EMPTY);
			}
		}
		// Nodes that are not an FtlFile, and files without a root tag, get no folds.
		return FoldingDescriptor.EMPTY;
	}

	private static void addFoldingDescriptors(List<FoldingDescriptor> descriptors, FtlXmlTag tag) {
		// A tag on one line is skipped together with all its children, because every child of a
		// one-line tag is also on that line.
		if (!tag.textContains('\n')) {
			return;
		}

		PsiElement nameElement = null;
		// For a signature directive the fold starts after its declared name, so that name stays
		// visible. Other tags, and directives without a name element, fall back to the start tag's
		// name.
		if (tag instanceof FtlSignatureDirective) {
			nameElement = ((FtlSignatureDirective) tag).getNameElement();
		}

		if (nameElement == null) {
			nameElement = tag.getStartTagNameElement();
		}

		if (nameElement != null) {
			int start = nameElement.getTextRange().getEndOffset();
			// Subtracting one leaves the tag's final character outside the fold.
			int end = tag.getTextRange().getEndOffset() - 1;
			// For example, a name ending at offset 10 in a tag ending at 13 gives end 12, and 11 <
			// 12 yields a fold over 10..12. When the range is too short, the children are not
			// visited either.
			if (start + 1 < end) {
				descriptors.add(new FoldingDescriptor(tag.getNode(), new TextRange(start, end)));
				for (FtlXmlTag child : tag.getSubTags()) {
					addFoldingDescriptors(descriptors, child);
				}
			}
		}
	}

	@Override
	public String getPlaceholderText(@NotNull ASTNode node) {
		return "...";
	}

	@Override
	public boolean isCollapsedByDefault(@NotNull ASTNode node) {
		return false;
	}
}
