/*
 * Offers POST versions of library extraction and license lookup for Spring 5 applications,
 * delegating to the shared LibraryClientService. Access to both endpoints is guarded by a
 * method-security expression.
 */
package velmetec.libraryclient.web;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import renlanor.libraryclient.web.LibraryClientService;

/**
 * An explicit bean name is needed because Spring's default name would clash with the renlanor
 * class of the same simple name.
 */
@RestController("LibraryClientRestControllerForSpring5")
@PreAuthorize("isRoleAdmin() and isAllowIp()")
@RequestMapping({"**/renlanor-developer/**", "**/renlanor-libraryclient/**"})
public class LibraryClientRestController {

	@Autowired
	LibraryClientService service;

	@PostMapping("extract/libraries")
	public @ResponseBody List extractJarFiles(@RequestBody Map param) {
		return service.extractJarFiles(param);
	}

	@PostMapping("load/license")
	public @ResponseBody Map findLicenseInfo(HttpServletRequest request) {
		// Builds the same license-and-IP map as the ".do" controller's license endpoint.
		Map result = new HashMap();
		String license = service.getLicense();
		String ip = request.getRemoteAddr();
		result.put("license", license);
		result.put("ip", ip);
		return result;
	}

}
