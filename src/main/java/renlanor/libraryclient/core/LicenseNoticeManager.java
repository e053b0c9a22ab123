package renlanor.libraryclient.core;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import renlanor.libraryclient.core.assist.helper.PathHelper;
import renlanor.libraryclient.core.assist.reference.URLSpotHandler;
import renlanor.libraryclient.core.data.LibraryInformation;

public class LicenseNoticeManager {

    
    public String generateLicenseNotice(List<Map> libraries, Map licenseMap) {
        
         String noticeTitle = "OSS Notice | Acme\n\n";

         noticeTitle += "This application is Copyright 'Acme Ltd.' All rights reserved.\n\n";
         noticeTitle += "This following sets forth attribution notices for third party software that may be contained in this application.\n\n";
         noticeTitle +="If you have any questions about these notices, please email us at 'support@acme.example'";
         
         String noticeMain = "";
         int count = 1;
         
         List licenseMetadata = new ArrayList();
         
         Iterator<Map> iterator = libraries.iterator();
         while(iterator.hasNext()) {
             Map map = iterator.next();
             if(map.get("name") == null)System.out.println("NULL");
             noticeMain += "\n\n";
             noticeMain += count++ + ". " +  map.get("name") + " (" + map.get("type") + ")" + "\n\t"
                             + map.get("url") + "\n\t"
                             + map.get("copyright") + "\n\t"
                             + map.get("license");
             
             // each license text is printed only once; a String license may name several
             // licenses separated by commas, as in urlByLicenses
             String[] licenseNames = map.get("license") instanceof String ? ((String)map.get("license")).split(",") : new String[0];
             // For "MIT, Apache-2.0" the names become "MIT" and "Apache-2.0" after trimming. A
             // name missing from licenseMap adds a single null, which the output loop skips, and a
             // List license adds nothing.
             for(String licenseName : licenseNames) {
                 if(!licenseMetadata.contains(licenseMap.get(licenseName.trim()))){
                     licenseMetadata.add(licenseMap.get(licenseName.trim()));
                 }
             }
              
         }
         
         String noticePost = "";
         // The count restarts so that license texts are numbered from 1, separately from the
         // entries.
         count = 1;
         
         Iterator<Map> licenseIterator = licenseMetadata.iterator();
         
         while(licenseIterator.hasNext()) {
             Map licMetadata = licenseIterator.next();
             if(licMetadata != null) {
                 noticePost += "\n\n";
                 noticePost += printDelimeter(10);
                 noticePost += "\n\n[" + count++ + "] " + licMetadata.get("fullName") + licMetadata.get("text");
                 
             }
         }
        
        return noticeTitle + noticeMain + noticePost;
    }
    
    /**
     * Repeats a ten-character run of '=' length times, so printDelimeter(10) gives 100 characters,
     * and zero or a negative length gives an empty string.
     */
    public String printDelimeter(int length) {
        String delimeterText = "";
        for(int i = 0; i < length; i++) {
            delimeterText += "==========";
        }
        
        return delimeterText;
    }
    
