/*
 * Names the sound resources; soundCount is their number, set at class load.
 */
package unnamed;

public final class SoundFiles {
   public static final String[] soundFiles = new String[]{"background.mid", "confirm.wav"};
   public static final int soundCount;

   static {
      soundCount = soundFiles.length;
   }
}
