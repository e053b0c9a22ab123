/*
 * Declares the operations the web controllers delegate to: keyword-based library lookup,
 * optionally with licenses; license text and metadata retrieval; and generation of a license
 * notice file.
 */
package renlanor.libraryclient.web;

import java.io.File;
import java.util.List;
import java.util.Map;

import renlanor.libraryclient.core.data.LibraryInformation;

public interface LibraryClientService {

    public List<LibraryInformation> extractJarFiles(Map param);

    public List<LibraryInformation> extractJarFilesWithLicense(Map param);

    public String getLicense();

    public List licenseMetadata(Map param);

    public File writeLicenseNotice();

}
