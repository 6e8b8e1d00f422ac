package com.intellij.database.schemaEditor;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingOptions;
import com.intellij.database.script.generator.ScriptingTask;
import com.intellij.database.script.generator.ScriptingTaskBuilder;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.ModelLightCopier;
import com.intellij.database.view.ui.DatabaseScriptDialog;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.ui.components.BorderLayoutPanel;

import javax.swing.JComponent;
import javax.swing.JLabel;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the editors of a model object's properties for the create and modify dialogs of a DBMS.
 */
public class DbObjectEditorFactory {
  /** The editor of the object's name: the properties every named object has. */
  public static final DbObjectEditorFactory DEFAULT = new DbObjectEditorFactory();

  public static @NotNull DbObjectEditorFactory forDbms(@NotNull Dbms dbms) {
    return ModelFacade.forDbms(dbms).getModelHelper().getObjectEditorFactory();
  }

  public @NotNull DbObjectEditor createObjectEditor(@NotNull Project project, @NotNull BasicMetaObject<?> metaObject) {
    return new DbObjectNameEditor(project);
  }

  /** The parent's copy in the target model, under which a new object of the kind is made. */
  public @NotNull BasicModElement pull(@NotNull BasicModModel target, @NotNull BasicElement parent, @NotNull BasicMetaObject<?> metaObject) {
    return ModelLightCopier.copy(parent, target);
  }

  /** The title of a property's field: its name's words, the first capitalized ("loginName": "Login name"). */
  public @NotNull String getTitle(@NotNull BasicMetaProperty<?> prop) {
    return StringUtil.capitalize(StringUtil.toLowerCase(prop.name.replaceAll("(?<=[a-z])(?=[A-Z])", " ")));
  }

  /** Puts the kind's properties in the order their fields are shown. */
  public void reorderProperties(@NotNull BasicMetaObject<?> meta, @NotNull List<BasicMetaProperty<?>> properties) {
  }

  /** Moves those of {@code moved} that the list holds to {@code index} (a position in the list as it was), in their order. */
  protected static void moveTo(@NotNull List<BasicMetaProperty<?>> properties, int index, BasicMetaProperty<?> @NotNull ... moved) {
    List<BasicMetaProperty<?>> present = new ArrayList<>();
    for (BasicMetaProperty<?> p : moved) {
      int i = properties.indexOf(p);
      if (i < 0) continue;
      if (i < index) index--;
      properties.remove(i);
      present.add(p);
    }
    properties.addAll(Math.min(Math.max(index, 0), properties.size()), present);
  }

  /** Edits some properties of an object: shows them from one, writes them to another. */
  public abstract static class DbObjectEditor {
    /** Writes the edited values to {@code e}; {@code edited} is the object they were read from, null for a new one. */
    public abstract void apply(@Nullable BasicElement edited, @NotNull BasicModElement e);

    public abstract void reset(@NotNull BasicElement e);

    /** Enables the fields of the properties that may change. */
    public void enable(@NotNull Function<BasicMetaProperty<?>, Boolean> enabled) {
    }

    /** Lets the fields complete names from the data source. */
    public void initCompletion(@NotNull DbDataSource dataSource, @Nullable SearchPath searchPath) {
    }

    public abstract @Nullable String getTitle();

    public abstract @NotNull JComponent getComponent();

    public @NotNull TypesRegistry.ParamEditor.FieldSize getFieldSize() {
      return TypesRegistry.ParamEditor.FieldSize.MEDIUM;
    }
  }

  /**
   * The script dialog of an object's editor: the editor over the script that its values make, run on OK.
   */
  public abstract static class DbObjectEditorBase extends DatabaseScriptDialog {
    private ScriptingOptions myOptions;
    private String myGenerated;

    protected DbObjectEditorBase(@NotNull Project project, @NotNull DbDataSource dataSource, @Nullable SearchPath searchPath, String title) {
      super(project, dataSource, searchPath, title);
    }

    /** Shows the object's values in the editor. */
    protected abstract void reset();

    /** Writes the editor's values to the target object. */
    protected abstract void apply();

    protected abstract DbObjectEditor getObjectEditor();

    protected abstract ScriptingTaskBuilder createBuilder();

    @Override
    protected void init() {
      reset();
      super.init();
      regenerate();
    }

    @Override
    protected ScriptingTask getTask() {
      apply();
      ScriptingTaskBuilder builder = createBuilder();
      if (myOptions != null) builder.setOptions(myOptions);
      return builder.build();
    }

    @Override
    protected void settingsChanged(ScriptingOptions options) {
      myOptions = options;
      regenerate();
    }

    protected void regenerate() {
      myGenerated = ScriptGenerators.INSTANCE.makeScript(myProject, getTask()).getScriptText();
      updateText(myGenerated);
    }

    /** A source text edited in the preview becomes the target's source. */
    protected void applySourceFromPreview(@NotNull BasicModSourceAware target) {
      String text = getText();
      if (myGenerated != null && !text.equals(myGenerated)) {
        target.setSourceText(new SimpleCompositeText(text, CompositeText.Kind.ORIGINAL_TEXT));
      }
    }

    @Override
    protected @Nullable JComponent createCenterPanel() {
      DbObjectEditor editor = getObjectEditor();
      BorderLayoutPanel top = new BorderLayoutPanel();
      if (editor.getTitle() != null) top.addToLeft(new JLabel(editor.getTitle()));
      top.addToCenter(editor.getComponent());
      return new BorderLayoutPanel().addToTop(top).addToCenter(super.createCenterPanel());
    }

    @Override
    protected void fillContext(@NotNull DatabaseRefactoringHandler handler) {
    }
  }
}
