/*
 * Fetches raw library entries from a LibararyExtractor, either all of them or filtered by keyword.
 * It passes them through LibararyRepairManager.touch and returns that result. It offers the same
 * two requests as LibraryManager, without licensing or a SpotHandler.
 */
package renlanor.libraryclient.core;

import java.util.List;

import renlanor.libraryclient.core.assist.parser.LibararyRepairManager;
import renlanor.libraryclient.core.assist.reference.LibararyExtractor;
import renlanor.libraryclient.core.data.LibraryInformation;

public class LibararyManager {

    private LibararyExtractor libararyExtractor = new LibararyExtractor();
    private LibararyRepairManager repairManager = new LibararyRepairManager();
    
    public List<LibraryInformation> requestLibraries() {
        List rawLibraries = this.libararyExtractor.listLibraries();
        return this.repairManager.touch(rawLibraries);
    }
    
    public List<LibraryInformation> requestLibraries(String keyword) {
        List rawLibraries = this.libararyExtractor.listLibrariesByKeyword(keyword);
        return this.repairManager.touch(rawLibraries);
    }
    
}
