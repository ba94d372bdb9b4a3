/*
 * Provides string helpers: random lowercase ids, bounded reading of a stream into a string, and a
 * short hex digest of a string.
 */
package me.oblafen.android.alchemy.jingmen;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class StringUtils {
    public static String randomString() {
        String str = "";
        for(int i=0; i<16; i++) {
            // Math.random()*25 lies in [0, 25), so the cast gives 0 to 24, which is the letters a
            // to y, and z never appears.
            str += Character.toString(Character.toChars((int)((Math.random()*25)+97))[0]);
        }
        return str;
    }

    public static String readStream(InputStream in)
        throws IOException
    {
        // This reads until more than 50 characters are held, which suits short replies.
        return readStreamUpTo(in, 50);
    }

    public static String readStreamUpTo(InputStream in, int limit)
        throws IOException
    {
        StringBuffer stringBuffer = new StringBuffer();
        byte[] bytes = new byte[4096];
        // Reading stops at the end of the stream or once more than limit characters are held. The
        // last chunk is kept whole, so limit 50 and a single 200-byte read return all 200 bytes.
        // Each chunk is decoded on its own with the default charset.
        for (int count; (count = in.read(bytes)) != -1;) {
            stringBuffer.append(new String(bytes, 0, count));
            if (stringBuffer.length() > limit)
                break;
        }
        return stringBuffer.toString();
    }

    public static String md5(String string) {
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] bytes = md.digest();
            StringBuffer hexString = new StringBuffer();

            // Each pair of the 16 MD5 bytes is XORed into one, giving 8 bytes and 16 hex
            // characters. On failure the error is logged and an empty string is returned.
            for (int i=0; i<bytes.length; i+=2) {
                // Masking with 0xFF undoes sign extension, so each value is 0 to 255, or at most
                // two hex digits.
                String hex = Integer.toHexString( (bytes[i]^bytes[i+1]) & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex; // leading zero
                }
                hexString.append(hex);
            }

            digest = hexString.toString();
        }
        catch (Exception e)
        {
            Log.e("Alchemy Utils", e.toString(), e);
        }

        return digest;
    }

}
