/*
 * Fills a LibraryInformation from a library URL string. parse keeps the original string, then runs
 * four steps in order. Name and path come first because version and category read the name set
 * there, and checksum opens the original URL as a file. Subclasses may override any protected
 * step.
 */
package renlanor.libraryclient.core.assist.parser.strategy;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import renlanor.libraryclient.core.Checksum;
import renlanor.libraryclient.core.data.LibraryInformation;
import renlanor.libraryclient.core.enums.Category;

public class DefaultParsingStrategy implements ParsingStrategy {
    @Override
    public LibraryInformation parse(String content) {
        LibraryInformation libraryInformation = new LibraryInformation(content);
        disassemble(libraryInformation);
        return libraryInformation;
    }

    private void disassemble(LibraryInformation libraryInformation) {
        nameAndPath(libraryInformation);
        version(libraryInformation);
        categoryAndSummary(libraryInformation);
        checksum(libraryInformation);
    }

    protected void nameAndPath(LibraryInformation libraryInformation) {
        String content = libraryInformation.getOriginal();
        String[] fullpath = content.split("/");
        // The name is the text after the last "/". For "file:/lib/guava-19.0.jar" the name is
        // "guava-19.0.jar".
        libraryInformation.setName(fullpath[fullpath.length - 1]);
        // This removes every occurrence of the name, not only the trailing one, so the example
        // above gives the path "file:/lib/".
        libraryInformation.setPath(content.replace(libraryInformation.getName(), ""));
    }

    protected void version(LibraryInformation libraryInformation) {
        String filename = libraryInformation.getName();
        String[] filenames = filename.split("-");
        // The version is the text after the last "-" with ".jar" removed, so "guava-19.0.jar"
        // gives "19.0". A name without "-" gives the whole name minus ".jar".
        String version = filenames[filenames.length - 1];
         libraryInformation.setVersion(version.replace(".jar", ""));
    }

    protected void categoryAndSummary(LibraryInformation libraryInformation) {
        libraryInformation.setCategory(Category.get(libraryInformation.getName()));
        libraryInformation.setSummary(null);
    }

    /**
     * The original must convert to a file URI. URL and URI syntax errors are printed and leave the
     * checksum unset.
     */
    protected void checksum(LibraryInformation libraryInformation) {
        try {
            libraryInformation.setChecksum(Checksum.export(new File(new URL(libraryInformation.getOriginal()).toURI())));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
