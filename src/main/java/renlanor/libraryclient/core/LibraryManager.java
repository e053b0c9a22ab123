/*
 * Serves as the entry point for library lists. The extractor produces raw entries, either all of
 * them or by keyword, optionally through a SpotHandler, and every request routes them through
 * repairLibraries before returning. licensedLibraries is a separate step that callers run on a
 * repaired list to add license data from LicenseManager.
 */
package renlanor.libraryclient.core;

import java.util.List;

import renlanor.libraryclient.core.assist.parser.LibararyRepairManager;
import renlanor.libraryclient.core.assist.reference.LibararyExtractor;
import renlanor.libraryclient.core.assist.reference.SpotHandler;
import renlanor.libraryclient.core.data.LibraryInformation;

public class LibraryManager {

    private LibararyExtractor libararyExtractor = new LibararyExtractor();
    private LibararyRepairManager repairManager = new LibararyRepairManager();
    private LicenseManager licenseManager = new LicenseManager();
    
    public List<LibraryInformation> requestLibraries() {
        List rawLibraries = this.libararyExtractor.listLibraries();
        return this.repairLibraries(rawLibraries);
    }
    
    /**
     * The given list is changed in place and may grow, because LicenseManager appends frontend
     * metadata maps to it.
     */
    public List<LibraryInformation> licensedLibraries(List libraries) {
        return this.licenseManager.requestLicense(libraries);
    }
    
    public List<LibraryInformation> requestLibraries(String keyword) {
        List rawLibraries = this.libararyExtractor.listLibrariesByKeyword(keyword);
        return this.repairLibraries(rawLibraries);
    }

    public List<LibraryInformation> requestLibrariesOnSpotHandler(String keyword, SpotHandler spotHandler) {
        List rawLibraries = this.libararyExtractor.listLibrariesByKeyword(keyword, spotHandler);
        return this.repairLibraries(rawLibraries);
    }
    
    /**
     * This is the single place where all three requests reach LibararyRepairManager.touch, so
     * subclasses can override it.
     */
    protected List<LibraryInformation> repairLibraries(List libraries) {
        return this.repairManager.touch(libraries);
    }
    
    
    public static void main(String[] args) {
        
        LibraryManager libraryManager = new LibraryManager();
        List<LibraryInformation> result = libraryManager.requestLibraries();
        System.out.println(result);
    
    }
    
}
