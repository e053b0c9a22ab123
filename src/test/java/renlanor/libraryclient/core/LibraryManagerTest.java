/*
 * Exercises the library listing, naming and licensing steps against the test's own classpath and a
 * copied jar folder. The commons-io 2.11.0 jar appears both on the classpath and under
 * JAR-DEPENDENCIES, and several assertions depend on those two copies. Metadata lookup is
 * redirected by swapping the thread's context class loader, and the original loader is always
 * restored afterwards. The notice tests read the generated text and check how license texts are
 * named and how often each one appears.
 */
package renlanor.libraryclient.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import renlanor.libraryclient.core.assist.reference.URLSpotHandler;
import renlanor.libraryclient.core.data.LibraryInformation;
import renlanor.libraryclient.core.enums.Category;

class LibraryManagerTest {

    /**
     * The expected lower-case hex SHA-1 of the commons-io jar. Both copies must match it, which
     * shows that they are the same bytes.
     */
    static final String COMMONS_IO_SHA1 = "a2503f302b11ebde7ebc3df41daebe0e4eea3689";

    LibraryManager manager = new LibraryManager();

    @Test
    void listsClasspathJarByKeyword() {
        // Only the classpath is searched here, so the keyword yields exactly one jar.
        List<LibraryInformation> libraries = manager.requestLibraries("commons-io");

        assertEquals(1, libraries.size());
        LibraryInformation library = libraries.get(0);
        assertEquals("commons-io-2.11.0.jar", library.getName());
        // The path is the jar's directory with a trailing slash and does not include the file
        // name.
        assertTrue(library.getPath().endsWith("/commons-io/2.11.0/"), library.getPath());
        assertEquals("2.11.0", library.getVersion());
        // A name that matches no earlier rule falls through to Third Party.
        assertEquals("Third Party", library.getCategory());
        assertEquals(COMMONS_IO_SHA1, library.getChecksum());
    }

    @Test
    void listsCopiedJarsThroughUrlSpotHandler() {
        // anyMatch lets other guava entries be present too, and the list's toString is the failure
        // message.
        List<LibraryInformation> libraries = manager.requestLibrariesOnSpotHandler("guava-", new URLSpotHandler());

        assertTrue(libraries.stream().anyMatch(library -> library.getName().equals("guava-32.1.3-jre.jar")
                && library.getPath().endsWith("/target/JAR-DEPENDENCIES/")), libraries.toString());
    }

    @Test
    void categoryFollowsNameRulesInOrder() {
        // These cases show the rule order. The upper-case RENLANOR name still gives Renlanor
        // before the standard rule can give Solution. spring-security gives Spring Security rather
        // than Spring.
        assertEquals("Renlanor", Category.get("RENLANOR-standard-1.0.jar"));
        assertEquals("Renlanor UI", Category.get("sc-grid-2.0.jar"));
        assertEquals("Solution", Category.get("standard-spring-1.0.jar"));
        assertEquals("Spring Security", Category.get("spring-security-core-5.7.jar"));
        assertEquals("Spring", Category.get("spring-core-5.3.jar"));
        assertEquals("Third Party", Category.get("guava-32.jar"));
    }

    @Test
    void licensesFromShippedMetadataPathAndProductName(@TempDir Path dir) throws Exception {
        File productJar = dir.resolve("renlanor-core-1.0.jar").toFile();
        // The jar holds only a manifest; its name alone is meant to make Category give Renlanor.
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        new JarOutputStream(new FileOutputStream(productJar), manifest).close();

        // With a null parent, this loader sees only the product jar and none of the test
        // classpath.
        URLClassLoader productLoader = new URLClassLoader(new URL[] {productJar.toURI().toURL()}, null);
        List libraries = manager.requestLibrariesOnSpotHandler("commons-io", new URLSpotHandler());
        // A null keyword still has to yield the product jar, as the expected count of three
        // requires.
        libraries.addAll(manager.requestLibrariesOnSpotHandler(null, () -> Lists.newArrayList(productLoader)));
        List<LibraryInformation> licensed = manager.licensedLibraries(libraries);

        // Two commons-io copies come first, then the product jar last.
        assertEquals(3, licensed.size());
        for (LibraryInformation library : licensed.subList(0, 2)) {
            assertEquals(COMMONS_IO_SHA1, library.getChecksum());
            assertEquals("Apache-2.0", library.getConclusion());
            assertEquals("commons-io 2.11.0", library.getUploadName());
            assertEquals("N", library.getAutoYn());
            // Only the copy under JAR-DEPENDENCIES is marked open source.
            assertEquals(library.getPath().contains("JAR-DEPENDENCIES") ? "Y" : "N", library.getOpensourceYn());
        }
        // These two checks make sure both branches of the conditional above were really taken.
        assertTrue(licensed.stream().anyMatch(library -> "Y".equals(library.getOpensourceYn())));
        assertTrue(licensed.stream().anyMatch(library -> "N".equals(library.getOpensourceYn())));
        LibraryInformation product = licensed.get(2);
        assertEquals("Renlanor", product.getCategory());
        assertEquals("Y", product.getAutoYn());
        // The product jar gets RENLANOR_LICENSE with autoYn Y, unlike the commons-io entries.
        assertEquals(LicenseManager.RENLANOR_LICENSE, product.getConclusion());
    }

