/*
 * Carries the forced-update dialog's title, subtitle, button text, image and store link as values.
 * They are set once by the constructor and only read afterwards, and nothing here checks any of
 * them for null.
 */
package subscriptions;

/**
 * What the forced-update dialog shows, and the store page its button opens.
 */
public class UpdateDialogModel {
    private final String title;
    private final String subtitle;
    private final String buttonText;
    private final String imageUrl;
    private final String storeUrl;

    public UpdateDialogModel(String title, String subtitle, String buttonText, String imageUrl, String storeUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.buttonText = buttonText;
        this.imageUrl = imageUrl;
        this.storeUrl = storeUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }
}
