// Stand-in for com.litesuits.common.io.IOUtils (LiteCommon): close without throwing.
package com.litesuits.common.io;

import java.io.IOException;
import java.io.Reader;

public final class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Reader input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException ignored) {
        }
    }
}