    /**
     * These tests depend on licensedLibraries finding its metadata through the context class
     * loader. The null parent limits that lookup to metadataRoot.
     */
    List licensedWithMetadataFrom(URL metadataRoot) {
        List libraries = manager.requestLibraries("commons-io");
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        thread.setContextClassLoader(new URLClassLoader(new URL[] {metadataRoot}, null));
        try {
            return manager.licensedLibraries(libraries);
        } finally {
            // Restoring the loader in finally stops a failing test from leaving the temporary
            // loader on the thread for later tests.
            thread.setContextClassLoader(original);
        }
    }

    @Test
    void licensesFromInternalMetadataAloneWhenExternalIsAbsent(@TempDir Path dir) throws Exception {
        // Only the internal metadata file is placed under the temporary root, so no external
        // metadata can be found.
        Path internal = dir.resolve("renlanor/ossclient/internal-oss-metadata.json");
        Files.createDirectories(internal.getParent());
        Files.copy(getClass().getResourceAsStream("/renlanor/ossclient/internal-oss-metadata.json"), internal);

        List licensed = licensedWithMetadataFrom(dir.toUri().toURL());

        assertEquals(1, licensed.size());
        assertEquals("Apache-2.0", ((LibraryInformation) licensed.get(0)).getConclusion());
    }

    @Test
    void mergesExternalMetadataAndAppendsFrontendEntries() throws Exception {
        List licensed = licensedWithMetadataFrom(getClass().getResource("/test-metadata/"));

        // The external metadata adds a frontend entry after the single commons-io entry.
        assertEquals(2, licensed.size());
        LibraryInformation library = (LibraryInformation) licensed.get(0);
        assertEquals(Arrays.asList("Apache-2.0", "MIT"), library.getConclusion());
        assertEquals("external copyright", library.getCopyright());
        assertEquals("commons-io 2.11.0", library.getUploadName());
        assertEquals("Y", library.getAutoYn());
        // Frontend entries come back as plain Maps, not LibraryInformation, so the raw list mixes
        // both types.
        Map frontend = (Map) licensed.get(1);
        assertEquals("jquery 3.6.0", frontend.get("name"));
        assertEquals("BSD-3-Clause", frontend.get("conclusion"));
        assertEquals("Y", frontend.get("opensourceYn"));
    }

    @Test
    void noticeNamesCopiedJarsWithEachLicenseTextOnce() throws Exception {
        // The false call writes the notice into the source resources folder and returns that file.
        File notice = new LicenseNoticeManager().generateLicenseNotice(false);

        String text = new String(Files.readAllBytes(notice.toPath()), StandardCharsets.UTF_8);
        assertTrue(notice.getPath().endsWith("src/main/resources/renlanor/ossclient/renlanor-oss-license.txt"));
        assertTrue(text.startsWith("OSS Notice | Acme"));
        assertTrue(text.contains(". commons-io 2.11.0 (JAVA)\n\thttps://www.apache.org/licenses/LICENSE-2.0\n\t"
                + "Copyright The Apache Software Foundation\n\tApache-2.0"), text);
        // If the first and last positions of the heading are equal, it appears only once.
        assertEquals(text.indexOf("] Apache License 2.0"), text.lastIndexOf("] Apache License 2.0"));
        assertTrue(text.contains("] BSD 3-Clause License"), text);

        Map library = new HashMap();
        // A comma-separated license value has to be split into numbered entries [1] and [2].
        library.put("license", "Apache-2.0, MIT");
        LicenseNoticeManager noticeManager = new LicenseNoticeManager();
        text = noticeManager.generateLicenseNotice(Arrays.asList(library),
                noticeManager.refinedKeymap(new LicenseManager().getLicenseMetadata()));
        assertTrue(text.contains("[1] Apache License 2.0") && text.contains("[2] MIT License"), text);
    }
}
