/*
 * Exposes library-client operations as ".do" endpoints and delegates each one to the injected
 * LibraryClientService. JSON request bodies arrive as untyped Maps. Results come back either as
 * JSON bodies or, for the license notice, as a file download. The license lookup is the one
 * endpoint that adds the caller's remote address to the service result.
 */
package renlanor.libraryclient.web;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping({"**/developer/**", "**/libraryclient/**", "**/ossclient/**"})
public class LibraryClientController {

	@Inject LibraryClientService service;

	@RequestMapping("extractLibraries.do")
	public @ResponseBody List extractJarFiles(@RequestBody Map param) {
		return service.extractJarFiles(param);
	}

	@RequestMapping("loadLicense.do")
	public @ResponseBody Map findLicenseInfo(HttpServletRequest request) {
		Map result = new HashMap();
		String license = service.getLicense();
		// This is the address of the directly connected peer. Behind a proxy it is the proxy's
		// address.
		String ip = request.getRemoteAddr();
		result.put("license", license);
		result.put("ip", ip);
		return result;
	}

	@RequestMapping("loadOssLicense.do")
	public @ResponseBody List loadOssLicense(@RequestBody Map param) {
		return service.extractJarFilesWithLicense(param);
	}

	@RequestMapping("licenseMetadata.do")
	public @ResponseBody List licenseMetadata(@RequestBody Map param) {
		return service.licenseMetadata(param);
	}

	@RequestMapping("writeLicenseNotice.do")
	public ResponseEntity<InputStreamResource> writeLicenseNotice () throws IOException {
		File file = service.writeLicenseNotice();
		// URLEncoder encodes spaces as "+", which browsers would keep literally in a header
		// filename, so each "+" becomes "%20". For example, "license notice.txt" becomes
		// "license%20notice.txt".
		String encodedFileName = URLEncoder.encode(file.getName(), "UTF-8").replaceAll("\\+", "%20");
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Content-Length", String.valueOf(file.length()));
		responseHeaders.set("Content-Type", "text/plain; charset=UTF-8");
		// Sends both the plain filename parameter and the RFC 5987 filename* form so that clients
		// reading either one get the UTF-8 name.
		responseHeaders.set("Content-Disposition", "attachment; filename=\"" + encodedFileName + "\"; filename*=UTF-8''" + encodedFileName);
		// Repeats the encoded name in a separate header, for clients that read it directly instead
		// of parsing Content-Disposition.
		responseHeaders.set("file-name", encodedFileName);
		// The file stream is opened here and handed to Spring, which writes the response body from
		// it.
		return new ResponseEntity(new InputStreamResource(FileUtils.openInputStream(file)), responseHeaders, HttpStatus.OK);
	}

}
