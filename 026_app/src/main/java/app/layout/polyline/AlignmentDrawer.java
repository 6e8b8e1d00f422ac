/*
 * Wraps another LayoutKeys drawer and adds vertical alignment of nodes within layers. runLayout
 * lets the delegate place the nodes first, then alignNodes moves each node vertically so that
 * every node in a layer sits on one shared horizontal line. Each node can be offset from that line
 * by a value read from the graph's data provider under NODE_ALIGNMENT_POINT_KEY. A running shift
 * pushes later layers down by the height earlier layers gained. The distance setters reject
 * negative values and then forward to the delegate.
 */
package app.layout.polyline;

import app.base.Chain;
import app.base.DoubleProperty;
import app.base.GraphNode;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.layout.LayoutGraph;
import app.layout.NodeBox;
import app.table.CodeTable;

public class AlignmentDrawer implements LayoutKeys {
   /**
    * Key for the graph data provider that supplies each node's offset from its layer's alignment
    * line; when no provider is registered, every offset is 0.
    */
   public static final Object NODE_ALIGNMENT_POINT_KEY;
   private LayoutKeys delegate;

   /**
    * A null delegate is rejected, so every forwarding method can call it without a check.
    */
   public AlignmentDrawer(LayoutKeys delegate) {
      if (delegate == null) {
         throw new IllegalArgumentException();
      } else {
         this.delegate = delegate;
      }
   }

   /**
    * Makes two passes per layer in array order. The first pass finds the band's top (min) and
    * bottom (max) and the largest reach above the line (upper) and below it (lower). The second
    * pass sets each center. Example: node A with height 20 and offset 0 gives upper 10 and lower
    * 10; node B with height 40 and offset 5 gives upper 25 and lower 15. The layer keeps upper 25
    * and lower 15, so extent is 40.
    */
   protected void alignNodes(LayoutGraph graph, Chain[] layers) {
      int flag = LoopFlags.flag;
      // Sum, over the layers already processed, of how much taller each aligned band became than
      // its original band; it is added to every later layer's line.
      double shift = 0.0D;
      int layerIndex = 0;

      while(layerIndex < layers.length) {
         NodeCursor cursor = layers[layerIndex].nodes();
         double upper = 0.0D;
         double lower = 0.0D;
         // Extreme starting values, so the first node's top and bottom replace them.
         double min = 1.7976931348623157E308D;
         double max = -1.7976931348623157E308D;
         cursor.toFirst();

         while(true) {
            if (cursor.valid()) {
               GraphNode node = cursor.node();
               NodeBox box = graph.getBox(node);
               min = Math.min(min, box.getY());
               max = Math.max(max, box.getY() + box.getHeight());
               double offset = alignmentOffset(node);
               // A node's center goes to line - offset, so its top is h/2 + offset above the line
               // and its bottom is h/2 - offset below it.
               upper = Math.max(upper, 0.5D * box.getHeight() + offset);
               lower = Math.max(lower, 0.5D * box.getHeight() - offset);
               cursor.next();
               if (flag != 0) {
                  break;
               }

               continue;
            }

            double extent = upper + lower;
            // Places the line so the node reaching highest has its top exactly at min + shift.
            double line = min + shift + upper;
            cursor.toFirst();

            while(true) {
               if (cursor.valid()) {
                  GraphNode node = cursor.node();
                  double offset = alignmentOffset(node);

                  try {
                     // Only y changes; the x center the delegate chose is kept.
                     graph.setCenter(node, graph.getCenterX(node), line - offset);
                  } catch (IllegalArgumentException e) {
                     throw e;
                  }

                  cursor.next();
                  if (flag != 0) {
                     break;
                  }

                  continue;
               }

               // Example: the aligned extent is 40 and the original band max - min is 30, so every
               // later layer moves down by another 10.
               shift += extent - (max - min);
               layerIndex++;
               break;
            }

            if (flag != 0) {
               return;
            }

            break;
         }
      }

   }

   /**
    * Looks up the provider on the node's own graph on each call and returns 0 when none exists.
    */
   private static final double alignmentOffset(GraphNode node) {
      DoubleProperty provider = node.getGraph().getDataProvider(NODE_ALIGNMENT_POINT_KEY);

      try {
         if (provider == null) {
            return 0.0D;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      return provider.getDouble(node);
   }

   /**
    * The delegate runs first because alignNodes reads the boxes the delegate produced.
    */
   public void runLayout(LayoutGraph graph, Chain[] layers, DoubleProperty provider) {
      this.delegate.runLayout(graph, layers, provider);
      this.alignNodes(graph, layers);
   }

   /**
    * Passed to the delegate unchanged, with no validation.
    */
   public void setPinned(NodeMap map) {
      this.delegate.setPinned(map);
   }

   /**
    * Negative distances throw IllegalArgumentException before the delegate sees them; zero is
    * accepted. The other three setters follow the same rule.
    */
   public void setMinimumHorizontalDistance(double distance) {
      long seed = keySeed ^ 0x2a2081083ce5L;

      validate: {
         try {
            if (!(distance < 0.0D)) {
               break validate;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }

         StringBuffer message = new StringBuffer();
         throw new IllegalArgumentException(message.append("Minimum distance should be non-negative: ").append(distance).toString());
      }

      this.delegate.setMinimumHorizontalDistance(distance);
   }

   public void setMinimumLayerDistance(double distance) {
      long seed = keySeed ^ 0x6bdd2adf5ea5L;

      validate: {
         try {
            if (!(distance < 0.0D)) {
               break validate;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }

         StringBuffer message = new StringBuffer();
         throw new IllegalArgumentException(message.append("Minimum distance should be non-negative: ").append(distance).toString());
      }

      this.delegate.setMinimumLayerDistance(distance);
   }

   public void setMinimumEdgeDistance(double distance) {
      long seed = keySeed ^ 0x11874f1496aaL;

      validate: {
         try {
            if (!(distance < 0.0D)) {
               break validate;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }

         StringBuffer message = new StringBuffer();
         throw new IllegalArgumentException(message.append("Minimum distance should be non-negative: ").append(distance).toString());
      }

      this.delegate.setMinimumEdgeDistance(distance);
   }

   public void setMinimumNodeDistance(double distance) {
      long seed = keySeed ^ 0x5f2fef2eed56L;

      validate: {
         try {
            if (!(distance < 0.0D)) {
               break validate;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }

         StringBuffer message = new StringBuffer();
         throw new IllegalArgumentException(message.append("Minimum distance should be non-negative: ").append(distance).toString());
      }

      this.delegate.setMinimumNodeDistance(distance);
   }

   static {
      NODE_ALIGNMENT_POINT_KEY = "y.layout.hierarchic.AlignmentDrawer.NODE_ALIGNMENT_POINT_DPKEY";
   }


   private static final long keySeed =
         CodeTable.combine(
            613107108069504927L,
            7322312791833139542L,
            null).advance(248370061180038L);
}
