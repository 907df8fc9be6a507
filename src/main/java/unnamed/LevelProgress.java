package unnamed;

/**
 * Static fields shared across screens. The four mode values are 0 to 3.
 */
public final class LevelProgress {
   public static int lives = 0;
   
   public static int score;
   
   public static int coins = 0;
   
   public static int playerHealth = 0;
   
   public static boolean bombPass = false;
   
   public static boolean piercingBombs = false;
   
   public static byte modeNone = 0;
   
   public static byte modeEasy = 1;
   
   public static byte modeNormal = 2;
   
   public static byte modeHard = 3;
}
