/*
 * Second finder column that shows the direct decisions, splits, steps and flows of the job
 * selected in the parent jobs panel. The list is rebuilt from the parent's current selection on
 * each refresh. Each row shows the id followed by the type name in grey italics. Rows are leaves,
 * with no right component and no children, and the selected row's XML element is offered as the
 * navigation target.
 */
package com.intellij.batch.view;

import com.intellij.batch.model.job.Identified;
import com.intellij.batch.utils.BatchCommonUtils;
import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;

import icons.BatchCoreIcons;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BatchStepsPanel extends FinderRecursivePanel<Identified> {

    /**
     * Typed as the jobs panel so that getListItems can read its selected Job.
     */
    @NotNull
    private final BatchJobsRecursivePanel myParent;
    private final Module myModule;

    public BatchStepsPanel(@NotNull BatchJobsRecursivePanel parent, @Nullable Module module) {
        super(parent);
        myParent = parent;
        myModule = module;
    }

    @Override
    @Nullable
    protected JComponent createRightComponent(@NotNull Identified identified) {
        // Together with hasChildren returning false, this means no further column opens to the
        // right.
        return null;
    }

    @Nullable
    private JComponent getDocumentationComponent(@NotNull PsiElement element) {
        return DocumentationComponent.createAndFetch(getProject(), element, this);
    }

    @Nullable
    protected JComponent createDefaultRightComponent() {
        return null;
    }

    @Nullable
    @Override
    public Object getData(@NotNull @NonNls String dataId) {
        Identified jamElement = getSelectedValue();
        // With nothing selected the element is null, so a navigation request falls through to the
        // base panel.
        PsiElement element = getPsiElement(jamElement);
        if (CommonDataKeys.NAVIGATABLE.is(dataId) && (element != null)) return element;
        return super.getData(dataId);
    }

    @Nullable
    private static PsiElement getPsiElement(Identified jamElement) {
        if (jamElement == null)
            return null;
        return jamElement.getXmlElement();
    }

    @Override
    @NotNull
    protected String getItemText(@NotNull Identified ip) {
        return StringUtil.notNullize(ip.getId().getStringValue(), "");
    }

    @Override
    protected void doCustomizeCellRenderer(@NotNull SimpleColoredComponent comp,
                                           @NotNull JList list,
                                           @NotNull Identified ip,
                                           int index,
                                           boolean selected,
                                           boolean hasFocus) {
        // Clearing comes first because append adds to whatever text the component already holds
        // from an earlier row.
        comp.clear();
        comp.setIcon(getItemIcon(ip));
        // The type name comes from the element's presentation. For example, id "load" with type
        // name "step" renders as "load (step)", and with an empty type name it renders as just
        // "load".
        String typeName = ip.getPresentation().getTypeName();
        comp.append(getItemText(ip));
        if (!StringUtil.isEmpty(typeName)) {
            comp.append(" ("+typeName+")", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
        }
    }

    @Override
    @Nullable
    protected Icon getItemIcon(@NotNull Identified ip) {
        return BatchCoreIcons.Step;
    }

    @NotNull
    protected List<Identified> getListItems() {
        // When the parent has no selection, this yields an empty list through getAllIdentified.
        return BatchCommonUtils.getAllIdentified(myParent.getSelectedValue());
    }

    protected boolean hasChildren(@NotNull Identified ip) {
        return false;
    }

    public Module getModule() {
        return myModule;
    }
}
