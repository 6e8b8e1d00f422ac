/*
 * Persists a project's JavaScript language level under the "JavaScriptSettings" state and keeps
 * library mappings in step with it. State keeps the level as an enum value but exposes it to the
 * serializer as its id string. storeLanguageLevel records the level, adds or removes the HTML and
 * Nashorn library associations that depend on it, and then schedules a library commit on the UI
 * thread inside a write action.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.ui.GuiUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@com.intellij.openapi.components.State(name = "JavaScriptSettings")
public class JSRootConfigurationBase extends JSRootConfiguration implements PersistentStateComponent<JSRootConfigurationBase.State> {
  protected final Project myProject;
  /**
   * Null until loadState or the first storeLanguageLevel; getState hands it out unchanged, so null
   * means nothing has been saved.
   */
  protected State myState;

  private static final class Holder {
    private static final Logger LOG = Logger.getInstance(JSRootConfigurationBase.class);
  }

  public static class State {
    @Nullable
    private JSLanguageLevel myLanguageLevel;
    /**
     * Serialized form is the level's id string, or null when no level is set.
     */
    public String getLanguageLevel() {
      return myLanguageLevel != null ? myLanguageLevel.getId() : null;
    }

    public void setLanguageLevel(String languageLevel) {
      // A null id leaves the current level untouched instead of clearing it.
      if (languageLevel != null) myLanguageLevel = JSLanguageLevel.ofId(languageLevel);
    }
  }

  public JSRootConfigurationBase(Project project) {
    myProject = project;
  }

  public void storeLanguageLevel(@Nullable JSLanguageLevel languageLevel) {
    // The Throwable records the caller's stack trace in the debug log.
    if (Holder.LOG.isDebugEnabled()) Holder.LOG.debug("Changing JSLanguageLevel to " + languageLevel, new Throwable());
    if (myState == null) myState = new State();
    myState.myLanguageLevel = languageLevel;
    // The raw value, null included, is already stored, so substituting DEFAULT here affects only
    // the mapping decisions below.
    if (languageLevel == null) languageLevel = JSLanguageLevel.DEFAULT;
    final JSLibraryMappings mappings = JSLibraryMappings.getInstance(myProject);
    // XML-enabled levels get the HTML library associated, with Flow excluded even if it is
    // XML-enabled.
    if (languageLevel.isXmlEnabled() && languageLevel != JSLanguageLevel.FLOW) {
      mappings.associate(null, "HTML", true);
    }
    // Nashorn gets its library and every other level drops it, so switching away removes the
    // association.
    if (languageLevel == JSLanguageLevel.NASHORN) {
      mappings.associate(null, "Nashorn", true);
    }
    else {
      mappings.disassociate(null, "Nashorn");
    }

    // Commits the library changes on the UI thread, running immediately if already there.
    GuiUtils.invokeLaterIfNeeded(() -> updateLibraries(), ModalityState.defaultModalityState());
  }

  private void updateLibraries() {
    WriteAction.run(() -> JSLibraryManager.getInstance(myProject).commitChanges());
  }

  public void storeLanguageLevelAndUpdateCaches(@Nullable final JSLanguageLevel languageLevel) {
    storeLanguageLevel(languageLevel);
  }

  /**
   * Any difference counts, including between null and a level.
   */
  public static boolean requiresReparse(JSLanguageLevel oldLanguageLevel, JSLanguageLevel languageLevel) {
    return oldLanguageLevel != languageLevel;
  }

  @NotNull
  public JSLanguageLevel getLanguageLevel() {
    final JSLanguageLevel storedLanguageLevel = getStoredLanguageLevel();
    // A missing stored level falls back to DEFAULT.
    return storedLanguageLevel != null ? storedLanguageLevel : JSLanguageLevel.DEFAULT;
  }

  @Nullable
  public JSLanguageLevel getStoredLanguageLevel() {
    return myState != null && myState.myLanguageLevel != null ? myState.myLanguageLevel : null;
  }

  @Override
  @Nullable
  public JSRootConfigurationBase.State getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull final JSRootConfigurationBase.State state) {
    myState = state;
  }
}
