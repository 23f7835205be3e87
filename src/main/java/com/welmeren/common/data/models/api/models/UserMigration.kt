package com.welmeren.common.data.models.api.models

/**
 * The screen that asks a user of the former app to move the account over.
 */
class UserMigration(
    var title: String?,
    var subTitle: String?,
    var migrationDescription: String?,
    var migrationButtonText: String?
)

/**
 * The screen shown once the account has moved.
 */
class UserMigrationSuccess(
    var title: String?,
    var subTitle: String?,
    var description: String?,
    var buttonText: String?
)
