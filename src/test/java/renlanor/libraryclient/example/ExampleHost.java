package renlanor.libraryclient.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Example host: does the embedding web application's part and no more, so the controllers can be
 * run and tried. It turns on no method security: isRoleAdmin() and isAllowIp() in the Spring 5
 * controller's @PreAuthorize belong to the embedding application, so here they are not checked.
 * The database is an embedded H2 made from the project's schema, with no licence row.
 */
@SpringBootApplication(scanBasePackages = {"renlanor.libraryclient.web", "velmetec.libraryclient.web"})
public class ExampleHost {

	public static void main(String[] args) {
		SpringApplication.run(ExampleHost.class, args);
	}

}
