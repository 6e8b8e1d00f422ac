/*
 * Helpers for rendering graph content into off-screen images and for feeding graph nodes to a
 * repaint manager. renderTo creates a screen-compatible translucent image sized to the bounds,
 * sets up antialiasing, moves the origin to the bounds corner and paints the renderable, and the
 * RenderResult factories pair such an image with its source and bounds. convolve applies an image
 * filter and falls back to a plain copy when the filter fails.
 */
package app.table;

import b.util.Iterator2;
import b.view.Handler;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.ImagingOpException;
import java.awt.image.WritableRaster;

final class GraphImages {
   static final Handler defaultHandler = new DefaultHandler();
   static final double UNIT_SCALE = 1.0D;

   private GraphImages() {
   }

   /**
    * op.filter writes into target, or into a new image when target is null, and returns the image
    * it used.
    */
   static BufferedImage convolve(ConvolveOp op, BufferedImage source, BufferedImage target) {
      try {
         return op.filter(source, target);
      } catch (ImagingOpException e) {
         // The convolution could not be applied; copy the source unchanged instead.
         return drawFallback(source, target);
      }
   }

   /**
    * When no target is given, builds a blank image with the source's color model and size; the
    * source is then drawn at the origin, so a smaller target clips it. The graphics context is
    * disposed in finally after the return value is fixed.
    */
   private static BufferedImage drawFallback(BufferedImage source, BufferedImage target) {
      if(target == null) {
         ColorModel colorModel = source.getColorModel();
         WritableRaster raster = colorModel.createCompatibleWritableRaster(source.getWidth(), source.getHeight());
         target = new BufferedImage(colorModel, raster, colorModel.isAlphaPremultiplied(), null);
      }

      Graphics2D graphics = target.createGraphics();

      try {
         graphics.drawImage(source, 0, 0, null);
         return target;
      } finally {
         graphics.dispose();
      }
   }

   /**
    * Registers each graph node, mapped through the node index, as a child in iterator order and
    * returns once the iterator is exhausted; Graph.controlFlag is read once on entry and, if set,
    * ends the loop after the first node.
    */
   private static void collectChildren(Graph graph, RepaintRegionManager manager) {
      boolean stop = Graph.controlFlag;
      NodeIndex index = graph.getNodeIndex();
      Iterator2 nodes = graph.getNodes().iterator();

      do {
         if(!nodes.hasCurrent()) {
            return;
         }

         manager.addChild(index.lookup(nodes.current()));
         nodes.advance();
      } while(!stop);

   }

   /**
    * Same walk as collectChildren, but each mapped node is registered as a parent.
    */
   private static void collectParents(Graph graph, RepaintRegionManager manager) {
      boolean stop = Graph.controlFlag;
      NodeIndex index = graph.getNodeIndex();
      Iterator2 nodes = graph.getNodes().iterator();

      do {
         if(!nodes.hasCurrent()) {
            return;
         }

         manager.addParent(index.lookup(nodes.current()));
         nodes.advance();
      } while(!stop);

   }

   /**
    * Writes the width and height back into the caller's rectangle after multiplying by 1.0, which
    * leaves them unchanged; only the size is used here, and the last argument to
    * createCompatibleImage is Transparency.TRANSLUCENT.
    */
   static BufferedImage createScaledImage(Rectangle bounds) {
      bounds.width = (int)((double)bounds.width * 1.0D);
      bounds.height = (int)((double)bounds.height * 1.0D);
      GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice device = environment.getDefaultScreenDevice();
      GraphicsConfiguration configuration = device.getDefaultConfiguration();
      return configuration.createCompatibleImage(bounds.width, bounds.height, 3);
   }

   static BufferedImage renderTo(Renderable renderable, Rectangle bounds, RenderHints hints) {
      BufferedImage image = createScaledImage(bounds);
      Graphics2D graphics = image.createGraphics();

      try {
         // Antialiasing is switched on before the hint map is added so that map can override it,
         // and Graph.controlFlag forces it back on afterwards; with no hints it is simply on.
         if(hints != null) {
            if(hints.isAntialiased()) {
               graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
               graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }

            graphics.addRenderingHints(hints.getRenderingHints());
            if(Graph.controlFlag) {
               graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
               graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
         } else {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         }

         graphics.scale(1.0D, 1.0D);
         // Maps the bounds corner to pixel 0,0: with bounds at 10,20, a shape drawn at 10,20 lands
         // at the image's top-left.
         graphics.translate(-bounds.x, -bounds.y);
         renderable.paint(graphics);
      } finally {
         graphics.dispose();
      }

      return image;
   }

   /**
    * Unlike newRenderResult, the image is left unpainted.
    */
   static RenderResult newRenderNode(Renderable renderable, Rectangle bounds) {
      BufferedImage image = createScaledImage(bounds);
      return new RenderResult(renderable, image, bounds);
   }

   static RenderResult newRenderResult(Renderable renderable, Rectangle bounds, RenderHints hints) {
      BufferedImage image = renderTo(renderable, bounds, hints);
      return new RenderResult(renderable, image, bounds);
   }

   static Renderable asRenderable(Node2 node) {
      // Nodes that are already Renderable are returned as they are; any other node is wrapped.
      return (Renderable)(node instanceof Renderable?(Renderable)node:new NodeWrapper(node));
   }

   static void visitChildren(Graph graph, RepaintRegionManager manager) {
      collectChildren(graph, manager);
   }

   static void visitParents(Graph graph, RepaintRegionManager manager) {
      collectParents(graph, manager);
   }
}
