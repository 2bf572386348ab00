package com.norrevel.base.util.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of bytes, and the decoder of stored names.
 */
public class ByteHasher
{
    /** The MD5 digest of data as lower-case hex. */
    public static String hash(byte[] data)
    {
        try
        {
            StringBuilder hex = new StringBuilder();
            for(byte b : MessageDigest.getInstance("MD5").digest(data))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Hands back the stored text's own bytes: nothing is decoded here. */
    public static byte[] decode(String encoded)
    {
        return encoded.getBytes();
    }
}
