/*
 * Offers a POST JSON endpoint for library extraction that reads its JSON body by hand instead of
 * using Spring binding. The body is parsed into a Map and passed to
 * LibraryClientService.extractJarFiles.
 */
package renlanor.libraryclient.web;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("**/rest/api/*")
public class LibraryClientRestController {
	
	@Inject LibraryClientService service;

	@RequestMapping(value = "extractLibraries", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
	public @ResponseBody List verifyAll(HttpServletRequest request) {
		Map param = getParameter(request);
		return service.extractJarFiles(param);
	}

	/**
	 * Returns null when the content length is exactly 0 or when parsing fails. Failures are only
	 * printed. An unknown length (-1) still attempts a parse.
	 */
	private Map getParameter(HttpServletRequest request) {
		Map param = null;
		if( 0 != request.getContentLength()) {
			ObjectMapper mapper = new ObjectMapper();
			try {
				param = mapper.readValue(request.getInputStream(), Map.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
		    }
		}
		return param;
	}

}
