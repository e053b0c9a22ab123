/*
 * Maps a library file name to a display category label using case-insensitive substring checks,
 * falling back to Third Party when nothing matches.
 */
package renlanor.libraryclient.core.enums;

public enum Category {

    THIRD ("Third Party"),
    SPRING ("Spring"),
    SPRING_SECURITY ("Spring Security"),
    SOLUTION ("Solution"),
    RENLANOR ("Renlanor"),
    RENLANOR_UI ("Renlanor UI");

    private String name;

    Category(String name) {
        this.name = name;
    }

    /**
     * Checks run in order and the first match wins, so "renlanor-spring.jar" gives "Renlanor".
     * "spring-security" must be tested before "spring" because any name containing the first also
     * contains the second. A null filename throws NullPointerException at toLowerCase.
     */
    public static String get(String filename) {
        filename = filename.toLowerCase();
        if(filename.indexOf("renlanor-") >= 0) return RENLANOR.name;
        if(filename.indexOf("sc-component") >= 0) return RENLANOR_UI.name;
        if(filename.indexOf("sc-upload") >= 0) return RENLANOR_UI.name;
        if(filename.indexOf("sc-grid") >= 0) return RENLANOR_UI.name;
        if(filename.indexOf("sc-editor") >= 0) return RENLANOR_UI.name;
        if(filename.indexOf("standard-") >= 0) return SOLUTION.name;
        if(filename.indexOf("spring-security") >= 0) return SPRING_SECURITY.name;
        if(filename.indexOf("spring") >= 0) return SPRING.name;

        return THIRD.name;
    }

    public String getName() {
        return name;
    }

}
