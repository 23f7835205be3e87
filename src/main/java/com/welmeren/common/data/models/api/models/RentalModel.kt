package com.welmeren.common.data.models.api.models

/**
 * A title the user has rented.
 */
class RentalModel
