package renlanor.libraryclient.core;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public class Checksum {

    /**
     * Lower-case hex SHA-1 of the file's bytes, the form of the metadata's sha1 field. A read
     * error is only printed and gives null.
     */
    @SuppressWarnings("deprecation")
    public static String export(File file) {
        try {
            return Files.asByteSource(file).hash(Hashing.sha1()).toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
