package com.jetbrains.clones.configuration.panel;

import com.jetbrains.clones.DuplicateInspectionProvider;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** The inspection's form shows the stored minimal size without writing it back, and writes the user's changes. */
class InspectionControllerTest {
  private int stored = 40;
  private int writes;

  @Test
  void showsTheStoredSizeAndWritesOnlyChanges() {
    InspectionController controller = new InspectionController(new DuplicateInspectionProvider() {
      @Override
      public int getMinCloneLength() {
        return stored;
      }

      @Override
      public void setMinCloneLength(int value) {
        stored = value;
        writes++;
      }
    });
    assertEquals(40, controller.getMinCloneLength());
    assertEquals(0, writes);
    controller.setMinCloneLength(55);
    assertEquals(55, stored);
    // the index settings show only in internal mode
    assertFalse(controller.configureIndex.isVisible());
  }
}
