package data.repository

import datasource.SharedPrefDataSource

/**
 * The profile the user picked on this device.
 */
class ProfileRepository(private val sharedPrefDataSource: SharedPrefDataSource)
