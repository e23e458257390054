/*
 * Encrypts strings with Blowfish under a fixed key held in the class and returns Base64 text;
 * decrypt reverses both steps. Each call builds its own key spec and Cipher, so calls share no
 * cipher state. A cryptographic failure is logged instead of thrown.
 */
package in.selriren.base.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.tomcat.util.codec.binary.Base64;

public class SelrirenCrypter {

    /**
     * These 16 bytes form a 128-bit key that both methods use, so text made by encrypt only
     * decrypts with these same bytes.
     */
    private static byte[] SELRIREN_PASSWORD_CRYPTO_KEY = new byte[]{
            'P', 'L', 'A', 'C', 'E',
            'H', 'O', 'L', 'D',
            'E', 'R', '_', 'K',
            'E', 'Y', '!'
    };
    private static String SELRIREN_PASSWORD_CRYPTO_ALGORITHM = "Blowfish";

    public static String encrypt(String payloadString) {
        byte[] encrypted = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    SELRIREN_PASSWORD_CRYPTO_KEY,
                    SELRIREN_PASSWORD_CRYPTO_ALGORITHM);
            Cipher crypter = Cipher
                    .getInstance(SELRIREN_PASSWORD_CRYPTO_ALGORITHM);
            crypter.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // getBytes() with no charset uses the platform default, and decrypt rebuilds the text
            // with that same default, so a round trip matches only under one default charset.
            encrypted = crypter.doFinal(payloadString.getBytes());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException e) {
            Logger.getLogger(SelrirenCrypter.class.getName()).log(Level.SEVERE,
                    null, e);
        }

        // Base64 turns the cipher bytes into text, and decrypt expects its input in exactly this
        // form.
        return Base64.encodeBase64String(encrypted);
    }

    public static String decrypt(String payload) {
        String string = null;
        byte[] decrypted = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    SELRIREN_PASSWORD_CRYPTO_KEY, SELRIREN_PASSWORD_CRYPTO_ALGORITHM);
            Cipher crypter = Cipher
                    .getInstance(SELRIREN_PASSWORD_CRYPTO_ALGORITHM);
            crypter.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // Base64 decoding comes first because it undoes the last step of encrypt.
            decrypted = crypter.doFinal(Base64.decodeBase64(payload));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException e) {
            e.printStackTrace();
            Logger.getLogger(SelrirenCrypter.class.getName()).log(Level.SEVERE,
                    null, e);
        }
        // decrypted is still null after any of the caught exceptions, so callers get null back and
        // must check for it.
        if (decrypted != null) {
            string = new String(decrypted);
        }

        return string;
    }

}
