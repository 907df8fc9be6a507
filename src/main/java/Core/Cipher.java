package Core;

/**
 * Stand-in for the game's string cipher: it decodes nothing. decrypt and process return their
 * input unchanged, so every hidden string shows its encoded text.
 */
public final class Cipher {
    /**
     * Both constructors build the same cipher; the key is ignored.
     */
    public Cipher() {
    }

    public Cipher(byte[] key) {
    }

    public final byte[] decrypt(byte[] data) {
        return data;
    }

    public final byte[] process(byte[] data) {
        return data;
    }
}
