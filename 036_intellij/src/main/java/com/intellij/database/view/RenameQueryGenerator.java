package com.intellij.database.view;

import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.script.generator.DefaultScriptingOptions;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingOptions;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingTask;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The script that renames an object of a model: the object compared with a copy that has the new name. */
public class RenameQueryGenerator {
  private final Project myProject;
  private final BasicModel myModel;
  private final BasicNamedElement myElement;
  private final BasicModModel myTargetModel;
  private final BasicModNamedElement myTarget;
  private BasicNamespace myCurrentNamespace;
  private ScriptingOptions myOptions = DefaultScriptingOptions.INSTANCE;

  public RenameQueryGenerator(@NotNull Project project, @NotNull BasicModel model, @NotNull BasicNamedElement element) {
    myProject = project;
    myModel = model;
    myElement = element;
    myTargetModel = new ModelFactory(new MemoryTextStorage()).createModel(model.getDbms());
    myTarget = (BasicModNamedElement)ModelLightCopier.copy(element, myTargetModel);
  }

  /** Whether the model's script generator can rename the element on the model's server version. */
  public static boolean canRename(@NotNull BasicModel model, @NotNull BasicElement element) {
    return ScriptGenerators.INSTANCE.byModel(model).capabilities(element).getRename().get(model.getRoot().getServerVersion());
  }

  /** The copy that gets the new name. */
  public @NotNull BasicModNamedElement getTargetElement() {
    return myTarget;
  }

  /** Whether the copy's name differs from the object's. */
  public boolean isRenamed() {
    return !java.util.Objects.equals(myTarget.getName(), myElement.getName());
  }

  /** Whether the new name is quoted. */
  public void setQuoted(boolean quoted) {
    myTarget.setNameQuoted(quoted);
  }

  /** Whether the new name is written in the script as it is. */
  public void setScripted(boolean scripted) {
    myTarget.setNameScripted(scripted);
  }

  public void setCurrentNamespace(@Nullable BasicNamespace namespace) {
    myCurrentNamespace = namespace;
  }

  public void setOptions(@NotNull ScriptingOptions options) {
    myOptions = options;
  }

  public @NotNull ScriptingTask createTask(@Nullable ScriptingOptions options) {
    ScriptingAlterTaskBuilder builder = new ScriptingAlterTaskBuilder(myModel, myTargetModel);
    BasicElement e1 = myElement;
    BasicElement e2 = myTarget;
    while (e1 != null && e2 != null) {
      if (e1.getKind() != ObjectKind.ROOT) builder.getCorrespondence().add(ElementDelta.create(e1, e2));
      e1 = e1.getParent();
      e2 = e2.getParent();
    }
    builder.setCurrentNamespace(myCurrentNamespace);
    builder.setOptions(options != null ? options : myOptions);
    return builder.build();
  }

  /** The script that gives the object the name. */
  public @NotNull ScriptingResult generate(@NotNull String name) {
    myTarget.setName(name);
    return ScriptGenerators.INSTANCE.makeScript(myProject, createTask(null));
  }
}
