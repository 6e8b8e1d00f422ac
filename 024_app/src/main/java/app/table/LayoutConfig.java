/*
 * Holds one named set of handler objects, filled in by LayoutRegistry; any handler that is not
 * supplied stays null.
 */
package app.table;

final class LayoutConfig {

   k8 portHandler;
   dN edgeHandler;
   eJ portPlacer;
   gL labelLayout;
   Y fieldDelegate;
   h7 sizer;
   jp groupHandler;
   ec bendHandler;
   bN selector;
   g6 routeSource;
   jz edgeLabeler;
   eD nodeMap;
   a9 labeler;
   e4 edgeMap;
   f6 pathCalculator;
   f8 positioner;
   final String name;

   LayoutConfig(String name) {
      this.name = name;
   }
}
