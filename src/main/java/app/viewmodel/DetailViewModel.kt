package app.viewmodel

/**
 * The view model of a show or series page. Its sharedPrefDataSource is what the page's card click
 * handler checks the free content and entitlement settings with.
 */
abstract class DetailViewModel : BaseViewModel()
