/*
 * Base for sections whose rows are added and edited in a OneTabDialog holding the subclass's tab.
 * For an add, the parent's collection child description for getSubTagName supplies the element
 * type, the tab edits a mock of that type, and a real child is appended to the parent only when
 * the wrapper asks for it. An edit wraps the existing element directly.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.module.view.ejb.moduleLevel.OneTabDialog;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.javaee.ui.NewElementWrapper;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;

import org.jetbrains.annotations.NotNull;

/** A section whose children are added and edited in a dialog of one tab. */
public abstract class OneTabDialogSection<T extends JavaeeDomModelElement> implements Section<T> {
  @NotNull
  public abstract JavaeeDomModelElement getParentElement();

  protected abstract DialogCommittableTab<T> createDialogCommittableTab(DialogElementWrapper<T> domElement);

  protected abstract String getHelpId();

  /**
   * Every such section is shown unless a subclass overrides this.
   */
  public boolean isVisible() {
    return true;
  }

  /** The dialog edits a mock child; with OK a child is added to the parent and takes its values. */
  @SuppressWarnings("unchecked")
  public T showAddDialog() {
    final JavaeeDomModelElement parent = getParentElement();
    // getSubTagName must name a collection child of the parent. The description gives both the
    // element type and the addValue used on OK.
    final DomCollectionChildDescription description = parent.getGenericInfo().getCollectionChildDescription(getSubTagName());
    // getRawType strips any generic parameters, so the unchecked cast yields a plain Class for the
    // wrapper.
    final Class<T> type = (Class<T>)ReflectionUtil.getRawType(description.getType());
    final OneTabDialog<T> dialog = new OneTabDialog<T>(createDialogCommittableTab(new NewElementWrapper<T>(parent.getManager().getProject(), type, null) {
      // The mock keeps its default values, so the dialog opens with empty fields.
      protected void initMockElement(T mock) {
      }

      // Appends a new child of the sub tag to the parent; it takes its values from the mock.
      protected T createRealElement() {
        return (T)description.addValue(parent);
      }
    }), getHelpId());
    // Cancel yields null, as Section.showAddDialog promises.
    return dialog.showAndGet() ? dialog.getCreatedElement() : null;
  }

  public void showEditDialog(T element) {
    // The existing element is edited in place, and nothing is returned.
    new OneTabDialog<T>(createDialogCommittableTab(new DialogElementWrapper<T>(element.getManager().getProject(), element)), getHelpId()).show();
  }
}
