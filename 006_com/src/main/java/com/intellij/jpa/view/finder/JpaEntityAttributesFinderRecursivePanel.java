/*
 * Provides the last column of the JPA finder view: the attributes of the entity selected in the
 * parent JpaEntitiesFinderRecursivePanel. getListItems reads the parent's current selection on
 * every call, so the list follows that selection. Id attributes are listed first, then the rest by
 * name. Selecting an attribute opens no further column, but its PSI member is exposed for
 * navigation through getData.
 */
package com.intellij.jpa.view.finder;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaEntityAttributesFinderRecursivePanel extends FinderRecursivePanel<PersistentAttribute> {

	/**
	 * Kept so that getListItems can read which entity is currently selected.
	 */
	@NotNull
	private final JpaEntitiesFinderRecursivePanel myParent;

	public JpaEntityAttributesFinderRecursivePanel(@NotNull JpaEntitiesFinderRecursivePanel parent) {
		super(parent);
		myParent = parent;
	}

	@Nullable
	@Override
	protected JComponent createRightComponent(@NotNull PersistentAttribute persistentAttr) {
		// Attributes are leaves: hasChildren is always false and no detail component is built.
		return null;
	}

	@Override
	@Nullable
	public Object getData(@NotNull @NonNls String dataId) {
		PersistentAttribute jamElement = getSelectedValue();
		// The PSI member is null when nothing is selected; then, and for any id other than
		// NAVIGATABLE, the request goes to the superclass.
		final PsiElement element = getPsiElement(jamElement);
		if (CommonDataKeys.NAVIGATABLE.is(dataId) && element != null) {
			return element;
		}

		return super.getData(dataId);
	}

	@Nullable
	private static PsiElement getPsiElement(@Nullable PersistentAttribute persistentAttr) {
		return persistentAttr == null ? null : persistentAttr.getPsiMember();
	}

	@Nullable
	private static String getPersistentAttributeName(@NotNull PersistentAttribute persistentAttr) {
		if (!persistentAttr.isValid()) return null;
		return ElementPresentationManager.getElementName(persistentAttr);
	}

	@NotNull
	@Override
	protected String getItemText(@NotNull PersistentAttribute persistentAttr) {
		// Uses the short presentable type, e.g. "name String"; the type is read even when an
		// invalid attribute has no name.
		final StringBuilder result = new StringBuilder();
		final String name = getPersistentAttributeName(persistentAttr);
		if (name != null) {
			result.append(name).append(" ");
		}
		final PsiType type = persistentAttr.getPsiType();
		if (type != null) {
			result.append(type.getPresentableText());
		}
		return result.toString();
	}

	@Nullable
	protected JComponent createDefaultRightComponent() {
		return null;
	}

	@Override
	protected void doCustomizeCellRenderer(@NotNull SimpleColoredComponent comp, @NotNull JList list,
	                                       @NotNull PersistentAttribute persistentAttr, int index, boolean selected, boolean hasFocus) {
		comp.clear();
		comp.setIcon(getItemIcon(persistentAttr));

		final String attributeName = getPersistentAttributeName(persistentAttr);

		// A blank or missing name shows only a gray italic "<unknown>", and the type is then
		// omitted.
		if (!StringUtil.isEmptyOrSpaces(attributeName)) {
			comp.append("\"" + attributeName + "\"");
			final PsiType type = persistentAttr.getPsiType();
			if (type != null) {
				// No space before the parenthesis, and the full canonical type, e.g. "name" in
				// quotes followed by "(java.lang.String)".
				comp.append("(" + type.getCanonicalText() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
			}
		} else {
			comp.append("<unknown>", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
		}
	}

	@Nullable
	@Override
	protected Icon getItemIcon(@NotNull PersistentAttribute persistentAttr) {
		return ElementPresentationManager.getIcon(persistentAttr);
	}

	@NotNull
	protected List<PersistentAttribute> getListItems() {
		final List<PersistentAttribute> result = new ArrayList<PersistentAttribute>();
		final PersistentObject value = myParent.getSelectedValue();
		// With no selection or an invalid entity the list is empty.
		if (value != null && value.isValid()) {
			result.addAll(value.getObjectModelHelper().getAttributes());
		}

		// For an id attribute "id" and the others "name" and "age", the order is id, age, name.
		Collections.sort(result, (o1, o2) -> {
			final boolean id1 = o1.getAttributeModelHelper().isIdAttribute();
			final boolean id2 = o2.getAttributeModelHelper().isIdAttribute();
			if (id1 != id2) {
				return id1 ? -1 : 1;
			}

			final String s1 = getPersistentAttributeName(o1);
			final String s2 = getPersistentAttributeName(o2);
			// When either name is null the pair counts as equal, so only the id rule orders it.
			if (s1 == null || s2 == null) {
				return 0;
			}

			return s1.compareTo(s2);
		});

		return result;
	}

	@Override
	protected boolean hasChildren(@NotNull PersistentAttribute bean) {
		return false;
	}
}
