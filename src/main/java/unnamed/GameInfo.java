/*
 * Holds one portal entry: its texts, rating, tag list and icon, plus a caption, scroll position,
 * energy and pause counters. Other classes read and change these through static accessors.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class GameInfo {
   String name;
   String description;
   String developer;
   String website;
   String contact;
   int rating;
   private String[] tags;
   int count;
   private String caption;
   private int scrollPos;
   private int energy = 10;
   private int pauseFrames;
   String iconUrl;
   Image icon = null;
   /**
    * The owner argument is not stored.
    */
   GameInfo(PortalScreen owner) {
   }

   static int getScrollPos(GameInfo info) {
      return info.scrollPos;
   }

   static int getEnergy(GameInfo info) {
      return info.energy;
   }

   /**
    * Returns energy before the decrement, so the first call returns 10.
    */
   static int decrementEnergy(GameInfo info) {
      return info.energy--;
   }

   /**
    * The value argument is ignored; pauseFrames always becomes 0.
    */
   static int resetPauseFrames(GameInfo info, int value) {
      info.pauseFrames = 0;
      return 0;
   }

   static int getPauseFrames(GameInfo info) {
      return info.pauseFrames;
   }

   static int decrementPauseFrames(GameInfo info) {
      return info.pauseFrames--;
   }

   /**
    * The value argument is ignored; energy always becomes 24.
    */
   static int resetEnergy(GameInfo info, int value) {
      info.energy = 24;
      return 24;
   }

   static String[] getTags(GameInfo info) {
      return info.tags;
   }

   static String[] setTags(GameInfo info, String[] tags) {
      info.tags = tags;
      return tags;
   }

   static String getCaption(GameInfo info) {
      return info.caption;
   }

   static int setScrollPos(GameInfo info, int scrollPos) {
      info.scrollPos = scrollPos;
      return scrollPos;
   }

   static String setCaption(GameInfo info, String caption) {
      info.caption = caption;
      return caption;
   }
}
