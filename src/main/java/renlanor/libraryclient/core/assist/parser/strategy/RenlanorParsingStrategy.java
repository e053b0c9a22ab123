/*
 * Parses with the default steps unchanged; it adds no overrides.
 */
package renlanor.libraryclient.core.assist.parser.strategy;

public class RenlanorParsingStrategy extends DefaultParsingStrategy {
}
