/*
 * Embeds a database object search list in a plain panel for choosing where imported data should
 * go: tables, schemas, databases or roots that can accept it, from data sources that can be
 * connected to and modified. The search panel builds its UI itself and hands it back through a
 * consumer, which places it in the centre of this panel. Each list selection is reported to the
 * caller's listener. The typed search text is kept in project user data on dispose and restored as
 * the initial text for the next chooser in that project.
 */
package com.intellij.database.dbimport.ui.tree;

import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.ide.util.gotoByName.ChooseByNamePanel;
import com.intellij.ide.util.gotoByName.ChooseByNamePopupComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Consumer;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportTargetChooser extends JPanel implements Disposable {
  /**
   * Per-project storage for the last search text, written in dispose and read in the constructor.
   */
  private static final Key<String> TEXT_KEY = Key.create("ImportTargetChooserText");
  private final @NotNull ChooseByNamePanel myPanel;
  private final @NotNull Project myProject;

  public ImportTargetChooser(@NotNull Project project,
                             @NotNull Consumer<Object> selectionListener,
                             @Nullable DbElement producer) {
    super(new BorderLayout());
    myProject = project;
    // With no saved text the panel starts from an empty field, because MyPanel passes the text
    // through notNullize.
    myPanel = new MyPanel(myProject, TEXT_KEY.get(myProject), c -> this.add(c, BorderLayout.CENTER), selectionListener, producer);
    // Ties the search panel's lifetime to this chooser, so disposing the chooser disposes it as
    // well.
    Disposer.register(this, myPanel);
    setPreferredSize(JBUI.size(500, 300));
  }

  public @NotNull ChooseByNamePanel getChoseByNamePanel() {
    return myPanel;
  }

  @Override
  public void dispose() {
    // Reads the text field so the next chooser for this project starts with the same search.
    TEXT_KEY.set(myProject, myPanel.getTextField().getText());
  }

  private static final class MyContributor extends DatabaseChooseByNamePanel.DatabaseChooseByNameContributor {
    private final DbElement myElement;

    private MyContributor(@Nullable DbElement element) {
      super(ObjectKind.TABLE, ObjectKind.SCHEMA, ObjectKind.DATABASE, ObjectKind.ROOT);
      myElement = element;
    }

    @Override
    public @NotNull JBIterable<DasObject> filterObjects(@NotNull Collection<DasObject> objects) {
      final Object delegate = myElement != null ? myElement.getDelegate() : null;
      // When a producer is given, its own delegate object is excluded so data is not offered as a
      // target for itself; with no producer the delegate is null and only canBeConsumerFast
      // filters.
      return super.filterObjects(objects).filter(o -> o != delegate && ImportUtil.canBeConsumerFast(o));
    }

    @Override
    protected JBIterable<DbDataSource> getRoots(@NotNull Project project, @NotNull GlobalSearchScope scope) {
      // Restricts the searched data sources to those DbImplUtil reports as connectable and
      // modifiable.
      return super.getRoots(project, scope).filter(DbImplUtil::canConnectToAndModify);
    }
  }

  private static class MyPanel extends DatabaseChooseByNamePanel {
    private final Consumer<JPanel> myConsumer;

    MyPanel(@NotNull Project project,
            @Nullable String text,
            @NotNull Consumer<JPanel> consumer,
            @NotNull Consumer<Object> selectionListener,
            @Nullable DbElement producer) {
      // The model wraps a single contributor bound to the producer; the checkbox is hidden and no
      // context element is passed.
      super(project, new DatabaseChooseByNameModel(project, new MyContributor(producer)), StringUtil.notNullize(text), false, null);
      myConsumer = consumer;
      // Fires on every selection change with the current chosen element, which may be null when
      // nothing is selected.
      myList.addListSelectionListener(e -> selectionListener.consume(getChosenElement()));
    }

    @Override
    protected void initUI(final ChooseByNamePopupComponent.Callback callback, final ModalityState modalityState, boolean allowMultipleSelection) {
      super.initUI(callback, modalityState, allowMultipleSelection);
      // The panel exists only after the base initUI, so it is handed to the consumer here for the
      // chooser to embed.
      myConsumer.consume(getPanel());
    }

    @Override
    protected void showTextFieldPanel() {}

    @Override
    protected void close(final boolean isOk) {
      // Only a confirmed close reports the chosen element; a cancelled one does nothing.
      if (isOk) {
        myActionListener.elementChosen(getChosenElement());
      }
    }

    @Override
    public void dispose() {
      super.dispose();
      myModel.saveInitialCheckBoxState(myCheckBox.isSelected());
    }
  }
}
