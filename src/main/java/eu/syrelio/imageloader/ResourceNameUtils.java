package eu.syrelio.imageloader;

/**
 * Helper methods for resource names.
 */
public final class ResourceNameUtils {

    /**
     * Converts the id to a resource name by replacing hyphens with underscores.
     */
    public static String toResourceName(final String id) {
        return replaceHyphens(id);
    }

    private static String replaceHyphens(String id) {
        // For example, "a-b-c" becomes "a_b_c". Every hyphen is replaced, and other characters
        // stay unchanged.
        return kotlin.text.StringsKt.replace(id, '-', '_', false);
    }
}
