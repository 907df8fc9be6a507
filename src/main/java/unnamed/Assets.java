/*
 * Loads, caches and builds the game's shared assets. loadImage and unloadImage keep images in a
 * Hashtable keyed by resource path. readBytes pulls a whole resource into memory, and loadGrid
 * reshapes those bytes into a 19x19 byte grid. createActor turns a type id into a new character.
 * loadAssets fills the static sprite fields once, slicing one item strip into 20-pixel tiles for
 * itemImages.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Assets {
    /**
     * Shared by other classes, such as the aggression rolls in character code; each loadAssets
     * call reseeds it from the clock.
     */
    public static final Random random = new Random();
    /**
     * Maps a resource path to its Image for loadImage; entries leave it only through unloadImage
     * and clearCache.
     */
    private static final Hashtable imageCache = new Hashtable();
    /**
     * These fields are filled by loadAssets directly, not through the cache, so clearCache leaves
     * them in place.
     */
    public static Image fireImage;
    public static Image bombImage;
    public static Image luaImage;
    /**
     * Seventeen slots filled from fifteen 20-pixel tiles; slots 13, 14 and 15 share one Image.
     */
    public static Image[] itemImages;
    public static Image[] ringImages;


    /**
     * Returns the cached image for the path, or loads and caches it. A failed load prints the
     * trace and returns null without caching, so the next call tries again. The null check keeps a
     * null value out of the Hashtable, which rejects nulls.
     */
    public static Image loadImage(final String path) {
        Object cached;
        if ((cached = Assets.imageCache.get(path)) instanceof Image) {
            return (Image) cached;
        }
        try {
            final Image image;
            if ((image = Image.createImage(path)) == null) {
                return null;
            }
            Assets.imageCache.put(path, image);
            return image;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Drops the path from the cache and returns what was cached, or null. The image stays usable
     * by anyone still holding it, and the next loadImage for that path reads it again.
     */
    public static Image unloadImage(final String path) {
        Object cached;
        if ((cached = Assets.imageCache.remove(path)) instanceof Image) {
            return (Image) cached;
        }
        return null;
    }

    /**
     * Empties the whole cache, then asks for garbage collection so that images nothing else
     * references can be freed.
     */
    public static void clearCache() {
        Assets.imageCache.clear();
        System.gc();
    }

    /**
     * Lays the first 361 bytes of the resource out row by row: cell [r][c] comes from byte r*19+c,
     * so [2][3] is byte 41. Bytes past 361 are ignored. A shorter resource throws
     * ArrayIndexOutOfBoundsException, and a null from readBytes throws NullPointerException.
     */
    public static byte[][] loadGrid(final String path) {
        final byte[][] grid = new byte[19][19];
        final byte[] data = readBytes(path);
        int rowStart = 0;
        int row = 0;
        while (row < 19) {
            int col = 0;
            int pos = rowStart;
            while (col < 19) {
                grid[row][col] = data[pos];
                ++pos;
                ++col;
            }
            ++row;
            rowStart = pos;
        }
        return grid;
    }

    /**
     * Reads the whole resource into memory one byte at a time. Any failure is printed and yields
     * null, including a missing resource, where the null stream makes read throw. The finally
     * block closes the stream whenever one was opened.
     */
    public static byte[] readBytes(final String path) {
        InputStream resourceAsStream = null;
        byte[] byteArray = null;
        try {
            // The class must come from the application, so its loader can find the application's
            // resources on any host; String's loader finds none on a desktop JVM.
            resourceAsStream = Assets.class.getResourceAsStream(path);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int read;
            while ((read = resourceAsStream.read()) != -1) {
                byteArrayOutputStream.write(read);
            }
            byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception ex3) {
            ex3.printStackTrace();
        } finally {
            if (resourceAsStream != null) {
                try {
                    resourceAsStream.close();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return byteArray;
    }

    /**
     * Maps a type id from 0 to 5 to a new character; any other id returns null.
     */
    public static CharacterUnit createActor(final int type) {
        CharacterUnit character = null;
        switch (type) {
            case 0: {
                character = new BaricanCharacter();
                break;
            }
            case 1: {
                character = new BurdCharacter();
                break;
            }
            case 2: {
                character = new SarsaCharacter();
                break;
            }
            case 3: {
                character = new CloudyCharacter();
                break;
            }
            case 4: {
                character = new LohaCharacter();
                break;
            }
            case 5: {
                character = new StoddCharacter();
                break;
            }
        }
        return character;
    }


    /**
     * Seeds the shared Random, then loads each shared image only while its field is still null, so
     * repeated calls reload nothing already present. Any exception is printed and ends the method,
     * leaving the remaining fields as they were.
     */
    public static void loadAssets() {
        Assets.random.setSeed(System.currentTimeMillis());
        try {
            if (Assets.fireImage == null) {
                Assets.fireImage = Image.createImage("/person_fire.png");
            }
            if (Assets.bombImage == null) {
                Assets.bombImage = Image.createImage("/bom.png");
            }
            if (Assets.luaImage == null) {
                Assets.luaImage = Image.createImage("/lua.png");
            }
            if (Assets.itemImages == null) {
                // Each slot gets a fresh 20x20 mutable image filled black, so the strip's
                // transparent pixels show black instead of the new image's initial white. The tile
                // at y = 20*k is drawn at its top-left corner (anchor 20 is TOP|LEFT, transform 0
                // is none). Tiles go to slots out of order: tile 0 to slot 16, tile 1 to slot 3,
                // tile 7 to slot 1, tile 11 to slot 0.
                Assets.itemImages = new Image[17];
                final Image image;
                final Image image2 = image = Image.createImage("/item.png");
                Image image3;
                final Graphics graphics = (image3 = Image.createImage(20, 20)).getGraphics();
                graphics.setColor(0);
                graphics.fillRect(0, 0, 20, 20);
                graphics.drawRegion(image, 0, 0, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[16] = image3;
                Image image4;
                final Graphics graphics2 = (image4 = Image.createImage(20, 20)).getGraphics();
                graphics2.setColor(0);
                graphics2.fillRect(0, 0, 20, 20);
                graphics2.drawRegion(image2, 0, 20, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[3] = image4;
                Image image5;
                final Graphics graphics3 = (image5 = Image.createImage(20, 20)).getGraphics();
                graphics3.setColor(0);
                graphics3.fillRect(0, 0, 20, 20);
                graphics3.drawRegion(image2, 0, 40, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[4] = image5;
                Image image6;
                final Graphics graphics4 = (image6 = Image.createImage(20, 20)).getGraphics();
                graphics4.setColor(0);
                graphics4.fillRect(0, 0, 20, 20);
                graphics4.drawRegion(image2, 0, 60, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[6] = image6;
                Image image7;
                final Graphics graphics5 = (image7 = Image.createImage(20, 20)).getGraphics();
                graphics5.setColor(0);
                graphics5.fillRect(0, 0, 20, 20);
                graphics5.drawRegion(image2, 0, 80, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[8] = image7;
                Image image8;
                final Graphics graphics6 = (image8 = Image.createImage(20, 20)).getGraphics();
                graphics6.setColor(0);
                graphics6.fillRect(0, 0, 20, 20);
                graphics6.drawRegion(image2, 0, 100, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[10] = image8;
                Image image9;
                final Graphics graphics7 = (image9 = Image.createImage(20, 20)).getGraphics();
                graphics7.setColor(0);
                graphics7.fillRect(0, 0, 20, 20);
                graphics7.drawRegion(image2, 0, 120, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[12] = image9;
                Image image10;
                final Graphics graphics8 = (image10 = Image.createImage(20, 20)).getGraphics();
                graphics8.setColor(0);
                graphics8.fillRect(0, 0, 20, 20);
                graphics8.drawRegion(image2, 0, 140, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[1] = image10;
                Image image11;
                final Graphics graphics9 = (image11 = Image.createImage(20, 20)).getGraphics();
                graphics9.setColor(0);
                graphics9.fillRect(0, 0, 20, 20);
                graphics9.drawRegion(image2, 0, 160, 20, 20, 0, 0, 0, 20);
                // Tile 8, at y = 160, is shared by slots 13, 14 and 15.
                Assets.itemImages[15] = (Assets.itemImages[14] = (Assets.itemImages[13] = image11));
                Image image12;
                final Graphics graphics10 = (image12 = Image.createImage(20, 20)).getGraphics();
                graphics10.setColor(0);
                graphics10.fillRect(0, 0, 20, 20);
                graphics10.drawRegion(image2, 0, 180, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[11] = image12;
                Image image13;
                final Graphics graphics11 = (image13 = Image.createImage(20, 20)).getGraphics();
                graphics11.setColor(0);
                graphics11.fillRect(0, 0, 20, 20);
                graphics11.drawRegion(image2, 0, 200, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[9] = image13;
                Image image14;
                final Graphics graphics12 = (image14 = Image.createImage(20, 20)).getGraphics();
                graphics12.setColor(0);
                graphics12.fillRect(0, 0, 20, 20);
                graphics12.drawRegion(image2, 0, 220, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[0] = image14;
                Image image15;
                final Graphics graphics13 = (image15 = Image.createImage(20, 20)).getGraphics();
                graphics13.setColor(0);
                graphics13.fillRect(0, 0, 20, 20);
                graphics13.drawRegion(image2, 0, 240, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[2] = image15;
                Image image16;
                final Graphics graphics14 = (image16 = Image.createImage(20, 20)).getGraphics();
                graphics14.setColor(0);
                graphics14.fillRect(0, 0, 20, 20);
                graphics14.drawRegion(image2, 0, 260, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[5] = image16;
                Image image17;
                final Graphics graphics15 = (image17 = Image.createImage(20, 20)).getGraphics();
                graphics15.setColor(0);
                graphics15.fillRect(0, 0, 20, 20);
                graphics15.drawRegion(image2, 0, 280, 20, 20, 0, 0, 0, 20);
                Assets.itemImages[7] = image17;
            }
            if (Assets.ringImages == null) {
                Assets.ringImages = new Image[4];
                for (int n = 0; n < Assets.ringImages.length; ++n) {
                    // Loads /vong_1.png through /vong_4.png, numbering from n + 1.
                    Assets.ringImages[n] = Image.createImage("/vong_" + (n + 1) + ".png");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Assets() {
    }
}
