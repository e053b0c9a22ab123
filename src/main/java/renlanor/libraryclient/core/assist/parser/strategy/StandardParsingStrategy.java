/*
 * Uses every default parsing step as is, with no overrides.
 */
package renlanor.libraryclient.core.assist.parser.strategy;

public class StandardParsingStrategy extends DefaultParsingStrategy {
}
