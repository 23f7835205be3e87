/*
 * Holds one page's id, title and ordered sections for display, and its sections are never null.
 */
package content;

import com.welmeren.common.presentation.models.SectionUiModel;

import java.util.Collections;
import java.util.List;

/**
 * A page of sections, such as a series with its episodes.
 */
public class PageContent {
    private final String id;
    private final String title;
    private final List<SectionUiModel> sections;

    public PageContent(String id, String title, List<SectionUiModel> sections) {
        this.id = id;
        this.title = title;
        // A null list becomes the immutable empty list, so callers can iterate without a null
        // check. A non-null list is kept as given, so later changes by the caller show through.
        this.sections = sections == null ? Collections.emptyList() : sections;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<SectionUiModel> getSections() {
        return sections;
    }
}
