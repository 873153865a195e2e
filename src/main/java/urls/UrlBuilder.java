package urls;

public class UrlBuilder {
    /** The system property api.url, when set, points the app at another backend. */
    public static String build(String baseUrl) {
        return System.getProperty("api.url", baseUrl);
    }
}
