package app.layout.polyline;

/**
 * The flag the layering loops read: when non-zero, they stop early.
 */
final class LoopFlags {
   static int flag;

   private LoopFlags() {
   }
}
