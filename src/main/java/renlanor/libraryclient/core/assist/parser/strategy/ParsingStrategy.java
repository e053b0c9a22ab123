/*
 * Contract for turning a library URL string into LibraryInformation.
 */
package renlanor.libraryclient.core.assist.parser.strategy;

import renlanor.libraryclient.core.data.LibraryInformation;

public interface ParsingStrategy {
    LibraryInformation parse(String content);
}
