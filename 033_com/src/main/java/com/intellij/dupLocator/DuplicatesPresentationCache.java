/*
 * Memoizes which registered presentation handles each duplicate pattern, keyed first by the
 * DupInfo result and then by pattern index. getPresentation fills the cache on demand by asking
 * each presentation's profile in extension order. clear drops a result's entries once they are no
 * longer needed.
 */
package com.intellij.dupLocator;

import com.intellij.dupLocator.resultUI.CodeFragmentType;
import com.intellij.dupLocator.resultUI.CodeNode;
import com.intellij.dupLocator.resultUI.DuplicatesView;
import com.intellij.dupLocator.resultUI.InvalidatedException;
import com.intellij.openapi.project.Project;

import gnu.trove.TIntObjectHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DuplicatesPresentationCache {
  private DuplicatesPresentationCache() {}
  
  /**
   * Sentinel stored when no presentation matched, because the int map returns null for absent
   * keys, so null alone could not record a failed lookup; it is never returned to callers.
   */
  private static final DuplicatesPresentation NULL_PRESENTATION = new DuplicatesPresentation() {

    @Override
    public boolean isFixAbilityProvided() {
      return false;
    }

    @Override
    public boolean isFixAvailable(@NotNull CodeNode node) {
      return false;
    }

    @Override
    public void applyFix(@NotNull CodeNode node) {
    }

    @NotNull
    @Override
    public DuplicatesProfile getProfile() {
      return null;
    }

    @Nullable
    @Override
    public CodeFragmentType getType(@NotNull CodeNode node) throws InvalidatedException {
      return null;
    }

    @NotNull
    @Override
    public DuplicatesView createView(@NotNull Project project) {
      return null;
    }

    @NotNull
    @Override
    public DuplocatorSettingsEditor createEditor(@NotNull DuplocatorState state) {
      return null;
    }
  };
  
  /**
   * Static and shared by all callers; entries stay until clear is called for their DupInfo.
   */
  private static final Map<DupInfo, TIntObjectHashMap<DuplicatesPresentation>> ourPresentationCache = new HashMap<>();

  public static void clear(@NotNull DupInfo info) {
    ourPresentationCache.remove(info);
  }

  @Nullable
  public static DuplicatesPresentation getPresentation(@NotNull DupInfo dupInfo, int patternIndex) {
    TIntObjectHashMap<DuplicatesPresentation> patternCache = ourPresentationCache.get(dupInfo);
    if (patternCache == null) {
      patternCache = new TIntObjectHashMap<>();
      ourPresentationCache.put(dupInfo, patternCache);
    }

    DuplicatesPresentation result = patternCache.get(patternIndex);
    if (result == null) {
      List<DuplicatesPresentation> presentations = DuplicatesPresentation.Service.getAllPresentations();
      DuplicatesPresentation thePresentation = null;
      for (final DuplicatesPresentation presentation : presentations) {
        if (presentation.getProfile().isMyDuplicate(dupInfo, patternIndex)) {
          thePresentation = presentation;
          break;
        }
      }
      // Example: if no profile claims pattern 3, the sentinel is stored under 3, so later calls
      // for 3 skip the scan and still return null.
      result = thePresentation == null? NULL_PRESENTATION : thePresentation;
      patternCache.put(patternIndex, result);
    }
    // Turns the sentinel back into null, so callers only ever see a real presentation or null.
    return result == NULL_PRESENTATION? null : result;
  }
  
}
