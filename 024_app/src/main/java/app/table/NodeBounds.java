/*
 * Reports a node's size limits from its current fill configuration, which is read fresh on each
 * call; without a fill, the bounds run from zero to Double.MAX_VALUE.
 */
package app.table;

import b.geom.Size;

final class NodeBounds implements BoundsProvider {

   final NodeRealizer owner;

   public NodeBounds(NodeRealizer owner) {
      this.owner = owner;
   }

   public Size getMinBounds() {
      FillConfig fill = this.owner.config.fill;
      return fill != null?fill.minBounds(this.owner):new Size(0.0D, 0.0D);
   }

   public Size getMaxBounds() {
      FillConfig fill = this.owner.config.fill;
      return fill != null?fill.maxBounds(this.owner):new Size(Double.MAX_VALUE, Double.MAX_VALUE);
   }
}
