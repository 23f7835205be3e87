package deeplink

/**
 * The link the app was opened with: its full url and the in-app path it points to.
 */
class DeepLinkData(val url: String?, val path: String?)
