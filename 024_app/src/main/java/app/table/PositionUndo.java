package app.table;

import graph.util.SavedLocation;

/** Undoable step for a realizer's position.
 *
 * The position of the realizer is saved on creation. Applying moves the
 * realizer to the origin and sets its flag, reverting moves it back to the
 * saved position.
 */
final class PositionUndo implements SavedLocation, Switchable
{
  private final double savedX;
  private final double savedY;
  private final NodeRealizer target;
  private final Layouter owner;

  PositionUndo(Layouter owner, NodeRealizer target)
  {
    this.owner = owner;
    // Captured once at construction; revert always returns to this position.
    this.savedX = target.getX();
    this.savedY = target.getY();
    this.target = target;
  }

  /** Returns the saved x coordinate. */
  public double getSavedX()
  {
    return savedX;
  }

  /** Returns the saved y coordinate. */
  public double getSavedY()
  {
    return savedY;
  }

  public void apply()
  {
    target.setLocation(0,0);
    target.setFixed(true);
  }

  public void revert()
  {
    // Only the position is restored; the fixed flag set by apply stays set.
    target.setLocation(savedX, savedY);
  }
}
