package unnamed;

/**
 * Static fields shared across screens. The four character ids (0 to 5) are the player's and the
 * three opponents'.
 */
public final class LevelProgress {
   public static int extraBombs = 0;
   
   public static int score;
   
   public static int extraRange = 0;
   
   public static int playerHealth = 0;
   
   public static boolean bombPass = false;
   
   public static boolean piercingBombs = false;
   
   public static byte playerCharacter = 0;
   
   public static byte opponent1 = 1;
   
   public static byte opponent2 = 2;
   
   public static byte opponent3 = 3;
}
