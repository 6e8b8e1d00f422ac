/*
 * Shows the JPA entities of one module, or of the whole project, as a column in a finder view.
 * getListItems gathers entities from the persistence facets in scope, removes duplicates and sorts
 * them by name. Selecting an entity that has attributes opens a
 * JpaEntityAttributesFinderRecursivePanel as the next column; that panel reads this panel's
 * selection to build its list. Any other entity shows documentation for its PSI element instead.
 * myModule, fixed at construction, chooses the scope: when it is null, facets come from the whole
 * project.
 */
package com.intellij.jpa.view.finder;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentObjectNameProvider;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Processor;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaEntitiesFinderRecursivePanel extends FinderRecursivePanel<PersistentObject> {

	/**
	 * Null means project scope; getListItems reads it on every call to choose which facets to
	 * query.
	 */
	private final Module myModule;

	public JpaEntitiesFinderRecursivePanel(@NotNull FinderRecursivePanel parent, @Nullable Module module,
	                                       DefaultActionGroup actions, @NotNull String groupId) {
		super(parent.getProject(), parent, groupId);
		myModule = module;
	}

	@Nullable
	@Override
	protected JComponent createRightComponent(@NotNull PersistentObject persistentObject) {
		// Invalid objects and objects without attributes fall through to the documentation branch;
		// an object whose PSI element is null gets no right component.
		if (hasChildren(persistentObject)) {
			return new JpaEntityAttributesFinderRecursivePanel(this);
		}
		PsiElement element = getPsiElement(persistentObject);
		return element != null ? DocumentationComponent.createAndFetch(getProject(), element, this) : null;
	}

	@Override
	@Nullable
	public Object getData(@NotNull @NonNls String dataId) {
		// The selection may be null, so the PSI element may be null; in that case, and for any id
		// other than NAVIGATABLE, the request goes to the superclass.
		PersistentObject jamElement = getSelectedValue();
		final PsiElement element = getPsiElement(jamElement);
		if (CommonDataKeys.NAVIGATABLE.is(dataId) && element != null) {
			return element;
		}

		return super.getData(dataId);
	}

	@Nullable
	private static PsiElement getPsiElement(@Nullable PersistentObject persistentObject) {
		return persistentObject == null ? null : persistentObject.getIdentifyingPsiElement();
	}

	@Nullable
	private static String getPersistentObjectName(@NotNull PersistentObject persistentObject) {
		// Invalid objects give null, which getItemText skips and the list comparator sorts last.
		if (!persistentObject.isValid()) return null;
		final String name = PersistentObjectNameProvider.getPresentableName(persistentObject);
		// Falls back to the generic element name when the presentable name is null or empty.
		return StringUtil.isNotEmpty(name) ? name : ElementPresentationManager.getElementName(persistentObject);
	}

	@Nullable
	private static String getPersistentObjectClassName(@NotNull PersistentObject persistentObject) {
		if (!persistentObject.isValid()) return null;
		return JavaeeUtil.getClassPresentableText(persistentObject.getClazz(), true, false);
	}

	@NotNull
	@Override
	protected String getItemText(@NotNull PersistentObject persistentObject) {
		// For a name "Owner" and class text "Owner" this yields "Owner Owner"; an invalid object
		// gives an empty string, since both parts are null.
		final StringBuilder result = new StringBuilder();
		final String name = getPersistentObjectName(persistentObject);
		if (name != null) {
			result.append(name).append(" ");
		}
		final String className = getPersistentObjectClassName(persistentObject);
		if (className != null) {
			result.append(className);
		}
		return result.toString();
	}

	@Nullable
	protected JComponent createDefaultRightComponent() {
		return super.createDefaultRightComponent();
	}

	@Override
	protected void doCustomizeCellRenderer(@NotNull SimpleColoredComponent comp, @NotNull JList list,
	                                       @NotNull PersistentObject persistentObject, int index, boolean selected, boolean hasFocus) {
		comp.clear();
		comp.setIcon(getItemIcon(persistentObject));

		final String objectName = getPersistentObjectName(persistentObject);
		final String className = getPersistentObjectClassName(persistentObject);

		// A blank name is treated like a missing one, so only the class text is shown, in the
		// default style.
		if (!StringUtil.isEmptyOrSpaces(objectName)) {
			// For name "Owner" and class text "Owner" the cell reads "Owner" in quotes followed by
			// " (Owner)" in gray.
			comp.append("\"" + objectName + "\"");
			if (!StringUtil.isEmptyOrSpaces(className)) {
				comp.append(" (" + className + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
			}
		} else if (!StringUtil.isEmptyOrSpaces(className)) {
			comp.append(className);
		}
	}

	@Nullable
	@Override
	protected Icon getItemIcon(@NotNull PersistentObject persistentObject) {
		return ElementPresentationManager.getIcon(persistentObject);
	}

	@NotNull
	protected List<PersistentObject> getListItems() {
		// A set, because several facets can report the same persistent object.
		final Set<PersistentObject> entities = new HashSet<PersistentObject>();
		final Processor<PersistentObject> processor = entities::add;
		final CommonProcessors.CollectProcessor<PersistenceFacet> facetProcessor = new CommonProcessors.CollectProcessor<PersistenceFacet>();

		final List<PersistenceFacet> facets = myModule != null ? PersistenceCommonUtil.getAllPersistenceFacets(myModule)
				: PersistenceCommonUtil.getAllPersistenceFacets(getProject());

		for (PersistenceFacet persistenceFacet : facets) {
			final PersistenceMappings entityMappings = persistenceFacet.getAnnotationEntityMappings();
			// Facets without annotation entity mappings contribute nothing.
			if (entityMappings != null) {
				PersistenceCommonUtil.queryPersistentObjects(entityMappings).forEach(processor);
			}
		}

		final List<PersistentObject> result = new ArrayList<PersistentObject>(entities);
		// Sorted by name. Objects with a null name (an invalid object) sort after named ones.
		Collections.sort(result, (o1, o2) -> {
			final String s1 = getPersistentObjectName(o1);
			final String s2 = getPersistentObjectName(o2);
			if (s1 == null || s2 == null) {
				return s1 == null ? (s2 == null ? 0 : 1) : -1;
			}

			return s1.compareTo(s2);
		});

		return result;
	}

	@Override
	protected boolean hasChildren(@NotNull PersistentObject persistentObject) {
		// An invalid object never has children, so its attributes are never queried.
		return persistentObject.isValid() && persistentObject.getObjectModelHelper().getAttributes().size() > 0;
	}

	public Module getModule() {
		return myModule;
	}
}
