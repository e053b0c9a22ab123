/*
 * Attaches license data to library entries from JSON metadata on the classpath. readFile loads a
 * resource as text, convertList parses it into a list of maps, and listToMap keys the entries by
 * upper-cased sha1 and gathers frontend entries under a "frontend" key. generateLicenseInformation
 * builds that map from the internal metadata and merges external values over it. requestLicense
 * then fills each LibraryInformation from the map, classifies it by path and name, and appends the
 * frontend maps. Every getLicenses call reads and parses the files again.
 */
package renlanor.libraryclient.core;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renlanor.libraryclient.core.data.LibraryInformation;

public class LicenseManager {
    
    private static final Logger LOG = LoggerFactory.getLogger(LicenseManager.class);
    
    private static Map<String,Map> licenses = null;
    private static List<Map> licenseMetadata = null;
    
    public static final String OSS_JAR_CLASSPATH = "renlanor/ossmanagement";
    public static final String OSS_JAR_CLIENT_CLASSPATH = "renlanor/ossclient";
    public static final String OSS_METADATA = "oss-metadata.json";
    public static final String LICENSE_METADATA = "license-metadata.json";
    public static final String INTERNAL_OSS_METADATA = "internal-oss-metadata.json";
    public static final String EXTERNAL_OSS_METADATA = "external-oss-metadata.json";
    public static final String MANUAL_OSS_METADATA = "manual-oss-metadata.json";
    public static final String OSS_LICENSE_TXT = "renlanor-oss-license.txt";
    
    public static final String CKECKSUM_KEY = "sha1";
    
    public static final String STANDARD_MODULE = "standard-";
    public static final String RENLANOR_MODULE = "renlanor-";
    
    public static final String RENLANOR_UI_COMPNENT_MODULE = "sc-component";
    public static final String RENLANOR_UI_UPLOAD_MODULE = "sc-upload";
    public static final String RENLANOR_UI_GRID_MODULE = "sc-grid";
    public static final String RENLANOR_UI_EDITOR_MODULE = "sc-editor";
    public static final String WEBINF_PATH = "/WEB-INF";
    public static final String OPENSOURCE_PATH = WEBINF_PATH+"/LIB";
    public static final String EXT_OPENSOURCE_PATH = WEBINF_PATH+"/EXTERNAL-LIB";
    public static final String CUSTOM_OPENSOURCE_PATH = "JAR-DEPENDENCIES";
    
    public static final String RENLANOR_LICENSE = "Renlanor-10.0";
    
    public Map<String,Map> getLicenses() {
        return generateLicenseInformation();
    }

    public List<Map> getLicenseMetadata() {
        return generateLicenseMetadata();
    }

    /**
     * The list is changed in place and returned. The frontend maps are appended after the loop, so
     * the result mixes LibraryInformation objects with Map entries, and the list must support
     * addAll.
     */
    public List<LibraryInformation> requestLicense(List<LibraryInformation> libraries) {
                  
        Map<String,Map> licenseMap = this.getLicenses();
        
        for(LibraryInformation libraryInformation : libraries) {

            String checksum = libraryInformation.getChecksum();
            
            // Keys were upper-cased in listToMap, so upper-casing the checksum here makes the
            // match case-insensitive: a checksum "ab12" finds the entry stored under "AB12".
            Map licenseInfo = licenseMap.get(checksum.toUpperCase());
            if(licenseInfo != null) {
                libraryInformation.setUploadName((String)licenseInfo.get("uploadName"));
                libraryInformation.setOssType((String)licenseInfo.get("ossType"));
                if(licenseInfo.get("conclusion") instanceof List) {
                    libraryInformation.setConclusion((List)licenseInfo.get("conclusion"));
                }else {

                    libraryInformation.setConclusion((String)licenseInfo.get("conclusion"));
                }
                if(licenseInfo.get("copyright") instanceof List) {
                    libraryInformation.setCopyright((List)licenseInfo.get("copyright"));
                }else{
                    libraryInformation.setCopyright((String)licenseInfo.get("copyright"));
                }
                libraryInformation.setScanner((List)licenseInfo.get("scanner"));
                // Only entries that carry a folderId count as automatic, and a checksum with no
                // metadata entry is also marked "N".
                if(licenseInfo.containsKey("folderId")) libraryInformation.setAutoYn("Y");
                else libraryInformation.setAutoYn("N");
            }else {
                libraryInformation.setAutoYn("N");
            }

            // The path is upper-cased but the constants are not, so they must stay upper case. For
            // example, "/app/WEB-INF/lib/a.jar" becomes "/APP/WEB-INF/LIB/A.JAR", which contains
            // "/WEB-INF/LIB" and marks the entry as open source.
            if(libraryInformation.getPath().toUpperCase().contains(OPENSOURCE_PATH) 
                    || libraryInformation.getPath().toUpperCase().contains(EXT_OPENSOURCE_PATH)
                    || libraryInformation.getPath().toUpperCase().contains(CUSTOM_OPENSOURCE_PATH)) {
                libraryInformation.setOpensourceYn("Y");
            }else {
                libraryInformation.setOpensourceYn("N");
            }
            
            // This name test runs after the metadata step and is case-sensitive. A product module
            // therefore ends with autoYn "Y" and RENLANOR_LICENSE, even when metadata for its
            // checksum set other values.
            if(libraryInformation.getName().contains(RENLANOR_MODULE)
                    || libraryInformation.getName().contains(RENLANOR_UI_COMPNENT_MODULE)
                    || libraryInformation.getName().contains(RENLANOR_UI_GRID_MODULE)
                    || libraryInformation.getName().contains(RENLANOR_UI_UPLOAD_MODULE)
                    || libraryInformation.getName().contains(RENLANOR_UI_EDITOR_MODULE)
                    || libraryInformation.getName().contains(STANDARD_MODULE)) {
                libraryInformation.setAutoYn("Y");
                libraryInformation.setConclusion(RENLANOR_LICENSE);
            }
            
        }
        
        // listToMap always adds this key, so the list is present whenever a map was built, though
        // it may be empty.
        List frontendList = (List) licenseMap.get("frontend");
        if(frontendList != null) libraries.addAll(frontendList);
        
        return libraries;
        
    }
    
