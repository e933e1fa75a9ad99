// Stand-in for Decoder.BASE64Decoder from the standalone "sun.misc.BASE64Decoder.jar" (no Maven coordinate):
// decodes MIME Base64, skipping line breaks and other characters outside the alphabet.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
