package format;

import java.util.ArrayList;

/**
 * Holds the sizes parsed from a camera's supported-format JSON (formatSizes) and the list offered
 * for selection (formatList).
 */
public class FormatParser {
    public ArrayList formatSizes;
    public ArrayList formatList;

    /**
     * Refills formatList with the parsed sizes and returns it, so the selection list is a
     * separate list from formatSizes holding the same entries.
     */
    public ArrayList getCustomSizes() {
        formatList.clear();
        formatList.addAll(formatSizes);
        return formatList;
    }
}
