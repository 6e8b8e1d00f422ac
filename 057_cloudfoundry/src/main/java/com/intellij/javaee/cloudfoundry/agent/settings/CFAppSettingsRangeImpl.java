/*
 * Keeps the memory choices in one array field, which the getter returns and the setter replaces by
 * reference.
 */
package com.intellij.javaee.cloudfoundry.agent.settings;

public class CFAppSettingsRangeImpl implements CFAppSettingsRange {
  private Integer[] myMemoryChoices;

  /**
   * Starts with an empty array rather than null, so callers can loop over getMemoryChoices at
   * once.
   */
  public CFAppSettingsRangeImpl() {
    setMemoryChoices(new Integer[0]);
  }
  public CFAppSettingsRangeImpl(CFAppSettingsRange source) {
    setMemoryChoices(source.getMemoryChoices());
  }
  
  /**
   * Boxes each int in order. For example {256, 512} becomes [256, 512]. A null array throws
   * NullPointerException.
   */
  public CFAppSettingsRangeImpl(int[] memory) {
    myMemoryChoices = new Integer[memory.length];

    for (int i = 0; i < memory.length; i++) {
      myMemoryChoices[i] = memory[i];
    }
  }

  @Override
  public Integer[] getMemoryChoices() {
    return myMemoryChoices;
  }


  public void setMemoryChoices(Integer[] memoryChoices) {
    myMemoryChoices = memoryChoices;
  }
}