    public File generateLicenseNotice(boolean basedOnServer) {
        
        LibraryManager manager = new LibraryManager();
        
        List<LibraryInformation> libraries = null;
        // Both branches pass a null keyword; they differ only in whether the extractor is given a
        // URLSpotHandler.
        if(basedOnServer)libraries = manager.licensedLibraries(manager.requestLibraries(null));
        else libraries = manager.licensedLibraries(manager.requestLibrariesOnSpotHandler(null, new URLSpotHandler()));
            
        List<Map> licenseMetadata = (new LicenseManager()).getLicenseMetadata();
        Map licenseMap = refinedKeymap(licenseMetadata);
        
        List<Map> candidateLibraryLicenseList = new ArrayList<Map>();
        // The licensed list holds LibraryInformation objects plus the frontend maps appended by
        // LicenseManager, so each element is handled according to its type.
        for(Iterator iterator = libraries.iterator(); iterator.hasNext();) {
            Map candidateLibraryLicense = new HashMap();
            Object library = iterator.next();
            // Map entries come from frontend metadata, which listToMap already marks as open
            // source, so no opensourceYn test is made here.
            if(library instanceof Map) {
                Map libraryMap = (Map) library;
                // Product modules carry the product license and are left out of the notice.
                if(LicenseManager.RENLANOR_LICENSE.equals(libraryMap.get("conclusion"))) {
                    continue;
                }
                // The display name prefers uploadName and falls back to name. The type is "JAVA"
                // for ossType "backend" and "JS" for anything else, including a missing ossType.
                candidateLibraryLicense.put("name", libraryMap.get("uploadName") == null ? libraryMap.get("name") : libraryMap.get("uploadName"));  
                candidateLibraryLicense.put("license", libraryMap.get("conclusion"));
                candidateLibraryLicense.put("copyright", libraryMap.get("copyright"));
                candidateLibraryLicense.put("url", urlByLicenses(licenseMap, libraryMap.get("conclusion")));
                candidateLibraryLicense.put("type", "backend".equals(libraryMap.get("ossType")) ? "JAVA" : "JS");
                candidateLibraryLicenseList.add(candidateLibraryLicense);
            }else {
                LibraryInformation libraryDto = (LibraryInformation) library;   
                // Only entries that LicenseManager.requestLicense classified as open source by
                // their path reach the notice.
                if(libraryDto.getOpensourceYn().equals("Y")) {
                    if(LicenseManager.RENLANOR_LICENSE.equals(libraryDto.getConclusion())) {
                        continue;
                    }
                    candidateLibraryLicense.put("name", libraryDto.getUploadName() == null ? libraryDto.getName() : libraryDto.getUploadName());  
                    candidateLibraryLicense.put("license", libraryDto.getConclusion());
                    candidateLibraryLicense.put("copyright", libraryDto.getCopyright());
                    candidateLibraryLicense.put("url", urlByLicenses(licenseMap, libraryDto.getConclusion()));
                    candidateLibraryLicense.put("type", "backend".equals(libraryDto.getOssType()) ? "JAVA" : "JS");
                    candidateLibraryLicenseList.add(candidateLibraryLicense);
                }
            }
        }
        
        return writeStringToFile(generateLicenseNotice(candidateLibraryLicenseList, licenseMap));
    }
    
    /**
     * Indexes license metadata by shortName, the form in which library conclusions are looked up;
     * when a shortName repeats, the last entry is kept.
     */
    public Map refinedKeymap(List<Map> raws) {
        Map refinedMap = new HashMap();
        Iterator<Map> iterator = raws.iterator();
        while(iterator.hasNext()) {
            Map raw = iterator.next();
            refinedMap.put(raw.get("shortName"), raw);
        }
        
        return refinedMap;
    }
    
    /**
     * Joins the url of each comma-separated license name that licenseMap knows: "MIT, Apache-2.0"
     * with both known gives the MIT url, a comma, then the Apache url. Names without metadata
     * contribute nothing, and a null or List conclusion gives an empty string.
     */
    public String urlByLicenses(Map licenseMap, Object licenses) {
        
        String urls = "";
        if(licenses != null && licenses instanceof String) {
            String[] licenseArr = ((String)licenses).split(",");
            for(int i = 0; i < licenseArr.length; i++) {
                String licenseText = licenseArr[i].trim();
                Map licenseMetadata = (Map) licenseMap.get(licenseText);
                urls += licenseMetadata != null ? (i == 0 ? licenseMetadata.get("url") : ", " +licenseMetadata.get("url")) : "";
            }
        }
        
        return urls;
    }
    
    
    /**
     * The target is src/main/resources/renlanor/ossclient/renlanor-oss-license.txt under the
     * project path, which matches OSS_JAR_CLIENT_CLASSPATH plus OSS_LICENSE_TXT in LicenseManager.
     * Whatever PathHelper.writeFile returns is passed on to the caller.
     */
    public File writeStringToFile(String textToFile) {
        Path noticeResourcePath = PathHelper.getProjectPath("src"
                                                 , "main"
                                                 , "resources"
                                                 , "renlanor"
                                                 , "ossclient"
                                                 , "renlanor-oss-license.txt");

        return PathHelper.writeFile(textToFile, noticeResourcePath.toFile());
    }
    
    
    /**
     * Passing false generates the notice through the URLSpotHandler branch.
     */
    public static void main(String[] args) {
        LicenseNoticeManager noticeManager = new LicenseNoticeManager();
        noticeManager.generateLicenseNotice(false);
    }
    
}
