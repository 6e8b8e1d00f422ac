/*
 * Provides a name-search panel over database objects whose listed objects and prompt are driven by
 * a fixed set of object kinds. Each contributor keeps its own kinds array and narrows the objects
 * from the base symbol contributor to those kinds. The model gathers the kinds of all its
 * contributors to build the prompt text, so it relies on every contributor being of the nested
 * contributor type.
 */
package com.intellij.database.dbimport.ui.tree;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbGoToSymbolContributor;
import com.intellij.database.util.DatabaseGotoModel;
import com.intellij.ide.util.gotoByName.ChooseByNamePanel;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.IdeUICustomization;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class DatabaseChooseByNamePanel extends ChooseByNamePanel {
  public DatabaseChooseByNamePanel(Project project,
                                   DatabaseChooseByNameModel model,
                                   String initialText,
                                   boolean isCheckboxVisible,
                                   PsiElement context) {
    super(project, model, initialText, isCheckboxVisible, context);
  }

  protected static class DatabaseChooseByNameModel extends DatabaseGotoModel {
    protected DatabaseChooseByNameModel(@NotNull Project project,
                                        @NotNull DatabaseChooseByNameContributor @NotNull ... contributors) {
      super(project, contributors);
    }

    @Override
    public String getPromptText() {
      // An identity-based set, so a kind named by several contributors appears only once;
      // iteration follows hash order, not contributor order.
      Collection<ObjectKind> myKinds = new ReferenceOpenHashSet<>();
      for (ChooseByNameContributor contributor : getContributors()) {
        // The cast throws if the model was given any other contributor type, which the
        // constructor's parameter type rules out.
        DatabaseChooseByNameContributor casted = (DatabaseChooseByNameContributor)contributor;
        // ROOT is left out of the prompt even though a contributor may still list ROOT objects.
        myKinds.addAll(ContainerUtil.filter(Arrays.asList(casted.getKinds()), k->k != ObjectKind.ROOT));
      }
      // For kinds TABLE, SCHEMA, DATABASE and ROOT, ROOT is dropped and the three remaining kinds'
      // lowercased toString values are joined with "/" in set order.
      String kinds = StringUtil.join(myKinds, k->StringUtil.toLowerCase(k.toString()), "/");
      return DatabaseBundle.message("database.data.import.target.prompt", kinds);
    }

    @Override
    public String getCheckBoxName() {
      return IdeUICustomization.getInstance().projectMessage("checkbox.include.non.project.items");
    }
  }

  protected static class DatabaseChooseByNameContributor extends DbGoToSymbolContributor {
    private final ObjectKind[] myKinds;

    public DatabaseChooseByNameContributor(@NotNull ObjectKind @NotNull ... kinds) {
      myKinds = kinds;
    }

    @Override
    public @NotNull JBIterable<DasObject> filterObjects(@NotNull Collection<DasObject> objects) {
      // Applies the base filtering first, then keeps only objects whose kind is one of the kinds
      // given at construction.
      return super.filterObjects(objects).filter(o -> ArrayUtil.contains(o.getKind(), myKinds));
    }

    /**
     * Returns the same array passed to the constructor, which the model reads to build its prompt.
     */
    public @NotNull ObjectKind @NotNull [] getKinds() {
      return myKinds;
    }
  }
}
