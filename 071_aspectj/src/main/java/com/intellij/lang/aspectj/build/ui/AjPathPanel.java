/*
 * Provides an editable list of aspect path entries for one module, with add and remove buttons
 * supplied by a toolbar decorator. Each entry in the list is paired, in a shared map, with the
 * Module or Library object it stands for. Adding fills the model and the map from the objects
 * chosen in a dialog, removing drops from both, and setEntries rebuilds the map from the entries
 * through LibraryUtil. The cell renderer reads the map to pick each entry's appearance and falls
 * back to an invalid-URL look when no matching object is found.
 */
package com.intellij.lang.aspectj.build.ui;

import com.intellij.ide.util.ChooseElementsDialog;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.build.config.AjPathEntries;
import com.intellij.lang.aspectj.util.LibraryUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.ui.CellAppearanceEx;
import com.intellij.openapi.roots.ui.FileAppearanceService;
import com.intellij.openapi.roots.ui.OrderEntryAppearanceService;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.CollectionListModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBList;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjPathPanel extends JPanel {
    private final Module myModule;
    private final Project myProject;
    private final JBList<AjPathEntries.Entry> myList;
    private final CollectionListModel<AjPathEntries.Entry> myModel;
    /**
     * Links each listed entry to the Module or Library it was built from or resolved to; every
     * add, remove and set updates it together with myModel, and the renderer and the candidate
     * lookup both read it.
     */
    private final Map<AjPathEntries.Entry, Object> myMapping;

    public AjPathPanel(@NotNull Module module) {
        super(new BorderLayout());
        myModule = module;
        myProject = myModule.getProject();
        myModel = new CollectionListModel<AjPathEntries.Entry>();
        myMapping = ContainerUtil.newHashMap();

        // The list is backed directly by myModel, so adding to or removing from the model updates
        // what is shown without further calls.
        myList = new JBList<AjPathEntries.Entry>(myModel);
        myList.setCellRenderer(new PathEntryCellRenderer());

        // The decorator wraps the list with toolbar buttons; the add and remove buttons call
        // addEntry and removeEntry, and the decorated panel, not the bare list, is what gets
        // placed in the centre.
        ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myList);
        decorator.setAddAction(new AnActionButtonRunnable() {
            public void run(AnActionButton button) {
                addEntry();
            }
        });
        decorator.setRemoveAction(new AnActionButtonRunnable() {
            public void run(AnActionButton button) {
                removeEntry();
            }
        });
        add(decorator.createPanel(), BorderLayout.CENTER);
    }

    private void addEntry() {
        // The objects already mapped are passed to the lookup; when it returns nothing, a warning
        // dialog is shown and no dialog for choosing appears.
        List<Object> candidates = LibraryUtil.getAspectPathCandidates(myModule, myMapping.values());
        if (candidates.isEmpty()) {
            Messages.showWarningDialog(myProject, AspectJBundle.message("aspect.path.no.deps.message"), AspectJBundle.message("aspect.path.no.items.title"));
            return;
        }

        // Candidates are ordered by the module or library name from getItemName before the dialog
        // lists them.
        Collections.sort(candidates, new ItemComparator());

        ChooseModuleOrLibraryDialog dialog = new ChooseModuleOrLibraryDialog(myProject, candidates);
        dialog.show();

        // Only Library and Module elements become entries; any other object leaves entry null and
        // is skipped, so the model and the map always receive the same entries.
        for (Object element : dialog.getChosenElements()) {
            AjPathEntries.Entry entry = null;
            if (element instanceof Library) {
                entry = LibraryUtil.create((Library)element);
            } else if (element instanceof Module) {
                entry = LibraryUtil.create((Module)element);
            }
            if (entry != null) {
                myModel.add(entry);
                myMapping.put(entry, element);
            }
        }
    }

    /**
     * Removes every selected entry from both the model and the map, so the renderer and later
     * candidate lookups no longer see it.
     */
    private void removeEntry() {
        Object[] values = myList.getSelectedValues();
        for (Object value : values) {
            if (value instanceof AjPathEntries.Entry) {
                AjPathEntries.Entry entry = (AjPathEntries.Entry)value;
                myModel.remove(entry);
                myMapping.remove(entry);
            }
        }
    }

    /**
     * Only the list's enabled state is changed; super.setEnabled is not called, so the panel's own
     * flag stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        myList.setEnabled(enabled);
    }

    @NotNull
    public List<AjPathEntries.Entry> getEntries() {
        // Returns the model's items as they stand; the facet tab compares this list against the
        // saved settings and copies it on apply.
        return myModel.getItems();
    }

    /**
     * A null or empty list clears both the model and the map; otherwise the model takes the given
     * entries and the map is rebuilt for them from the project.
     */
    public void setEntries(@Nullable List<AjPathEntries.Entry> entries) {
        if (entries == null || entries.isEmpty()) {
            myModel.removeAll();
            myMapping.clear();
        } else {
            myModel.replaceAll(entries);
            // The map is cleared before the new links are added so that links for entries no
            // longer listed do not remain.
            myMapping.clear();
            myMapping.putAll(LibraryUtil.mapEntries(entries, myProject));
        }
    }

    /**
     * Chooses each cell's look from the object mapped to the entry: a library or module appearance
     * when one is found, else an invalid-URL appearance labelled with the entry name.
     */
    private class PathEntryCellRenderer extends ColoredListCellRenderer<AjPathEntries.Entry> {
        @Override
        protected void customizeCellRenderer(@NotNull JList<? extends AjPathEntries.Entry> list, AjPathEntries.Entry entry, int index, boolean selected, boolean hasFocus) {
            CellAppearanceEx appearanceService = null;

            if (entry instanceof AjPathEntries.LibraryEntry) {
                Object library = myMapping.get(entry);
                if (library instanceof LibraryEx) {
                    // A library counts as valid only when it has no invalid CLASSES root URLs;
                    // when any are invalid, !valid passes true and the library is drawn in its
                    // invalid state.
                    boolean valid = ((LibraryEx)library).getInvalidRootUrls(OrderRootType.CLASSES).isEmpty();
                    appearanceService = OrderEntryAppearanceService.getInstance().forLibrary(myProject, (Library)library, !valid);
                }
            } else if (entry instanceof AjPathEntries.ModuleEntry) {
                Object module = myMapping.get(entry);
                if (module instanceof Module) {
                    appearanceService = OrderEntryAppearanceService.getInstance().forModule((Module)module);
                }
            }
            // Reached when the entry is neither kind, or its mapped object is missing or of the
            // wrong type, for example a LibraryEntry whose mapped value is not a LibraryEx.
            if (appearanceService == null) {
                appearanceService = FileAppearanceService.getInstance().forInvalidUrl(entry.getName());
            }

            appearanceService.customize(this);
        }
    }

    /**
     * Orders candidates by the names getItemName gives for modules and libraries.
     */
    private static class ItemComparator implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            return Comparing.compare(getItemName(o1), getItemName(o2));
        }
    }

    private static class ChooseModuleOrLibraryDialog extends ChooseElementsDialog<Object> {

        /**
         * Held here because the class is static and cannot use the outer panel's project when
         * building library icons.
         */
        private final Project myProject;

        ChooseModuleOrLibraryDialog(Project project, List<Object> list) {
            super(project, list, AspectJBundle.message("aspect.path.add.title"), null);
            myProject = project;
        }

        @Override
        protected String getItemText(Object library) {
            return getItemName(library);
        }

        @Nullable
        @Override
        protected Icon getItemIcon(Object item) {
            if (item instanceof Module) {
                return ModuleType.get((Module)item).getIcon();
            } else if (item instanceof Library) {
                // A throwaway component is customized by the library's appearance only to read
                // back the icon it sets; the text it gets is not used.
                SimpleColoredComponent component = new SimpleColoredComponent();
                OrderEntryAppearanceService.getInstance().forLibrary(myProject, (Library)item, false).customize(component);
                return component.getIcon();
            }
            return null;
        }
    }

    /**
     * Returns the module or library name, and null for any other object.
     */
    private static String getItemName(Object item) {
        if (item instanceof Module) {
            return ((Module)item).getName();
        } else if (item instanceof Library) {
            return ((Library)item).getName();
        }
        return null;
    }
}
