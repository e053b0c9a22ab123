package renlanor.libraryclient.core.assist.parser;

import com.google.common.collect.Lists;

import java.util.List;

import renlanor.libraryclient.core.assist.parser.strategy.ParsingStrategy;
import renlanor.libraryclient.core.assist.parser.strategy.RenlanorParsingStrategy;
import renlanor.libraryclient.core.assist.parser.strategy.StandardParsingStrategy;
import renlanor.libraryclient.core.assist.parser.strategy.ThirdParsingStrategy;
import renlanor.libraryclient.core.data.LibraryInformation;
import renlanor.libraryclient.core.enums.ParseType;

/**
 * Chooses a parsing strategy from the text of a library location.
 */
public class ParseCollector {
    List strategies = null;
    public ParseCollector(){
        // Order matters here, because the parse type's code picks a strategy by its position in
        // this list.
        strategies = Lists.newArrayList(
                new StandardParsingStrategy(),
                new RenlanorParsingStrategy(),
                new ThirdParsingStrategy()
        );
    }
    public LibraryInformation parse(String content) {
        ParseType type = get(content);
        if(type != null) {
            return getStrategy(type).parse(content);
        }
        return null;
    }

    /**
     * An added strategy goes after the built-in ones and is used only if some type's code equals
     * its index.
     */
    public void addParsingStrategy(ParsingStrategy parsingStrategy) {
        strategies.add(parsingStrategy);
    }

    /**
     * "renlanor-" is checked before "standard-", so text containing both is RENLANOR. Anything
     * else is COMMON, so this never returns null.
     */
    private ParseType get(String content){
        if (content.indexOf("renlanor-") >= 0) {
            return ParseType.RENLANOR;
        } else if (content.indexOf("standard-") >= 0) {
            return ParseType.STANDARD;
        } else {
            return ParseType.COMMON;
        }
    }

    // The parse type's code is used as the index into the strategy list
    private ParsingStrategy getStrategy(ParseType type){
        return (ParsingStrategy)strategies.get(type.getCode());
    }
}
