/*
 * Builds a class loader over the files in the JAR-DEPENDENCIES directory beside the classpath
 * root. Its parent is this class's loader, so the manifest search can cover libraries kept there.
 * main is a manual check that prints the loader and the path of each manifest it finds.
 */
package renlanor.libraryclient.core.assist.reference;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import renlanor.libraryclient.core.assist.helper.PathHelper;

public class URLSpotHandler implements SpotHandler<List<ClassLoader>> {
    @Override
    public List<ClassLoader> get() {
        // A new URLClassLoader is created on every call. Through parent delegation its
        // getResources also returns the parent's manifests, so searches see classpath jars too.
        return Lists.newArrayList(
                new URLClassLoader(getJarsFromPath(PathHelper.getTargetPath("JAR-DEPENDENCIES")), getClass().getClassLoader())
        );
    }

    protected URL[] getJarsFromPath(Path path) {
        // Every directory entry becomes a URL, not only .jar files; subdirectories are included as
        // well.
        File[] listOfFiles = path.toFile().listFiles();
        List<URL> urls = new ArrayList<URL>();
        for(int i = 0; i < listOfFiles.length; i++) {
            try {
                urls.add(listOfFiles[i].toURI().toURL());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // Files whose URL could not be formed are left out of the array.
        return urls.toArray(new URL[urls.size()]);
    }

    protected Path getTargetPath(){
        try {
            // This gives the same directory as PathHelper.getTargetPath("JAR-DEPENDENCIES"), with
            // null returned when the URI syntax is bad.
            return Paths.get(getClass().getResource("/").toURI()).getParent().resolve("JAR-DEPENDENCIES");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void main(String[] args){
        URLSpotHandler handler = new URLSpotHandler();
        List<ClassLoader> classLoaders = handler.get();
        System.out.println(classLoaders);

        String MANIFEST_MF = "META-INF/MANIFEST.MF";
        Enumeration<URL> urls = null;
        for (ClassLoader classLoader : classLoaders) {
            try {
                urls = classLoader.getResources(MANIFEST_MF);
            } catch (IOException e) {
                e.printStackTrace();
            }
            List<URL> rawUrls = Collections.list(urls);

            for (URL url : rawUrls) {
                // For a jar this prints a path such as "file:/dir/a.jar!/META-INF/MANIFEST.MF".
                System.out.println(url.getPath());
            }
        }
    }
}
