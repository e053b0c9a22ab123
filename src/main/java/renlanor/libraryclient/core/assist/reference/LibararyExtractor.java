/*
 * Lists library jars visible to class loaders. A spot handler supplies the loaders, and the
 * manifest strategy searches them. listLibraries passes a null keyword, which returns every jar
 * found.
 */
package renlanor.libraryclient.core.assist.reference;

import java.util.List;

public class LibararyExtractor {

    private FindStrategy findStrategy = null;

    private SpotHandler spotHandler = null;

    public LibararyExtractor() {
        findStrategy = new ManifestFindStrategy();
        spotHandler = new ClassLoaderSpotHandler();
    }

    public List listLibraries() {
        return listLibrariesByKeyword(null);
    }

    public List listLibrariesByKeyword(String keyword) {
        List spots = (List)spotHandler.get();
        return  findStrategy.findByKeyword(spots, keyword);
    }

    /**
     * Uses the given handler, such as URLSpotHandler, for this call only; the default handler
     * field stays unchanged.
     */
    public List listLibrariesByKeyword(String keyword, SpotHandler customSpotHandler) {
        List spots = (List)customSpotHandler.get();
        return  findStrategy.findByKeyword(spots, keyword);
    }
}
