/*
 * Supplies how named CSS elements appear in navigation lists. The text is the custom text when one
 * was given, otherwise the element's name. The location comes from the static getLocationString: a
 * library's name when the file belongs to a library, else the file path plus a line number.
 * WithCustomContext wraps another presentation, keeping its text and icon but computing the
 * location from a different element.
 */
package com.intellij.psi.css.impl;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.css.CssNamedElement;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.presentation.java.SymbolPresentationUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssNamedItemPresentation implements ItemPresentation {

	@NotNull
	private final PsiNamedElement myElement;

	@Nullable
	private final String myCustomText;

	public CssNamedItemPresentation(@NotNull final PsiNamedElement element) {
		this(element, null);
	}

	public CssNamedItemPresentation(@NotNull final PsiNamedElement element, @Nullable String customText) {
		myElement = element;
		myCustomText = customText;
	}

	public String getPresentableText() {
		return myCustomText != null ? myCustomText : myElement.getName();
	}

	public String getLocationString() {

		return getLocationString(myElement);
	}

	@Nullable
	public static String getLocationString(@NotNull final PsiElement context) {
		// Check for library orderEntry
		VirtualFile vFile = context.getContainingFile().getVirtualFile();
		// Files without a virtual file skip the library check and always get a path location.
		if (vFile != null) {
			List<OrderEntry> orderEntries = ProjectFileIndex.getInstance(context.getProject()).getOrderEntriesForFile(vFile);
			// The first library entry wins; module and other order entries are ignored.
			for (OrderEntry orderEntry : orderEntries) {
				if (orderEntry instanceof LibraryOrderEntry) {
					return orderEntry.getPresentableName();
				}
			}
		}

		String text = SymbolPresentationUtil.getFilePathPresentation(context.getContainingFile());
		// Stays -1 for elements that are neither named CSS elements nor selectors, so no line
		// suffix is added.
		int line = -1;

		if (context instanceof CssNamedElement) {
			line = ((CssNamedElement) context).getLineNumber();
		} else if (context instanceof CssSelector) {
			line = ((CssSelector) context).getLineNumber();
		}

		if (line > 0) {
			text += ":" + line;
		}
		return text;
	}

	public Icon getIcon(boolean open) {
		// The open flag is ignored and the element's icon is requested with flags 0.
		return myElement.getIcon(0);
	}

	public static class WithCustomContext implements ItemPresentation {

		private final ItemPresentation myOriginalPresentation;
		private final PsiElement myCustomContext;

		public WithCustomContext(@NotNull final ItemPresentation originalPresentation, @NotNull final PsiElement customContext) {
			myOriginalPresentation = originalPresentation;
			myCustomContext = customContext;
		}

		public String getPresentableText() {
			return myOriginalPresentation.getPresentableText();
		}

		public String getLocationString() {
			// Location comes from the custom context rather than the wrapped presentation's
			// element.
			return CssNamedItemPresentation.getLocationString(myCustomContext);
		}

		public Icon getIcon(boolean b) {
			return myOriginalPresentation.getIcon(b);
		}
	}
}