    protected Map<String,Map> generateLicenseInformation() {
        
        String internalMetadata = this.readFile(OSS_JAR_CLIENT_CLASSPATH, INTERNAL_OSS_METADATA);
        List<Map> licenseList = this.convertList(internalMetadata);

        List<Map> extLicenseList = generateExternalLicenseInformation();
        
        // When the external resource is missing or fails to parse, convertList yields null and the
        // internal map is used alone.
        if(extLicenseList == null) return this.listToMap(licenseList, CKECKSUM_KEY);
        
        return this.merge(this.listToMap(licenseList, CKECKSUM_KEY), this.listToMap(extLicenseList, CKECKSUM_KEY));
    }

    protected List<Map> generateExternalLicenseInformation() {
        String externalMetadata = this.readFile(OSS_JAR_CLIENT_CLASSPATH, EXTERNAL_OSS_METADATA);
        return this.convertList(externalMetadata);
    }
    
    
    protected Map merge(Map<String, Map> to,
            Map<String, Map> from) {

        Iterator<String> iterator = from.keySet().iterator();
        while(iterator.hasNext()) {
            String key = iterator.next();
            if(to.get(key) == null) to.put(key, from.get(key));
            else {
                // A frontend item is stored both under its checksum and inside the "frontend" list
                // as one object, so an update made here already reaches that list.
                if(to.get(key) instanceof Map) {
                    to.get(key).put("conclusion", from.get(key).get("conclusion"));
                    to.get(key).put("copyright", from.get(key).get("copyright"));
                }else if(to.get(key) instanceof List) {
                    
                    Iterator toIterator = ((List)to.get(key)).iterator();
                    while(toIterator.hasNext()) {
                        Map toMap = ((Map)toIterator.next());
                        for(int i = 0; i < ((List)from.get(key)).size(); i++) {
                            Map fromMap = (Map) ((List)from.get(key)).get(i);
                            // listToMap filled in checksum from sha1 for frontend items that
                            // lacked one, so both sides have the field compared here.
                            if(toMap.get("checksum").equals(fromMap.get("checksum"))) {
                                toMap.put("conclusion", fromMap.get("conclusion"));
                                toMap.put("copyright", fromMap.get("copyright"));
                            }
                        }
                    }
                    
                }
                
            }
        }
        
        return to;
    }
    
    protected List<Map> generateLicenseMetadata(){
        String licenseInfo = this.readFile(OSS_JAR_CLIENT_CLASSPATH, LICENSE_METADATA);
        return this.convertList(licenseInfo);
    }
    
    
    /**
     * Jackson turns a top-level JSON array into a List whose objects become Map instances. Null
     * input, or text that fails to parse as an array, gives null after the stack trace is printed.
     */
    public List<Map> convertList(String text) {
        
        if(text == null)return null;
        ObjectMapper mapper = new ObjectMapper();
        List<Map> convertedList = null;
        try {
            
            convertedList = mapper.readValue(text, List.class);
            
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return convertedList;
        
    }
    
    /**
     * Loads a resource through the context class loader. A missing resource returns null, and an
     * IOException is logged and also returns null.
     */
    public String readFile(String path,
            String filename) {
        
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // Resource names always use '/', whatever the platform's file separator is.
        try (InputStream is = classLoader.getResourceAsStream(path 
                                                        + "/" + filename)) {
            if(is == null) return null;
            // The bytes are decoded as UTF-8 whatever the platform default charset is.
            return new String(IOUtils.toByteArray(is), "UTF-8");
        } catch (IOException e) {
            LOG.error("[Read File Error:" + path + "/" + filename + "] " + e.getMessage());
        }
        return null;
    }
    
    /**
     * Keys each item by the upper-cased String under key, so every item needs that field, and a
     * later item with the same value replaces an earlier one. Null input gives null. The
     * "frontend" key is always added, holding an empty list when no item has ossType "frontend".
     */
    public Map<String,Map> listToMap(List<Map> list, String key){
        
        if(list == null) return null;
        List<Map> frontendList = new ArrayList<Map>();
        Map resultMap = new HashMap();
        for(Map item : list) {
            resultMap.put(((String)item.get(key)).toUpperCase(), item);
            // Frontend items are filled in to look like library rows: name falls back to
            // uploadName, checksum falls back to sha1, and opensourceYn and category are set to
            // fixed values.
            if("frontend".equals(item.get("ossType"))) {
                if(item.containsKey("folderId")) item.put("autoYn", "Y");
                if(!item.containsKey("name")) {
                    item.put("name", item.get("uploadName"));
                }
                if(!item.containsKey("checksum")) {
                    item.put("checksum", item.get("sha1"));
                }
                item.put("opensourceYn","Y");
                item.put("category","Third Party");
                frontendList.add(item);
            }
        }
        
        resultMap.put("frontend", frontendList);
        
        return resultMap;
    }
    

    /**
     * Loads and merges the metadata once and discards the result, which runs the resource reading
     * and parsing.
     */
    public static void main(String[] args) {
        LicenseManager manager = new LicenseManager();
        manager.getLicenses();
    }
    
}
