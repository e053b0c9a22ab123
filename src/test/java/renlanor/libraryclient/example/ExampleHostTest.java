/*
 * Boots ExampleHost with MockMvc and checks every route against the embedded database. Extraction
 * is tested without and with license data, then the metadata, notice download and license-row
 * routes in turn. The JdbcTemplate shares that database, so rows inserted by a test are seen by
 * the controllers.
 */
package renlanor.libraryclient.example;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class ExampleHostTest {

	@Autowired MockMvc mvc;
	@Autowired JdbcTemplate jdbcTemplate;

	/**
	 * Builds a JSON POST, because the extract and license routes read their keyword from a JSON
	 * body.
	 */
	private MockHttpServletRequestBuilder postJson(String url, String body) {
		return post(url).contentType(MediaType.APPLICATION_JSON).content(body);
	}

	@Test
	void extractsByKeywordOnEveryRoute() throws Exception {
		// The three paths are expected to return the same extraction result.
		for (String url : new String[] {"/libraryclient/extractLibraries.do", "/rest/api/extractLibraries",
				"/renlanor-developer/extract/libraries"}) {
			// Plain extraction must leave conclusion unset, so the license step is not run on
			// these routes.
			mvc.perform(postJson(url, "{\"keyword\":\"commons-io\"}"))
					.andExpect(status().isOk())
					.andExpect(jsonPath("$.length()").value(1))
					.andExpect(jsonPath("$[0].name").value("commons-io-2.11.0.jar"))
					.andExpect(jsonPath("$[0].conclusion").doesNotExist());
		}
	}

	@Test
	void extractsWithLicense() throws Exception {
		// The license route adds the license fields that plain extraction leaves out.
		mvc.perform(postJson("/libraryclient/loadOssLicense.do", "{\"keyword\":\"commons-io\"}"))
				.andExpect(jsonPath("$[0].conclusion").value("Apache-2.0"))
				.andExpect(jsonPath("$[0].autoYn").value("N"))
				.andExpect(jsonPath("$[0].opensourceYn").value("N"));
	}

	@Test
	void servesLicenseMetadata() throws Exception {
		// The filter expression picks the metadata entry whose shortName is Apache-2.0 and checks
		// its url.
		mvc.perform(postJson("/libraryclient/licenseMetadata.do", "{}"))
				.andExpect(jsonPath("$[?(@.shortName == 'Apache-2.0')].url").value("https://www.apache.org/licenses/LICENSE-2.0"));
	}

	@Test
	void downloadsNoticeAsAttachment() throws Exception {
		// The notice is expected with both the plain filename and the UTF-8 filename* form, plus a
		// separate file-name header.
		mvc.perform(get("/libraryclient/writeLicenseNotice.do"))
				.andExpect(header().string("Content-Disposition",
						"attachment; filename=\"renlanor-oss-license.txt\"; filename*=UTF-8''renlanor-oss-license.txt"))
				.andExpect(header().string("file-name", "renlanor-oss-license.txt"))
				.andExpect(content().string(startsWith("OSS Notice | Acme\n")));
	}

	@Test
	void loadsLicenseRowAndCallerAddress() throws Exception {
		// The test inserts its own license row under the module name the controllers are expected
		// to look up.
		jdbcTemplate.update("INSERT INTO LIBRARYCLIENT_LICENSE (MODULE_NAME, LICENSE) VALUES (?, ?)",
				"renlanor-license", "row inserted by the test");
		for (MockHttpServletRequestBuilder request : new MockHttpServletRequestBuilder[] {
				post("/libraryclient/loadLicense.do"), post("/renlanor-developer/load/license")}) {
			// Setting a remote address that is not the default shows that the ip field echoes the
			// caller's address.
			mvc.perform(request.with(r -> { r.setRemoteAddr("127.0.0.2"); return r; }))
					.andExpect(jsonPath("$.license").value("row inserted by the test"))
					.andExpect(jsonPath("$.ip").value("127.0.0.2"));
		}
	}

}
