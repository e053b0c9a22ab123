package renlanor.libraryclient.core.data;

import java.util.List;

/**
 * One library found on a search spot: what DefaultParsingStrategy reads from its location, then
 * the license fields LicenseManager fills in. Property names are those of the metadata maps.
 */
public class LibraryInformation {

    /**
     * Set only by the constructor and with no setter, so it keeps the value the object was built
     * with.
     */
    private String original;
    private String name;
    private String path;
    private String version;
    private String category;
    private String summary;
    private String checksum;
    private String uploadName;
    /**
     * The tests that read autoYn and opensourceYn expect each to hold "Y" or "N".
     */
    private String ossType;
    private String autoYn;
    private String opensourceYn;
    /**
     * A raw List, so the element type is not checked.
     */
    private List scanner;
    // A String or a List, as the metadata gives it.
    private Object conclusion;
    /**
     * A String or a List, the same as conclusion, since it has the same pair of setters.
     */
    private Object copyright;

    /**
     * A library built here has every field but original null, so a reader must allow for nulls
     * until a parser or license step has run.
     */
    public LibraryInformation(String original) {
        this.original = original;
    }

    public String getOriginal() {
        return original;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getUploadName() {
        return uploadName;
    }

    public void setUploadName(String uploadName) {
        this.uploadName = uploadName;
    }

    public String getOssType() {
        return ossType;
    }

    public void setOssType(String ossType) {
        this.ossType = ossType;
    }

    public String getAutoYn() {
        return autoYn;
    }

    public void setAutoYn(String autoYn) {
        this.autoYn = autoYn;
    }

    public String getOpensourceYn() {
        return opensourceYn;
    }

    public void setOpensourceYn(String opensourceYn) {
        this.opensourceYn = opensourceYn;
    }

    public List getScanner() {
        return scanner;
    }

    public void setScanner(List scanner) {
        this.scanner = scanner;
    }

    /**
     * Returns a String, a List or null; the tests compare it with a String for one conclusion and
     * with a List for several.
     */
    public Object getConclusion() {
        return conclusion;
    }

    /**
     * Because of the two overloads, a bare setConclusion(null) will not compile as ambiguous; a
     * null needs a cast to String or List.
     */
    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public void setConclusion(List conclusion) {
        this.conclusion = conclusion;
    }

    public Object getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCopyright(List copyright) {
        this.copyright = copyright;
    }

    @Override
    public String toString() {
        return "LibraryInformation [name=" + name + ", version=" + version + ", category=" + category
                + ", path=" + path + ", checksum=" + checksum + ", conclusion=" + conclusion
                + ", opensourceYn=" + opensourceYn + "]";
    }
}
