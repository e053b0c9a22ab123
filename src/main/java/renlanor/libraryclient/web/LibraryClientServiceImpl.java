/*
 * Implements the library-client service by building a new LibraryManager, LicenseManager or
 * LicenseNoticeManager on each call. Library lookups take the "keyword" entry of the request map.
 * The license text comes from the database through MyBatis, or from a license_*.properties file on
 * the class path for older license library versions. Request-port helpers compare the current
 * request's local port with the port embedded in stdHome.
 */
package renlanor.libraryclient.web;

import com.google.common.base.Strings;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import renlanor.libraryclient.core.LibraryManager;
import renlanor.libraryclient.core.LicenseManager;
import renlanor.libraryclient.core.LicenseNoticeManager;
import renlanor.libraryclient.core.data.LibraryInformation;

@Service
public class LibraryClientServiceImpl implements LibraryClientService {

	List libraries;
	@Inject SqlSession sqlSession;
	String stdHome;

	@Override
	public List<LibraryInformation> extractJarFiles(Map param) {
		LibraryManager manager = new LibraryManager();
		// The "keyword" value is cast to String, so a non-string value throws ClassCastException.
		return manager.requestLibraries((String)(param.get("keyword")));
	}

	@Override
	public List<LibraryInformation> extractJarFilesWithLicense(Map param) {
		LibraryManager manager = new LibraryManager();
		// Runs the same keyword lookup, then passes that list to licensedLibraries to attach
		// license data.
		return manager.licensedLibraries(manager.requestLibraries((String)(param.get("keyword"))));
	}

	@Override
	public List licenseMetadata(Map param) {
		LicenseManager licenseManager = new LicenseManager();
		// The request map is not read; metadata comes solely from LicenseManager.
		return licenseManager.getLicenseMetadata();
	}

	@Override
	public String getLicense() {
		final String NAMESPACE ="license.";
		final String STATEFUL_LICENSE = "renlanor-license";
		LibraryManager manager = new LibraryManager();
		// Finds the installed renlanor-license library. The version of the first match decides
		// where the license text is read from.
		List<LibraryInformation> resultList = manager.requestLibraries(STATEFUL_LICENSE);
		String version = null;
		if(resultList.size() > 0) {
			LibraryInformation libraryInformation = resultList.get(0);
			version = libraryInformation.getVersion();
		}
		// Uses String.compareTo, which compares character by character. A missing or empty
		// version, or one such as "1.0.3", goes to the database. "1.0.2" or "1.0.1" falls through
		// to the properties file.
		if(Strings.isNullOrEmpty(version) || version.compareTo("1.0.2") > 0) {
			// Runs the MyBatis statement "license.load" with "renlanor-license" as its parameter.
			return (String) sqlSession.selectOne(NAMESPACE + "load", STATEFUL_LICENSE);
		}
		/*************************************************************************
		 ** JAR 파일에 포함된 강제 License 에서 가져오는 로직 (stateless)
		 **************************************************************************/
		String pattern = "license_*.properties";
		try {
			// Resolves the class path root to a directory on disk so that it can be listed.
			File dir = new File(this.getClass().getClassLoader().getResource("/").toURI());
			FileFilter fileFilter = new WildcardFileFilter(pattern);
			File[] files = dir.listFiles(fileFilter);
			// Returns the "license" value of the first matching file only. If no file matches,
			// control falls through to null.
			for (File file : files) {
				Properties properties = new Properties();
				try (FileReader reader = new FileReader(file)) {
					properties.load(reader);
				}
				String license = (String) properties.get("license");
				return license;
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when no properties file matched or when resolving or reading failed.
		return null;
	}

	/**
	 * Reloads rest.properties from the class path on each call. An absent key becomes "" rather
	 * than null.
	 */
	private String loadProp(String name) {
		final String path = "/renlanor/librarymanagement/properties/rest.properties";
		Properties properties = new Properties();
		InputStream inputStream = this.getClass().getResourceAsStream(path);
		try {
			properties.load(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String groupId = (String) properties.get(name);
		return groupId == null ? "" : groupId;
	}

	/**
	 * Gives the current request's local port as text. Outside a request-bound thread there are no
	 * attributes, so it returns null.
	 */
	private String getPort() {
		ServletRequestAttributes attribute = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
		if(attribute != null) {
			HttpServletRequest request = attribute.getRequest();
			if(request != null) {
				return "" + request.getLocalPort();
			}
		}
		return null;
	}

	private boolean comparePort() {
		String requestPort = getPort();
		if(hasPort(stdHome)) {
			String[] splittedUrls = stdHome.split(":");
			int portIdx = splittedUrls.length - 1;
			String candidatePortStr = splittedUrls[portIdx];
			String[] splittedPort = candidatePortStr.split("/");
			String port = splittedPort[0];
			if(port.equals(requestPort)) return true;
			else return false;
		}
		return true;
	}

	private boolean hasPort(String url) {
		return url.split(":").length > 2;
	}

	@Override
	public File writeLicenseNotice() {
		LicenseNoticeManager noticeManager = new LicenseNoticeManager();
		return noticeManager.generateLicenseNotice(true);
	}

}
