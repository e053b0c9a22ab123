/*
 * Finds and writes files at paths derived from the classpath root. getTargetPath takes the parent
 * of the directory holding the classpath root resource, and getProjectPath goes one level higher.
 * The varargs overloads resolve each segment in turn onto those bases. For example, a root of
 * /proj/target/classes gives a target path of /proj/target and a project path of /proj.
 */
package renlanor.libraryclient.core.assist.helper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PathHelper {

    /**
     * FileWriter replaces any existing contents rather than appending, and writes in the platform
     * default charset. An IOException is printed and the same file is still returned, so the
     * caller cannot tell whether the write failed.
     */
    public static File writeFile(String text, File file) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            writer.write(text);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static Path getTargetPath(){
        Path targetPath = null;
        try {
            targetPath = Paths.get(PathHelper.class.getResource("/").toURI()).getParent();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return targetPath;
    }

    public static Path getTargetPath(String... resolvePath){
        Path path = getTargetPath();
        for(int i = 0; i < resolvePath.length; i++){
            // Segments are applied left to right, so with the example base, getTargetPath("a",
            // "b") gives /proj/target/a/b.
            path = path.resolve(resolvePath[i]);
        }
        return path;
    }

    public static Path getProjectPath(){
        Path path = getTargetPath();
        return path.getParent();
    }

    public static Path getProjectPath(String... resolvePath){
        Path path = getProjectPath();
        for(int i = 0; i < resolvePath.length; i++){
            path = path.resolve(resolvePath[i]);
        }
        return path;
    }
}
