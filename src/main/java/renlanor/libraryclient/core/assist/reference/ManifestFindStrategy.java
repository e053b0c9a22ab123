/*
 * Finds jar files on disk by collecting every META-INF/MANIFEST.MF each class loader can see and
 * mapping each manifest back to its enclosing jar. Loaders are searched in list order. Results are
 * file URLs, unique, in first-found order. They are filtered by a substring keyword unless the
 * keyword is null or empty. Manifests not inside a .jar path, or whose jar file does not exist,
 * are skipped.
 */
package renlanor.libraryclient.core.assist.reference;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class ManifestFindStrategy implements FindStrategy<ClassLoader> {
    private final String UTF_8 = "UTF-8";
    private final String JAR_CHARACTER = ".jar";
    private final String MANIFEST_MF = "META-INF/MANIFEST.MF";

    @Override
    public List find(List<ClassLoader> classLoaders) {
        return findByKeyword(classLoaders, null);
    }

    @Override
    public List findByKeyword(List<ClassLoader> classLoaders, String keyword) {

        List<URL> resultList = Lists.newArrayList();

        Enumeration<URL> urls = null;
        for (ClassLoader classLoader : classLoaders) {
            try {
                urls = classLoader.getResources(MANIFEST_MF);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            List<URL> rawUrls = Collections.list(urls);

            for (URL url : rawUrls) {
                URL physicallyUrl = getUrlUsingFile(url);
                if (physicallyUrl != null) {
                    // A jar seen by several loaders, for example both the system and context
                    // loaders, is reported once.
                    if (!resultList.contains(physicallyUrl)) {
                        if (Strings.isNullOrEmpty(keyword)) {
                            resultList.add(physicallyUrl);
                        } else {
                            // The match is a case-sensitive substring test on the whole URL, so a
                            // keyword that appears only in a directory name also matches.
                            if (physicallyUrl.toString().contains(keyword)) {
                                resultList.add(physicallyUrl);
                            }
                        }
                    }
                }
            }

        }

        return resultList;
    }

    private URL getUrlUsingFile(URL tempUrl) {
        if (tempUrl == null) { return null; }

        try {
            // Decoding turns escapes such as %20 into real characters so File can find the path;
            // a literal '+' is escaped first so the form decoding keeps it.
            // For a jar URL this path is e.g. "file:/lib/a.jar!/META-INF/MANIFEST.MF".
            String urlPath = URLDecoder.decode(tempUrl.getPath().replace("+", "%2B"), UTF_8);

            // lastIndexOf picks the final ".jar" in the path. For
            // "file:/lib/a.jar!/META-INF/MANIFEST.MF" it points at the ".jar" ending "a.jar".
            int jarIndex = urlPath.lastIndexOf(JAR_CHARACTER);
            if (jarIndex < 0) { return null; }

            // Cut off everything after the jar name (e.g. "!/META-INF/MANIFEST.MF")
            urlPath = urlPath.substring(0, jarIndex + JAR_CHARACTER.length());
            // Parsing the trimmed "file:/lib/a.jar" as a URL and taking its path gives the
            // filesystem path "/lib/a.jar".
            File f = new File(new URL(urlPath).getPath());
            if (!f.exists()) {
                return null;
            }

            // toURI re-encodes the decoded path, so the returned URL is a well-formed file URL.
            return f.toURI().toURL();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return null;
    }
}
