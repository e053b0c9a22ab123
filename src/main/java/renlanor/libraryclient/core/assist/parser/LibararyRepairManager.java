/*
 * Turns library URLs into parsed LibraryInformation through a ParseCollector. Each URL's string
 * form is parsed, and null results are dropped, so the output keeps input order but may be
 * shorter.
 */
package renlanor.libraryclient.core.assist.parser;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import renlanor.libraryclient.core.assist.parser.strategy.ParsingStrategy;
import renlanor.libraryclient.core.data.LibraryInformation;

public class LibararyRepairManager {
    ParseCollector parseCollector = new ParseCollector();
    public LibararyRepairManager(){

    }

    /**
     * The given strategy is appended after the built-in strategies. Since lookup indexes the list
     * by a parse type's code, it is reached only when some code equals its position.
     */
    public LibararyRepairManager(ParsingStrategy parsingStrategy) {
       parseCollector.addParsingStrategy(parsingStrategy);
    }

    public List<LibraryInformation> touch(List<URL> rawLibraries) {
        List<LibraryInformation> libraries = new ArrayList<LibraryInformation>();
        for(URL library : rawLibraries) {
            LibraryInformation libraryInformation = parseCollector.parse(library.toString());
            if(libraryInformation != null) {
                libraries.add(libraryInformation);
            }
        }

        return libraries;
    }
}
