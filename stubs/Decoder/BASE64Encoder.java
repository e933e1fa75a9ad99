// Stand-in for Decoder.BASE64Encoder from the standalone "sun.misc.BASE64Decoder.jar" (no Maven coordinate):
// MIME Base64, lines of 76 characters separated by "\n", as sun.misc.BASE64Encoder writes them.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(data);
    }
}
